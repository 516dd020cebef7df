/*
 * Writes text lines to a stream through a buffered writer in the platform default charset, logging
 * I/O errors instead of throwing them.
 */
package org.pririfen.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

public class SimpleOutputStreamWriter  {


	  Logger log =
            Logger.getLogger(getClass());
	  private OutputStream outputStream;
	  private Writer out;
	  
	  
	public SimpleOutputStreamWriter(OutputStream os) {
		super();
		this.outputStream = os;
		
		out = new BufferedWriter(new OutputStreamWriter(outputStream));
		
	}



	
	public void writeLine(String str){
		try {
			// Each line ends with CRLF and is flushed at once, so nothing waits in the buffer;
			// e.g. writeLine("OK") sends O, K, CR, LF.
			out.write(str+"\r\n");
			out.flush();
			} catch (IOException ex) {
        	 log.error("IOException " + ex.getMessage());
        	  log.error("lors de l'appel a :" + "out.write ("+str+" + \\n);  ");
        	 ex.printStackTrace();
         }
	}
	
	
		public void close(){
			try {
				// Closing the buffered writer also closes the wrapped stream.
				out.close();
			} catch (IOException ex) {
			log.error("IOException " + ex.getMessage());
			 log.error("lors de l'appel a :" + "out.close ();");
			ex.printStackTrace();
			}
		}
	}
