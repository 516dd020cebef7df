/*
 * Exercises the file and stream helpers on files in a temporary folder. It covers reading the
 * lines and contents of plain and zipped files, creating and overwriting files, saving and loading
 * Properties, and an OptionsPropertyFile subclass with defaults. It also covers Swing Documents
 * filled from and saved to files, and the line writer and reader joined through StreamCopy.
 * Missing files or null arguments give 0, null, false or an empty result rather than an exception.
 */
package org.pririfen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.text.Document;

/** Files (FilesUtil, OptionsPropertyFile, DocumentUtils) and streams (readers, writer, StreamCopy). */
public class FilesAndStreamsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written as UTF-8, the charset the assertions compare in.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void linesAndContentsOfFilesAndZippedFiles() throws Exception {
        // Mixed \r\n and \n endings and no final newline still count as three lines.
        File file = write("a.txt", "one\r\ntwo\nthree");
        assertEquals(3, FilesUtil.countLineCount(file));
        // getFileContent joins the lines with no separator, while getFileContentByLine ends every
        // line with \n, the last one included.
        assertEquals("onetwothree", FilesUtil.getFileContent(file));
        assertEquals("one\ntwo\nthree\n", FilesUtil.getFileContentByLine(file));
        assertArrayEquals(new String[] {"one", "two", "three"}, FilesUtil.getArrayOfFileContentByLine(file));
        File missing = new File(folder.getRoot(), "missing.txt");
        // A missing file gives 0 lines and null content.
        assertEquals(0, FilesUtil.countLineCount(missing));
        assertNull(FilesUtil.getFileContent(missing));

        File zip = new File(folder.getRoot(), "a.zip");
        // The try-with-resources closes the zip, writing its central directory so the file can be
        // read below.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("inside.txt"));
            out.write("x\ny\n".getBytes(StandardCharsets.UTF_8));
        }
        // The zip's lines come back without their newlines; a missing file or a null argument
        // gives null.
        assertArrayEquals(new String[] {"x", "y"}, FilesUtil.getArrayOfZippedFileContentByLine(zip));
        assertNull(FilesUtil.getArrayOfZippedFileContentByLine(missing));
        assertNull(FilesUtil.getArrayOfZippedFileContentByLine(null));
    }

    @Test
    public void overwriteCreateOrOpenAndProperties() throws Exception {
        // sub/dir does not exist yet, so createOrOpenFile must create the directories as well as
        // the file.
        File dir = new File(folder.getRoot(), "sub/dir");
        File created = FilesUtil.createOrOpenFile(dir, "f.txt");
        assertTrue(created.exists());
        FilesUtil.overwriteStringInFile("first", created);
        // The second write replaces the first instead of appending to it.
        FilesUtil.overwriteStringInFile("second", created);
        // Opening an existing file again keeps its content rather than emptying it.
        assertEquals("second", FilesUtil.getFileContent(FilesUtil.createOrOpenFile(dir, "f.txt")));

        Properties props = new Properties();
        props.setProperty("key", "value");
        File saved = new File(folder.getRoot(), "p.properties");
        FilesUtil.savePropertiesInFile(props, saved);
        assertEquals("value", FilesUtil.loadPropertiesFromFile(saved).getProperty("key"));
        // A missing properties file loads as empty Properties.
        assertTrue(FilesUtil.loadPropertiesFromFile(new File(folder.getRoot(), "none")).isEmpty());
    }

    /** An options file as a caller makes one. */
    static class ToolOptions extends OptionsPropertyFile {
        /**
         * The directory and file name are set before init; the test below shows that init then
         * creates tools.properties there with the defaults.
         */
        ToolOptions(File directory) {
            appsDirectory = directory;
            fileName = "tools.properties";
            init();
        }

        @Override
        protected void setDefaultProperties() {
            props.setProperty("server", "localhost");
        }
    }

    @Test
    public void optionsGetTheirDefaultsWrittenOnFirstUseOnly() throws Exception {
        ToolOptions first = new ToolOptions(folder.getRoot());
        assertEquals("localhost", first.getProps().getProperty("server"));
        // The defaults were written to the file on first use, not only kept in memory.
        assertEquals("localhost", FilesUtil.loadPropertiesFromFile(first.getConfigFile()).getProperty("server"));

        Properties changed = new Properties();
        changed.setProperty("server", "example.org");
        // Once the file exists it is read as it stands, so its value wins over the default.
        FilesUtil.savePropertiesInFile(changed, first.getConfigFile());
        assertEquals("example.org", new ToolOptions(folder.getRoot()).getProps().getProperty("server"));
    }

    @Test
    public void documentsToAndFromStreamsAndFiles() throws Exception {
        Document doc = DocumentUtils.createADefaultDocument();
        DocumentUtils.writeFileInDocument(write("in.txt", "hello\nworld"), doc);
        // The document keeps the newline from the file.
        assertEquals("hello\nworld", doc.getText(0, doc.getLength()));
        InputStream in = DocumentUtils.getDocumentLikeAInputStream(doc);
        // trim, so only the text is compared, whatever line ending the stream adds.
        assertEquals("hello\nworld", new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        File out = new File(folder.getRoot(), "out.txt");
        assertTrue(DocumentUtils.saveDocumentInFile(doc, out));
        // getFileContent drops line separators, so "helloworld" shows that both lines were saved.
        assertEquals("helloworld", FilesUtil.getFileContent(out));
        // Saving onto a directory returns false.
        assertFalse(DocumentUtils.saveDocumentInFile(doc, folder.getRoot()));
    }

    @Test
    public void lineReaderAndWriterOnStreamsAndACopyOfWhatWasWritten() throws Exception {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        SimpleOutputStreamWriter writer = new SimpleOutputStreamWriter(written);
        writer.writeLine("first");
        writer.writeLine("second");
        writer.close();
        // writeLine ends every line with \r\n, whatever the platform.
        assertEquals("first\r\nsecond\r\n", written.toString("UTF-8"));

        // StreamCopy turns the bytes written so far into an input stream; readLine strips the \r\n
        // and gives null at the end.
        SimpleInputStreamReader reader = new SimpleInputStreamReader(new StreamCopy().createSimpleInputStreamFromOutputStram(written));
        assertEquals("first", reader.readLine());
        assertEquals("second", reader.readLine());
        assertNull(reader.readLine());
        // For a file output stream the copy is null.
        assertNull(new StreamCopy().createSimpleInputStreamFromOutputStram(new FileOutputStream(new File(folder.getRoot(), "x"))));
        // An empty stream gives null on the first readLine.
        assertNull(new SimpleInputStreamReader(new ByteArrayInputStream(new byte[0])).readLine());
    }
}
