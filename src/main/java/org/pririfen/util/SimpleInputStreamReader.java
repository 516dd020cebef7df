/*
 * Reads a stream line by line through a BufferedReader that decodes with the platform default
 * charset.
 */
package org.pririfen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class SimpleInputStreamReader  {

	boolean initialized = false;



	  Logger log =
            Logger.getLogger(getClass());
	  private InputStream inputStream;
	  private BufferedReader reader;
	  
	  
	public SimpleInputStreamReader(InputStream is) {
		super();
		this.inputStream = is;
		reader = new BufferedReader(new InputStreamReader(inputStream));
	}



	
	public String readLine(){
		
		String returnv = null;
		try {
			// Returns null both at end of stream and after an IOException, which is logged rather
			// than thrown, so callers cannot tell the two apart.
			returnv = reader.readLine();
		} catch (IOException ex) {
			log.error("IOException " + ex.getMessage());
			log.error("lors de l'appel a :" + "readLine () ");
			ex.printStackTrace();
		}
		return returnv;
	}
	
	
		
		
	}
