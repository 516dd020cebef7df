package org.pririfen.util;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopy {
	
	public InputStream createSimpleInputStreamFromOutputStram(OutputStream out) {

   		InputStream returnv = null;


     return returnv;

	}
}
