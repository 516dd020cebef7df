/*
 * Builds one satellite with three sensors, two of which share an id. It checks lookup by id,
 * including the duplicate and the missing case, and the exact text that toString produces.
 */
package com.pririfen.exported;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A satellite finds its sensors by id and describes itself. */
public class AgspSatelliteTest {

    @Test
    public void aSensorIsFoundByIdAndTheSatelliteDescribesItself() {
        AgspSatellite satellite = new AgspSatellite();
        satellite.setId(7);
        satellite.setName("Parcelle Nord");
        satellite.setSerialNumber(1001);
        satellite.setLocation(new Coordinates(43.9, 1.88, 120));
        // Id 101 is added twice, so the lookup below shows which of the two sensors wins.
        for (long id : new long[] {101, 102, 101}) {
            AgspSensor sensor = new AgspSensor();
            sensor.setId(id);
            satellite.getAgspSensors().add(sensor);
        }
        // Identity, not equality: for the duplicate id the lookup returns the first sensor added,
        // not the later one.
        assertTrue(satellite.getSensorById(101) == satellite.getAgspSensors().get(0));
        assertEquals(102, satellite.getSensorById(102).getId());
        // An unknown id gives null rather than an exception.
        assertNull(satellite.getSensorById(103));

        String text = satellite.toString();
        // The expected text fixes toString's layout exactly, including the missing spaces after
        // some colons and "not set" when no user name was given.
        assertTrue(text, text.contains("name : Parcelle Nord\ninternal id :7\nserial number :1001\nuser name :not set\n"));
        assertTrue(text, text.contains("coordinates :lat/long/alt : 43.9 / 1.88 /120.0\n"));
        // The count is the number of list entries, so the duplicate is counted.
        assertTrue(text, text.endsWith("sensors count : 3"));
    }
}
