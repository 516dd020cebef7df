package org.pririfen.util;

import com.thoughtworks.xstream.XStream;

import org.apache.log4j.Logger;

/**
 * Conversion d'objets en XML (XStream) et inversement
 */
public class XmlPersistanceStorage {

	static transient Logger log =
            Logger.getLogger(XmlPersistanceStorage.class);


    public static byte[] persist(Object requestList){
    	XStream xstream = new XStream();
    	String xml = xstream.toXML(requestList);
    	return xml.getBytes();
   	}

	public static Object getObject(byte[] str){
		Object returnv = null;
		if (str != null) {
			XStream xstream = new XStream();
			log.debug("decompress "+ str);
			try {
				returnv = xstream.fromXML(new String(str));
			} catch (RuntimeException | Error e) {
				log.error("Impossible de convertir la string en objet");
				returnv = null;
			}
		}
		return returnv;
	}


    public static String translate2String (Object gtws) {
    	 XStream xstream = new XStream();
    	 String xml = xstream.toXML(gtws);
    	 return  xml ;
   	}

    public static Object getObjectFromXmlString(String string) {
	   	XStream xstream = new XStream();
        return xstream.fromXML(string);
     }

}
