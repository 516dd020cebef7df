/*
 * Checks that MeteoTxFileDispatcher cuts one merged text file into one output file per header
 * block, each named from the given prefix, the block's serial number and its type, with the data
 * lines that follow a header landing in that block's file. The input is built from
 * AgspMeteoDescriptor headers, and a listener collects the dispatcher's log messages and the list
 * of generated files. Other tests cover a block whose target cannot be opened, single header lines
 * fed to the descriptor, and the image NewMain saves in the working directory.
 */
package org.pririfen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.pririfen.util.meteo.AgspMeteoDescriptor;
import org.pririfen.util.meteo.MeteoTxFileDispatcher;
import org.pririfen.util.meteo.MeteoTxFileDispatcherListener;
import org.pririfen.util.meteo.NewMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A merged meteo txt file split by header block, and the png that NewMain writes. */
public class MeteoFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one header-plus-data block: the descriptor's header with its "Type:::Data " marker
     * replaced by the given type, then the data lines joined and ended with CRLF, so blocks can be
     * concatenated directly. For example, block("1002", "P", "2024-03-05;0.2") gives a header
     * typed P followed by "2024-03-05;0.2\r\n".
     */
    private static String block(String serial, String type, String... lines) {
        AgspMeteoDescriptor descriptor = new AgspMeteoDescriptor();
        descriptor.setName("Station " + serial);
        descriptor.setSerialNumber(serial);
        descriptor.setGateway("gw");
        return descriptor.getHeader().replace("Type:::Data ", "Type:::" + type) + String.join("\r\n", lines) + "\r\n";
    }

    @Test
    public void aMergedFileIsSplitIntoOneFilePerHeaderBlock() throws Exception {
        File merged = folder.newFile("merged.txt");
        // The third serial holds parent-directory steps, so its file name would resolve outside
        // out; the test expects it to be logged with "hors du repertoire" and not written, which
        // leaves exactly two files.
        Files.write(merged.toPath(), (block("1001", "T", "2024-03-05;12.5", "2024-03-06;13.0")
                + block("1002", "P", "2024-03-05;0.2") + block("../../../evil", "T", "x")).getBytes(StandardCharsets.UTF_8));
        File out = folder.newFolder("out");
        List<File> generated = new ArrayList<File>();
        List<String> logs = new ArrayList<String>();
        MeteoTxFileDispatcher dispatcher = new MeteoTxFileDispatcher();
        dispatcher.setListener(new MeteoTxFileDispatcherListener() {
            public void logFromMeteoTxFileDispatcher(String mess) {
                logs.add(mess);
            }

            public void setGeneratedFile(List files) {
                generated.addAll(files);
            }
        });
        dispatcher.convert(merged, out, "st");

        // The expected order follows the order of blocks in the input, and names take the form
        // prefix_serial_type.txt.
        assertEquals(List.of(new File(out, "st_1001_T.txt"), new File(out, "st_1002_P.txt")), generated);
        List<String> first = Files.readAllLines(generated.get(0).toPath());
        assertTrue(first.contains("#  Numero de serie:::1001"));
        // The last two lines of the first file must be its own data lines, so nothing from the
        // second block may spill into it.
        assertEquals(List.of("2024-03-05;12.5", "2024-03-06;13.0"), first.subList(first.size() - 2, first.size()));
        List<String> second = Files.readAllLines(generated.get(1).toPath());
        assertEquals("2024-03-05;0.2", second.get(second.size() - 1));
        assertTrue(logs.toString(), logs.toString().contains("hors du repertoire"));
        assertEquals(2, out.list().length);
    }

    @Test
    public void aBlockWhoseFileCannotBeOpenedIsSkippedAndTheNextOneWritten() throws Exception {
        File merged = folder.newFile("merged.txt");
        Files.write(merged.toPath(), (block("1003", "T", "2024-03-05;1.0") + block("1001", "T", "2024-03-05;12.5"))
                .getBytes(StandardCharsets.UTF_8));
        File out = folder.newFolder("out");
        // A directory already sits at the first block's target name, so that file cannot be
        // opened; the test only requires that the dispatcher goes on and still writes the second
        // block.
        new File(out, "st_1003_T.txt").mkdir();
        new MeteoTxFileDispatcher().convert(merged, out, "st");
        List<String> written = Files.readAllLines(new File(out, "st_1001_T.txt").toPath());
        assertEquals("2024-03-05;12.5", written.get(written.size() - 1));
    }

    @Test
    public void aHeaderLineSetsItsField() {
        AgspMeteoDescriptor descriptor = new AgspMeteoDescriptor();
        // Header lines take the form "#  label:::value", and the Passerelle label fills the
        // proprio field. A label with no ":::" part leaves its field at "UNDEFINED", and a line of
        // asterisks makes feedByStringLine return true.
        descriptor.feedByStringLine("#  Passerelle de:::demo");
        descriptor.feedByStringLine("#  Latitude:::43.9");
        descriptor.feedByStringLine("#  Longitude");
        assertEquals("demo", descriptor.getProprio());
        assertEquals("43.9", descriptor.getLatitude());
        assertEquals("UNDEFINED", descriptor.getLongitude());
        assertTrue(descriptor.feedByStringLine("# *****"));
    }

    @Test
    public void newMainWritesSavedPng() throws Exception {
        // NewMain writes saved.png into the current working directory rather than the temporary
        // folder, so the finally block removes it whether or not the assertion passes.
        File saved = new File("saved.png");
        try {
            NewMain.main(new String[0]);
            // Only the image width, 100 pixels, is checked.
            assertEquals(100, ImageIO.read(saved).getWidth());
        } finally {
            saved.delete();
        }
    }
}
