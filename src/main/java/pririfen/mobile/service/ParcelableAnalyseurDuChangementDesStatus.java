/*
 * Carries an AnalyseurDuChangementDesStatus across an Android Parcel: writing turns it into JSON
 * with a shared Jackson mapper, compresses the text and stores it as one byte array, and reading
 * undoes those steps in reverse order. A failure on either side is logged instead of thrown and
 * leaves a null array or a null analyseur, so a receiver must check the analyseur field for null.
 */
package pririfen.mobile.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Implementation du wrapper Parcelable pour transporter les propriete de l analyeur 
 * (serialisation JSON compressee)
 *
 */
public class ParcelableAnalyseurDuChangementDesStatus 
	implements Parcelable
{

	/**
	 * One static mapper serves every instance, both for writing and reading.
	 */
	public static ObjectMapper jsonBuilder = new ObjectMapper();
	
	public AnalyseurDuChangementDesStatus analyseur = null;


	public ParcelableAnalyseurDuChangementDesStatus( AnalyseurDuChangementDesStatus analyseur_p ) 
	{
		analyseur = analyseur_p;
	}

	/**
	 * Reached only through CREATOR; it reads back exactly the single byte array that writeToParcel
	 * wrote.
	 */
	private ParcelableAnalyseurDuChangementDesStatus(Parcel in) 
	{
		
		try 
		{
			String chaine = StringCompressor.decompress( in.createByteArray() );
			
			analyseur = jsonBuilder.readValue( chaine, AnalyseurDuChangementDesStatus.class );
 
		}
		catch (Exception e) 
		{
			Log.d( "AGSP", "ERREUR", e );
			// Any decompression or JSON parse error leaves the wrapper holding null.
			analyseur = null;
		}
	}

	@Override
	public int describeContents() 
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		
		try 
		{
			out.writeByteArray( StringCompressor.compress(  jsonBuilder.writeValueAsString( analyseur ) ) );
			
		
		}
		catch (Exception e) 
		{
			// Nothing was written: a null array keeps the parcel in step, and the reader gets null.
			Log.e( "AGSP", "ERREUR", e );
			out.writeByteArray( null );
		}
	}

	/**
	 * Android finds this static field by name when rebuilding instances from a parcel.
	 */
	public static final Parcelable.Creator<ParcelableAnalyseurDuChangementDesStatus> CREATOR = new Parcelable.Creator<ParcelableAnalyseurDuChangementDesStatus>() 
	{
		public ParcelableAnalyseurDuChangementDesStatus createFromParcel(Parcel in) 
		{
			return new ParcelableAnalyseurDuChangementDesStatus(in);
		}

		public ParcelableAnalyseurDuChangementDesStatus[] newArray(int size) 
		{
			return new ParcelableAnalyseurDuChangementDesStatus[size];
		}
	};


}
