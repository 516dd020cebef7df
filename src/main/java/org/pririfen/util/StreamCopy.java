/*
 * Reads back a ByteArrayOutputStream's bytes through a ByteArrayInputStream over a snapshot copy,
 * so writes made afterwards are not seen.
 */
package org.pririfen.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopy {
	
	public InputStream createSimpleInputStreamFromOutputStram(OutputStream out) {

   		InputStream returnv = null;
   		// only what a ByteArrayOutputStream holds can be read back
   		if (out instanceof ByteArrayOutputStream) {
   			returnv = new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray());
   		}


     return returnv;

	}
}
