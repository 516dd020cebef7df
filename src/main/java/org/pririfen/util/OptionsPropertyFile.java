/*
 * Base class for option stores kept in a properties file under appsDirectory, the working
 * directory. Subclasses supply defaults through setDefaultProperties and must call init. On a
 * first run init writes the defaults to the file, and it always ends by loading props from the
 * file.
 */
package org.pririfen.util;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
* Gestion des options stockées dans le fichier de proprietés de l'application
*/
public abstract class OptionsPropertyFile {
    
    
    protected File propsFile;
    File appsDirectory = new File(".");
    protected String fileName = "agsp-rcp-client-tools.properties";
    
    protected transient Logger log =
            Logger.getLogger(getClass());    
    
    
    protected Properties props = new Properties();
    
    
    protected void init() {
        File file = new File(appsDirectory, fileName);
        // Existence is recorded before initFiles runs, so defaults are written only when the file
        // was absent beforehand.
        boolean propsFileExist = file.exists(); 
        initFiles();
        if (!propsFileExist) {
            setDefaultProperties();
            saveProperiesInFile();
        }
        // Loading last replaces props with the file's content, so on a first run the defaults come
        // back through the saved file.
        loadOptionsFromFile();
    }
    
    
    /**
     * Null until init has run.
     */
    public File getConfigFile() {
        return propsFile;
    }
    
    public String getFileName() {
        return fileName;
    }

    

    public Properties getProps() {
        return props;
    }
    
    protected boolean initFiles() {
        
        File userHomeDir = new File(System.getProperty("user.home")); //$NON-NLS-1$
        if (!userHomeDir.exists())
            userHomeDir.mkdir();
        
        // The file is resolved against appsDirectory, not the home directory checked above.
        propsFile =
                FilesUtil.createOrOpenFile(appsDirectory, fileName);
        
        return propsFile.exists();
    }    

    protected void loadOptionsFromFile() {
        props = FilesUtil.loadPropertiesFromFile(propsFile);
    }
    
    protected abstract void setDefaultProperties();
    
    protected void saveProperiesInFile() {
        log.info("save properties in file '" + fileName + "'" );
        FilesUtil.savePropertiesInFile(getProps(), propsFile);
    }
    
    
    
    
}
