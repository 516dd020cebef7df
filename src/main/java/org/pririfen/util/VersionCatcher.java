/*
 * Reads the version property from version.properties on the classpath and caches it in a static
 * field shared by all instances; getVersion returns that cached value.
 */
package org.pririfen.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
* renvoyer la version contenue dans le fichier de version
*/

public class VersionCatcher {

	static String version = null;


	public VersionCatcher() {
		// If the file lacks the property, version stays null and the next construction reads the
		// file again.
		if (version == null) {
			Properties props = new Properties();

			try (InputStream is = getClass().getClassLoader().getResourceAsStream(
					"version.properties")) {
				props.load(is);
			}
			catch (IOException ex) {ex.printStackTrace(); }


			version = props.getProperty("version");
		}

	}

public String getVersion(){
	return version;
}

}
