/*
 * Checks Astro's sun computations at longitude 1.88 E, latitude 43.9 N against day lengths near
 * both solstices and the expected order of the twilight lengths. It also checks that Ephemeride
 * gives the same results as Astro for that place. MoonCalculation's phase is checked on known
 * dates as an index where 0 is new moon, 2 first quarter, 4 full moon and 6 last quarter.
 */
package org.pririfen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Sun times and day lengths (Astro, Ephemeride at its fixed place) and the moon's phase. */
public class SunAndMoonTest {

    private static final float LON = 1.88f, LAT = 43.9f;

    @Test
    public void daysAreLongInJuneShortInDecemberWithTwilightsAroundThem() {
        // Astro takes the year, the month from 1 to 12 and the day, then the longitude before the
        // latitude.
        double june = Astro.dayLength(2024, 6, 21, LON, LAT);
        double december = Astro.dayLength(2024, 12, 21, LON, LAT);
        assertEquals(15.4, june, 0.2);
        assertEquals(8.9, december, 0.2);
        // The twilights measure the sun down to 6, 12 and 18 degrees below the horizon, so each is
        // longer than the one before it.
        assertTrue(Astro.dayCivilTwilightLength(2024, 6, 21, LON, LAT) > june);
        assertTrue(Astro.dayNauticalTwilightLength(2024, 6, 21, LON, LAT) > Astro.dayCivilTwilightLength(2024, 6, 21, LON, LAT));
        assertTrue(Astro.dayAstronomicalTwilightLength(2024, 6, 21, LON, LAT) > Astro.dayNauticalTwilightLength(2024, 6, 21, LON, LAT));

        float[] sun = Astro.sunRiseSet(2024, 6, 21, LON, LAT);
        // rise and set in hours UT, about 4:20 and 19:45 at this longitude
        assertEquals(4.3, sun[0], 0.2);
        assertEquals(19.7, sun[1], 0.2);
        // The day length must equal sunset minus sunrise to within 0.05 hour.
        assertEquals(june, sun[1] - sun[0], 0.05);
        float[] civil = Astro.civilTwilight(2024, 6, 21, LON, LAT);
        assertTrue(civil[0] < sun[0] && civil[1] > sun[1]);
    }

    @Test
    public void ephemerideGivesTheDayLengthAndSunTimesAtItsPlace() {
        GregorianCalendar june = new GregorianCalendar(2024, Calendar.JUNE, 21, 12, 0);
        Date length = Ephemeride.getDayLength(june.getTime());
        // The length comes back as a Date, and its epoch milliseconds plus the zone offset give
        // the duration; dividing by 3 600 000 gives hours, about 15.4 here.
        long lengthMs = length.getTime() + june.get(Calendar.ZONE_OFFSET);
        assertEquals(Astro.dayLength(2024, 6, 21, LON, LAT), lengthMs / 3600_000.0, 0.001);

        Date sunrise = new Date(), sunset = new Date();
        // getSunSetRise fills in the two Date objects it is given, and the sunrise must fall on
        // the 21st.
        Ephemeride.getSunSetRise(june.getTime(), sunrise, sunset);
        assertEquals(Astro.dayLength(2024, 6, 21, LON, LAT), (sunset.getTime() - sunrise.getTime()) / 3600_000.0, 0.001);
        GregorianCalendar rise = new GregorianCalendar();
        rise.setTime(sunrise);
        assertEquals(21, rise.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void theMoonPhaseRunsFromNewToFullAndBack() {
        MoonCalculation moon = new MoonCalculation();
        assertEquals(0, moon.moonPhase(2024, 4, 8));   // new moon
        assertEquals(2, moon.moonPhase(2024, 4, 15));  // first quarter
        assertEquals(4, moon.moonPhase(2024, 4, 23));  // full moon
        assertEquals(6, moon.moonPhase(2024, 5, 1));   // last quarter
        assertEquals(0, moon.moonPhase(1999, 12, 8));  // new moon before the reference one
        GregorianCalendar today = new GregorianCalendar();
        // Calendar months start at zero, so one is added to match moonPhase's months, which start
        // at 1.
        assertEquals(moon.moonPhase(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
                Ephemeride.getTodayMoonPhase());
    }
}
