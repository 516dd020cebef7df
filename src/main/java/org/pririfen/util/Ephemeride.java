package org.pririfen.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Gather all the sun and earth information
 *
 */
public class Ephemeride {

    /**
     * Fixed observer position shared by every method here. Values are narrowed to float when
     * passed on.
     */
    static double latitude = 43.9;
    static double longitude = 1.88;
    static double altidue = 100;

    /**
     * Return the length of the day when light appeared
     *
     * @param day the day from which we need the length of day
     *
     * @return day length long heure
     *
     */
    public static Date getDayLength(Date day) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(day);

        // Calendar months are zero-based, hence MONTH + 1. The result is scaled by get1Hour(), so
        // it is taken as a count of hours.
        double length = Astro.dayLength(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), (float) longitude, (float) latitude);
        long lengthInMs = (long) (DateUtility.get1Hour() * length);

        // The length is returned as a Date holding a duration: the epoch plus the length, less the
        // zone offset, so that local formatting shows the hours and minutes. Example: 9.5 h with
        // offset +1 h is stored as 8.5 h after the epoch and shows as 09:30.
        Date returnValue = new Date();
        returnValue.setTime(lengthInMs - cal.get(Calendar.ZONE_OFFSET));
        return returnValue;
    }

    /**
     * Return the phase of the current day in moon cycle
     *
     * @return index giving the phase in moon cycle
     *
     */
    public static int getTodayMoonPhase() {
        GregorianCalendar cal = new GregorianCalendar();
        MoonCalculation moonCalc = new MoonCalculation();
        return moonCalc.moonPhase(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Return the sunrise and sunset times from day
     *
     * @param day the day of the needed time
     * @param sunrise set to the sunrise time
     * @param sunset set to the sunset time
     */
    public static void getSunSetRise(Date day, Date sunrise, Date sunset) {
        // sunrise and sunset are filled in place, so callers must pass existing Date instances.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(day);
        float[] values = Astro.sunRiseSet(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), (float) longitude, (float) latitude);
        cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
        cal.set(GregorianCalendar.MINUTE, 0);
        cal.set(GregorianCalendar.SECOND, 0);
        // Local midnight of the day, plus (hours + 1) hours, plus the zone offset. Example:
        // values[0] = 5.5 gives 6.5 h past midnight before the offset is added.
        sunrise.setTime(cal.getTimeInMillis() + (long) ((values[0] + 1) * DateUtility.get1Hour()) + cal.get(Calendar.ZONE_OFFSET));
        sunset.setTime(cal.getTimeInMillis() + (long) ((values[1] + 1) * DateUtility.get1Hour()) + cal.get(Calendar.ZONE_OFFSET));

    }
}
