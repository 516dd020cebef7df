package org.pririfen.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

public class FilesUtil {

    /**
     * Counts lines as LineNumberReader splits them (\n, \r or \r\n). A last line without a
     * terminator still counts. An unreadable file gives 0, not an error.
     */
    public static int countLineCount(File file) {
        int count = 0;
        // Reads with the platform default charset, as do the other readers in this class.
        try (InputStreamReader flog = new InputStreamReader(new FileInputStream(file));
             LineNumberReader llog = new LineNumberReader(flog)) {
            while (llog.readLine() != null) {
                count++;
            }
        } catch (Exception e) {
            System.err.println("Error : " + e.getMessage());
        }
        return count;
    }

    /**
     * return a concatenation of all the lines of a file (no separator between lines)
     * @param file the file to process
     * @return String line
     */
    public static String getFileContent(File file) {
        // Line terminators are dropped, so 'a\nb' gives 'ab'. An empty file gives "", and a read
        // failure gives null.
        StringBuffer myConcatLines = new StringBuffer("");
        try (InputStreamReader flog = new InputStreamReader(new FileInputStream(file));
             LineNumberReader llog = new LineNumberReader(flog)) {
            while (true) {
                String myLine = llog.readLine();
                if (myLine == null) {
                    break;
                }
                myConcatLines.append(myLine);
            }
        } catch (Exception e) {
            System.err.println("Error : " + e.getMessage());
            return null;
        }
        return myConcatLines.toString();
    }

    /**
     * return a concatenation of all the lines of a file (separator between lines is '\n')
     * @param file the file to process
     * @return String line
     */
    public static String getFileContentByLine(File file) {
        // Every line, including the last, is followed by '\n', so 'a\r\nb' gives 'a\nb\n'.
        StringBuffer myConcatLines = new StringBuffer("");
        try (InputStreamReader flog = new InputStreamReader(new FileInputStream(file));
             LineNumberReader llog = new LineNumberReader(flog)) {
            while (true) {
                String myLine = llog.readLine();
                if (myLine == null) {
                    break;
                }
                myConcatLines.append(myLine+"\n");
            }
        } catch (Exception e) {
            System.err.println("Error : " + e.getMessage());
            return null;
        }
        return myConcatLines.toString();
    }

    /**
     * return the file content in an array of String. One line (file) per object in the array.
     * @param file the file to process
     * @return String[] of lines
     */
    public static String[] getArrayOfFileContentByLine(File file) {
        // Reads the file twice: once to size the array, once to fill it. If the file gains lines
        // between the passes, the write past the end is caught and null is returned.
        int nbDeLigne = countLineCount(file);
        String[] returnv = new String[nbDeLigne];

        try (InputStreamReader flog = new InputStreamReader(new FileInputStream(file));
             LineNumberReader llog = new LineNumberReader(flog)) {
            int i = 0;
            while (true) {
                String myLine = llog.readLine();
                if (myLine == null) {
                    break;
                }
                returnv[i] = myLine;
                i = i + 1;
            }
        } catch (Exception e) {
            System.err.println("Error : " + e.getMessage());
            returnv = null;
        }
        return returnv;
    }

        /**
     * return the file content in an array of String. One line (file) per object in the array.
     * @param zippedFile the zipped file to process
     * @return String[] of lines
     */
    public static String[] getArrayOfZippedFileContentByLine(File zippedFile) {

        // Only the first entry of the archive is read. A null file gives null.
        ZipInputStream zis = null;
        String[] returnv;
        if (zippedFile == null) {
            returnv = null;
        } else {
            try {
                zis = new ZipInputStream(new FileInputStream(zippedFile));
            } catch (FileNotFoundException ex) {
                // After this is logged zis stays null, so the next block fails and the method
                // returns null.
                Logger.getLogger(FilesUtil.class.getName()).log(Level.SEVERE, null, ex);
            }
            try (InputStreamReader flog = new InputStreamReader(zis)) {
                // position the stream on the first entry of the archive
                zis.getNextEntry();
                LineNumberReader llog = new LineNumberReader(flog);
                List<String> lines = new ArrayList<String>();
                while (true) {
                    String myLine = llog.readLine();
                    if (myLine == null) {
                        break;
                    }
                    lines.add(myLine);
                }
                // Lines are gathered in a list, so a single pass is enough here.
                returnv = lines.toArray(new String[lines.size()]);
            } catch (Exception e) {
                System.err.println("Error : " + e.getMessage());
                returnv = null;
            }

        }

        return returnv;
    }

        /**
    * purpose: overwrite a file by string
    * @param string : the text you want to store
    * @param file : the file you want to overwrite
    */
    public static void overwriteStringInFile(String string, File file) {
            // FileWriter truncates the file and uses the platform default charset. IO errors are
            // only printed.
            try (FileWriter fw = new FileWriter(file);
                 BufferedWriter output = new BufferedWriter(fw)) {
              output.write(string);

              output.flush();
            }
            catch (IOException ioe) {
              System.out.println("erreur : " + ioe);
            }

    }

    
    /**
     * pupose : returns the file fileName in directory if it already exists otherwise create and return the file
     * (the directory is created if needed)
     * @param directory File : directory of the needed file
     * @param fileName String : name of the needed file
     * @return File the wanted file
     */
    public static File createOrOpenFile(File directory, String fileName) {


        // If the directory cannot be made, createNewFile fails below and is logged, and the File
        // is still returned.
        if ( ! directory.exists() ) {
            directory.mkdirs();
        }

        File wantedFile = new File(directory, fileName);

        // An existing file is returned as it is, never truncated.
        if ( ! wantedFile.exists() ) {
            try {
                wantedFile.createNewFile();

            } catch (IOException ex) {
                Logger.getLogger(FilesUtil.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return wantedFile;
    }

    /**
     * A file that cannot be opened is logged and nothing is written. store also writes the comment
     * and a timestamp line.
     */
    public static void savePropertiesInFile(Properties props, File file) {
        FileOutputStream os;
        try {
            os = new FileOutputStream (file);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FilesUtil.class.getName()).log(Level.WARNING, "impossible d'enregister le fichier "+file.getName()+"\n===> Message d'erreur : ", ex);
            return;
        }
        try (os) {
            props.store(os, "comments added automatically");
        } catch (IOException e) {
            Logger.getLogger(FilesUtil.class.getName()).log(Level.WARNING, "impossible d'enregister les proprietes dans le fichier");
        }
    }

    /**
     * A missing or unreadable file gives an empty Properties, never null.
     */
    public static Properties loadPropertiesFromFile(File file) {
        Properties returnv = new Properties();
        try (FileInputStream is = new FileInputStream (file)) {
            returnv.load(is);
        } catch (IOException ex) {
            Logger.getLogger(FilesUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return returnv;
    }
}
