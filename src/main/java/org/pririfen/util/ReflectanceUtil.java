/*
 * Instantiates a class from its fully qualified name with its no-argument constructor. Any
 * failure, such as an unknown class or a constructor that cannot be accessed, is logged as a
 * warning and yields null.
 */
package org.pririfen.util;

import org.apache.log4j.Logger;

public class ReflectanceUtil {
    
    static Logger log =
            Logger.getLogger( ReflectanceUtil.class);    
    /**
     * createClassFromName
     *
     * @param name String
     * @return Object
     */
    public static Object createClassFromName(String name) {
        Object returnObject = null;
        try {
            Class newclass = Class.forName(name);
            returnObject = newclass.newInstance();
        } catch (Exception e) {
            log.warn("erreur lors de l'instanciation dynamique de la classe '"+name+"'");
        }
        return returnObject;
    }
    
    
}
