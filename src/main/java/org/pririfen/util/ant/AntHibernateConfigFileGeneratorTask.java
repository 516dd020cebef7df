/*
 * Ant task that writes a Hibernate configuration XML file from its attributes. Ant maps the file,
 * dialect, driver, url, username and password attributes to the setters, then calls execute, which
 * passes control to generateHibernateXmlFile. That method writes an XML declaration, a
 * generated-by comment and one session-factory block whose property elements embed the field
 * values. The four mapping resources and hbm2ddl.auto=update are fixed in the text.
 */
package org.pririfen.util.ant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntHibernateConfigFileGeneratorTask extends Task {

    /**
     * Output path given to new File, so a relative path resolves against the working directory;
     * FileWriter without append replaces any existing content.
     */
    private String file;

    /**
     * These values are inserted as they are between the property tags; an unset one appears as the
     * text null through string concatenation.
     */
    private String dialect;
    private String driver;
    private String url;
    private String username;
    private String password;



    @Override
    public void execute() throws BuildException {

        generateHibernateXmlFile();
    }

    /**
     * Any exception from opening or writing is printed and not rethrown, so execute returns
     * normally and the build goes on even when no file was written, for example when file is null.
     */
    void generateHibernateXmlFile()  {
        Writer fluxEcriture = null;
        try {
            // Création d'un Writer
            fluxEcriture = new BufferedWriter(new FileWriter(new File(getFile())));
            // The string is built in three parts and written in that order: declaration, comment,
            // then the DOCTYPE and configuration body.
            String contenu = "<?xml version='1.0' encoding='utf-8'?>\n\n";
            // Écriture des octets dans le ﬂux
            fluxEcriture.write(contenu);

            contenu = "\n<!-- File generated automatically by AntHibernateConfigFileGeneratorTask -->\n\n";
            // Écriture des octets dans le ﬂux
            fluxEcriture.write(contenu);

            // The mapping resource paths are fixed and do not depend on any attribute.
            contenu =  "<!DOCTYPE hibernate-configuration PUBLIC\n"+
                     "\"-//Hibernate/Hibernate Configuration DTD//EN\" \n" +
                     "\"http://hibernate.sourceforge.net/hibernate-configuration-3.0.dtd\">\n\n"+
                     "<hibernate-configuration>\n"+
                     "  <session-factory>\n"+
                     "    <property name=\"dialect\"> "+dialect+"</property>\n"+
                     "    <property name=\"connection.driver_class\">"+driver+"</property>\n"+
                     "    <property name=\"connection.url\">"+url+"</property>\n"+
                     "    <property name=\"connection.username\">"+username+"</property>\n"+
                     "    <property name=\"connection.password\">"+password+"</property>\n"+
                     "    <property name=\"hbm2ddl.auto\">update</property>\n\n"+
                     "    <mapping resource=\"org/pririfen/entities/devices/devices.hbm.xml\"/> \n"+
                     "    <mapping resource=\"org/pririfen/entities/config/config.hbm.xml\"/> \n"+
                     "    <mapping resource=\"org/pririfen/entities/data/data.hbm.xml\"/> \n"+
                     "    <mapping resource=\"org/pririfen/entities/users/users.hbm.xml\"/>\n"+
                     "  </session-factory>\n"+
                     "</hibernate-configuration>";
            // Écriture des octets dans le ﬂux
            fluxEcriture.write(contenu);
            // Fermeture du flux
            fluxEcriture.close();
        } catch (Exception e) {
            // Goes to standard error only; no BuildException reaches Ant.
            e.printStackTrace();
        } finally {
            // Needed when a write threw before the close above; closing an already closed
            // BufferedWriter does nothing, and an IOException here is ignored.
            try { if (fluxEcriture != null) fluxEcriture.close(); } catch (IOException e) { }
        }
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
