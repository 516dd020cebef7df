/*
 * Converts objects to XStream XML and back, either as strings or as bytes; each call builds its
 * own XStream instance.
 */
package org.pririfen.util;

import com.thoughtworks.xstream.XStream;

import org.apache.log4j.Logger;

/**
 * Conversion d'objets en XML (XStream) et inversement
 */
public class XmlPersistanceStorage {

	static transient Logger log =
            Logger.getLogger(XmlPersistanceStorage.class);


    public static byte[] persist(Object object){
    	XStream xstream = new XStream();
    	String xml = xstream.toXML(object);
    	// Bytes use the platform default charset, which matches the decoding in getObject.
    	return xml.getBytes();
   	}

	public static Object getObject(byte[] xmlBytes){
		Object returnv = null;
		// Null input gives null; any runtime exception or error while parsing is logged and also
		// gives null.
		if (xmlBytes != null) {
			XStream xstream = new XStream();
			log.debug("decompress "+ xmlBytes);
			try {
				returnv = xstream.fromXML(new String(xmlBytes));
			} catch (RuntimeException | Error e) {
				log.error("Impossible de convertir la string en objet");
				returnv = null;
			}
		}
		return returnv;
	}


    public static String translate2String (Object object) {
    	 XStream xstream = new XStream();
    	 String xml = xstream.toXML(object);
    	 return  xml ;
   	}

    public static Object getObjectFromXmlString(String string) {
	   	XStream xstream = new XStream();
        // Unlike getObject, parse failures propagate to the caller.
        return xstream.fromXML(string);
     }

}
