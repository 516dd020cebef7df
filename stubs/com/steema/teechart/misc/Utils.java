/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.misc;

import java.util.Calendar;

public class Utils {
    /** The length in milliseconds of one step of a java.util.Calendar field (13 is SECOND). */
    public static double getDateTimeStep(int calendarField) {
        switch (calendarField) {
            case Calendar.SECOND: return 1000;
            case Calendar.MINUTE: return 60000;
            case Calendar.HOUR_OF_DAY: case Calendar.HOUR: return 3600000;
            default: return 86400000;
        }
    }
}
