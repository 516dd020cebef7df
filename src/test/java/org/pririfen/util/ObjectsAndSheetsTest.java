/*
 * Covers ExcelFileMaker writing an HSSF workbook with text, numbers, dates and times and reading
 * it back, round trips of the exported beans through XmlPersistanceStorage, instantiation by class
 * name with ReflectanceUtil, and the version VersionCatcher reports. The sheet test writes through
 * setOutputStream_m and generateXLSFile. It then loads the file into a second maker through
 * setInputStream_m and compares cell values and format strings.
 */
package org.pririfen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pririfen.exported.AgspSatellite;
import com.pririfen.exported.AgspSensor;
import com.pririfen.exported.Coordinates;
import com.pririfen.exported.LoginContext;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** XLS sheets (ExcelFileMaker), objects to XML and back, instances by name, the build's version. */
public class ObjectsAndSheetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSheetIsWrittenWithValuesDatesAndTimesAndReadBack() throws Exception {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 14:30");
        ExcelFileMaker maker = new ExcelFileMaker();
        // Giving getCell a name creates the sheet; the '/' and '?' characters, which sheet names
        // cannot hold, come back as '-', giving "mesures-mars-".
        maker.getCell(0, 0, "mesures/mars?");
        maker.setValue(0, 0, "temperature");
        maker.setValue(1, 0, 1.2345678f);
        // Each of the three setters gives its cell a different format: the date alone as d-mmm-yy,
        // the time as h:mm, and both together as the built-in m/d/yy h:mm.
        maker.setDateValue(0, 1, date);
        maker.setTimeValue(1, 1, date);
        maker.setDateAndTimeValue(2, 1, date);
        File xls = new File(folder.getRoot(), "m.xls");
        maker.setOutputStream_m(new FileOutputStream(xls));
        maker.generateXLSFile();

        ExcelFileMaker reader = new ExcelFileMaker();
        reader.setInputStream_m(new FileInputStream(xls));
        assertEquals("mesures-mars-", reader.getCurrentSheet().getSheetName());
        assertEquals("temperature", reader.getCell(0, 0).getStringCellValue());
        assertEquals(1.234568, reader.getCell(1, 0).getNumericCellValue(), 1e-6);
        // The stored value keeps its 14:30 time even though the cell format shows only the date.
        assertEquals(date, reader.getCell(0, 1).getDateCellValue());
        assertEquals("d-mmm-yy", reader.getCell(0, 1).getCellStyle().getDataFormatString());
        assertEquals("h:mm", reader.getCell(1, 1).getCellStyle().getDataFormatString());
        assertEquals(HSSFDataFormat.getBuiltinFormat("m/d/yy h:mm"), reader.getCell(2, 1).getCellStyle().getDataFormat());
        // The loaded workbook takes new values with the same styles.
        reader.setValue(0, 2, "humidite");
        reader.setDateValue(1, 2, date);
        assertEquals("d-mmm-yy", reader.getCell(1, 2).getCellStyle().getDataFormatString());
        // An empty name falls back to "defaultName", and a name longer than 31 characters is cut
        // to 31, the .xls limit for sheet names.
        assertEquals("defaultName", new ExcelFileMaker().getSheet("").getSheetName());
        assertEquals(31, new ExcelFileMaker().getSheet("a name much longer than thirty one characters").getSheetName().length());
    }

    @Test
    public void theProjectsObjectsGoToXmlAndBack() {
        AgspSatellite satellite = new AgspSatellite();
        satellite.setId(7);
        satellite.setName("Parcelle Nord");
        satellite.setLocation(new Coordinates(43.9, 1.88, 120));
        AgspSensor sensor = new AgspSensor();
        sensor.setId(101);
        satellite.getAgspSensors().add(sensor);

        // persist gives bytes that getObject turns back into the object, with the nested
        // coordinates and sensor list restored, so the sensor can be found again by its id.
        AgspSatellite back = (AgspSatellite) XmlPersistanceStorage.getObject(XmlPersistanceStorage.persist(satellite));
        assertEquals("Parcelle Nord", back.getName());
        assertEquals(1.88, back.getLocation().getLongitude(), 0);
        assertEquals(101, back.getSensorById(101).getId());

        // translate2String and getObjectFromXmlString are the String counterparts, and the key 42
        // comes back as a Long.
        String xml = XmlPersistanceStorage.translate2String(new LoginContext(42, "demo"));
        LoginContext context = (LoginContext) XmlPersistanceStorage.getObjectFromXmlString(xml);
        assertEquals(Long.valueOf(42), context.getKey());
        assertEquals("demo", context.getLogin());
        // A null input and bytes that are not XML both give null rather than an exception.
        assertNull(XmlPersistanceStorage.getObject(null));
        assertNull(XmlPersistanceStorage.getObject("<pas du xml".getBytes()));
    }

    @Test
    public void instancesByClassNameAndTheBuildsVersion() {
        assertTrue(ReflectanceUtil.createClassFromName("java.util.ArrayList") instanceof java.util.ArrayList);
        // An unknown class name gives null rather than an exception.
        assertNull(ReflectanceUtil.createClassFromName("no.such.Class"));
        assertEquals("1.0", new VersionCatcher().getVersion());
    }
}
