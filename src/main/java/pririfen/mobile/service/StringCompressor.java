/*
 * Turns a string into GZIP-compressed UTF-8 bytes, and decompress reads such bytes back into the
 * string. Both methods name UTF-8 explicitly, so the result does not depend on the platform's
 * default charset.
 */
package pririfen.mobile.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresse (GZIP) le texte JSON mis dans un Parcel, et le restitue.
 */
public class StringCompressor
{
    public static byte[] compress(String text) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        // Closing the GZIP stream finishes the deflate data and writes the trailer; bytes taken
        // before the close would form an incomplete stream that decompress cannot read.
        zip.close();
        return out.toByteArray();
    }

    public static String decompress(byte[] compressed) throws IOException
    {
        GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(compressed));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = zip.read(buffer)) > 0)
        {
            out.write(buffer, 0, count);
        }
        zip.close();
        // The bytes are decoded only once all reads are done, so a multi-byte UTF-8 character
        // split across two 4096-byte reads is still decoded whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
