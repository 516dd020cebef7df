package org.pririfen.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;

/**
 * Make documents-related stuff
 *
 */
public class DocumentUtils {

    /**
     * Return a Document as a stream of byte
     *
     * @param doc a documents ie linguistic text components
     * @return InputStream the stream
     */
    public static InputStream getDocumentLikeAInputStream(Document doc) throws Exception {
        DefaultEditorKit edKit = new DefaultEditorKit();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the whole text, offset 0 to getLength(), as plain text into memory. The returned
        // stream is built from that buffer, so later edits to doc do not show in it.
        edKit.write(out, doc, 0, doc.getLength());
        return new ByteArrayInputStream(out.toByteArray());

    }

    /**
     * Return a default Document
     *
     * @return Document default document
     */
    public static Document createADefaultDocument() {
        // The document returned is a plain-text document with no content yet.
        DefaultEditorKit edKit = new DefaultEditorKit();
        return edKit.createDefaultDocument();

    }

    /**
     * Save a document in a file
     *
     * @param docToBeSaved Document to be saved
     * @param tobeSavedFiles the file in which
     * document should be saved
     * @return false if the file could not be written (the failure is logged)
     */
    public static boolean saveDocumentInFile(Document docToBeSaved, File tobeSavedFiles) {
        try (FileOutputStream fo = new FileOutputStream(tobeSavedFiles)) {
            DefaultEditorKit edKit = new DefaultEditorKit();
            edKit.write(fo, docToBeSaved, 0, docToBeSaved.getLength());
        } catch (Exception e) {
            Logger.getLogger(DocumentUtils.class.getName()).log(Level.SEVERE, null, e);
            return false;
        }
        return true;
    }

    /**
     * Write the content of a file in a document
     *
     * @param file the readable file
     * @param document the writtable document
     * @return false if the file could not be read (the failure is logged)
     */
    public static boolean writeFileInDocument(File file, Document document) {

        try (FileInputStream fis = new FileInputStream(file)) {

            DefaultEditorKit edKit = new DefaultEditorKit();
            // Inserts the file text at offset 0, ahead of any existing content, rather than
            // replacing it.
            edKit.read(fis, document, 0);

        } catch (Exception ex) {
            Logger.getLogger(DocumentUtils.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;

    }

}
