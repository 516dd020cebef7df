package pririfen.mobile;

import pririfen.mobile.service.StringCompressor;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Objet Parcelabe pour gerer la transmission des indicateurs entre activites.
 */
public class ParcelableIndicateur implements Parcelable{

	// ----------------------------------------------------------------------------------------
	// Attributs
	// ----------------------------------------------------------------------------------------
	/**
	 * Les proprietes utiles pour les indicateurs.
	 */
	public AgspJsonIndicateurAlertConfiguration indic = null;   	

	/**
	 * Definir comment est encode cette objet en JSON dans le parcel.
	 */
	public static ObjectMapper jsonBuilder = new ObjectMapper(); // can reuse, share globally



	// ----------------------------------------------------------------------------------------
	// Methodes
	// ----------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------
	// Interface Parcelable
	// ----------------------------------------------------------------------------------------
	@Override
	public int describeContents() {
		// The parcel carries no file descriptors.
		return 0;
	}
	// ----------------------------------------------------------------------------------------
	// Interface Parcelable
	// ----------------------------------------------------------------------------------------   
	@Override
	public void writeToParcel(final Parcel out, final int flags)
	{

		try 
		{			
			// The data is JSON text, then compressed into one byte array. The constructor must
			// read it back in the same order. If this step throws, nothing is written and the
			// error is dropped.
			out.writeByteArray(StringCompressor.compress(ParcelableIndicateur.jsonBuilder.writeValueAsString(indic)));
		}
		catch (Exception e) 
		{
		}



	}
	/**
	 * Constructeur de recuperation d'un indicateur a partir d'un parcel.
	 * @param in
	 */
	private ParcelableIndicateur(final Parcel in)
	{

		try 
		{
			// Any decode or parse failure leaves indic null, so receivers must handle a null
			// indicator.
			String str = StringCompressor.decompress(in.createByteArray());
			indic = ParcelableIndicateur.jsonBuilder.readValue(str, AgspJsonIndicateurAlertConfiguration.class);
		}
		catch (Exception e) 
		{
			indic = null;
		}
	}

	/**
	 * Constructeur pour un indicateur.
	 */
	public ParcelableIndicateur(final AgspJsonIndicateurAlertConfiguration indic_p)
	{
		// The reference is stored as is and is not copied.
		this.indic = indic_p;
	}

	/**
	 * Android finds this creator by the field name CREATOR, so the name must not change.
	 */
	public static final Parcelable.Creator<ParcelableIndicateur> CREATOR
	= new Parcelable.Creator<ParcelableIndicateur>() {
		@Override
		public ParcelableIndicateur createFromParcel(final Parcel in) {
			return new ParcelableIndicateur(in);
		}

		@Override
		public ParcelableIndicateur[] newArray(final int size) 
		{
			// The slots are null until the caller fills them.
			return new ParcelableIndicateur[size];
		}
	};
}
