package org.pririfen.util.ant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.Path;

/**
 *
 * Writes a jar manifest whose Class-Path lists the readable files of the
 * runtime classpath under lib/.
 *
 */
public class CreateManifest {

    private File jarFile;
    private String mainClass;
    private File manifest;
    private Path runtimePath;

    /**
     * Sets the path to use for classpath resolution.
     *
     * @param path the extra classpath to use
     */
    public void setRuntimeClassPath(Path path) {
        // Checked only when assertions are enabled. A null path makes execute fail inside
        // readClassPath.
        assert path != null;
        setRuntimePath(path);
    }

    /**
     * Get the classpath in use
     *
     * @return the runtime path
     */
    public Path getRuntimeClassPath() {
        return getRuntimePath();
    }

    /**
     * Reads the runtime classpath.
     *
     */
    private List readClassPath() {
        String[] pathElements = getRuntimePath().list();
        List filesToCopy = new ArrayList();
        for (int i = 0; i < pathElements.length; i++) {
            File f = new File(pathElements[i]);
            // Directories and unreadable entries are skipped, so only readable files reach
            // Class-Path.
            if (!f.isDirectory() && f.canRead()) {
                filesToCopy.add(f);
            }
        }
        return filesToCopy;
    }

    /**
     * write the Manifest file
     *
     */
    public void execute() throws BuildException {
        List filesToCopy = readClassPath();
        // readClassPath never returns null, so this always runs. An empty list still writes a
        // manifest with an empty Class-Path.
        if (filesToCopy != null) {
            try (Writer fluxEcriture = new BufferedWriter(new FileWriter(getManifest()))) {

                String contenu = "Manifest-Version: 1.0\n"
                        + "Ant-Version: Apache Ant 1.6.5\n"
                        + "Created-By: PRIRIFEN \n"
                        + "Main-Class: " + getMainClass() + "\n"
                        + "Class-Path:";

                // Écriture des octets dans le ﬂux
                fluxEcriture.write(contenu);
                int lineLength = "Class-Path:".length();
                for (Iterator it = filesToCopy.iterator(); it.hasNext();) {
                    File tmpF = (File) it.next();
                    // Only the file name is kept, e.g. /opt/build/foo.jar becomes " lib/foo.jar".
                    // Class-Path entries resolve relative to the jar, so the files must sit in
                    // lib/ beside it. Two paths with the same name give the same entry.
                    contenu = " lib/" + tmpF.getName();
                    // A manifest line holds at most 72 bytes: the value goes on in a continuation
                    // line, which starts with one more space.
                    if (lineLength + contenu.length() > 72) {
                        fluxEcriture.write("\n ");
                        lineLength = 1;
                    }
                    // Écriture des octets dans le ﬂux
                    fluxEcriture.write(contenu);
                    lineLength += contenu.length();
                }
                // The manifest reader keeps only the lines that end with a newline.
                fluxEcriture.write("\n");
            } catch (IOException ioe) {
                // Wrapping the IOException makes Ant report the build as failed.
                throw new BuildException(ioe);
            }
        }
    }

    public Path getRuntimePath() {
        return runtimePath;
    }

    public void setRuntimePath(Path runtimePath) {
        this.runtimePath = runtimePath;
    }

    public File getJarFile() {
        return jarFile;
    }

    public void setJarFile(File jarFile) {
        this.jarFile = jarFile;
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public File getManifest() {
        return manifest;
    }

    public void setManifest(File manifest) {
        this.manifest = manifest;
    }
}
