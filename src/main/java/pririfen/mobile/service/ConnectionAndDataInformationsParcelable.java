/*
 * Carries a ConnectionAndDataInformations across an Android Parcel. On write, it turns the object
 * into compact JSON with a shared Jackson mapper, compresses that text with StringCompressor and
 * writes it as a single byte array. CREATOR rebuilds the wrapper by reading that array,
 * decompressing it and parsing it back. Any exception while reading leaves mConnectionAndDataInfo
 * null, so readers must check it.
 */
package pririfen.mobile.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.Date;

/**
 * Objet servant à sérializer la classe {@link ConnectionAndDataInformations} dans un {@link Parcel},
 * sous forme de JSON compressé.
 */
public class ConnectionAndDataInformationsParcelable implements Parcelable
{
    /**
     * Shared by every instance and reconfigured on each write. readValue needs the data class's
     * no-argument constructor and setters.
     */
    public static ObjectMapper jsonBuilder = new ObjectMapper();
    public ConnectionAndDataInformations mConnectionAndDataInfo = null;


    public ConnectionAndDataInformationsParcelable(ConnectionAndDataInformations con)
    {
        mConnectionAndDataInfo = con;
    }


    /**
     * Read constructor
     *
     * @param in parcel contenant le JSON compressé
     */
    private ConnectionAndDataInformationsParcelable(Parcel in)
    {
        Date start = new Date();
        try
        {
            // createByteArray reads the array that writeToParcel wrote, so both sides must keep
            // exactly one array per object, in the same order.
            String str = StringCompressor.decompress(in.createByteArray());

            mConnectionAndDataInfo = jsonBuilder.readValue(str, ConnectionAndDataInformations.class);
            // dataSize covers the whole parcel, not just this array, and the division truncates:
            // for example, 3000 bytes logs as 2 Ko.
            Log.d("AGSP ConnectionAndDataInformationsParcelable", "Taille in.dataSize()" + in.dataSize() / 1024 + "Ko" +
                    ", " +
                    "temps de process=" + (new Date().getTime() - start.getTime()) + "ms");
        }
        catch (Exception e)
        {
            Log.d("AGSP", "ERREUR", e);
            // A failure in either decompression or parsing yields a wrapper holding null instead
            // of throwing to the Parcel reader.
            mConnectionAndDataInfo = null;
        }
    }


    @Override
    public int describeContents()
    {
        // No file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        Date start = new Date();
        try
        {
            // Set on the shared mapper before each write so the JSON carries no indentation
            // whitespace before compression.
            jsonBuilder.configure(SerializationFeature.INDENT_OUTPUT, false);
            out.writeByteArray(StringCompressor.compress(jsonBuilder.writeValueAsString(this.mConnectionAndDataInfo)));
            Log.d("AGSP ConnectionAndDataInformationsParcelable WRITE", "Taille en fin : out.dataSize()" + out.dataSize() / 1024 + "Ko, temps de process=" + (new Date().getTime() - start.getTime()) +
                    "ms");
        }
        catch (Exception e)
        {
            // Nothing was written: a null array keeps the parcel in step, and the reader gets null.
            Log.e("AGSP", "ERREUR", e);
            out.writeByteArray(null);
        }
    }


    public static final Parcelable.Creator<ConnectionAndDataInformationsParcelable> CREATOR = new Parcelable.Creator<ConnectionAndDataInformationsParcelable>()
    {
        @Override
        public ConnectionAndDataInformationsParcelable createFromParcel(Parcel in)
        {
            return new ConnectionAndDataInformationsParcelable(in);
        }


        @Override
        public ConnectionAndDataInformationsParcelable[] newArray(int size)
        {
            return new ConnectionAndDataInformationsParcelable[size];
        }
    };
}
