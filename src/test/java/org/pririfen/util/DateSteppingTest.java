/*
 * Walks ComputerTimer and ComputerTimerHourly through date ranges with hasNext, getCurrentFirst,
 * getCurrentTo and increment, recording each step as "first-to". The expected lists show the
 * rules: the first step starts at the range start and the last ends at the range end. The steps in
 * between cover whole days, Monday-to-Sunday weeks, whole months or whole hours. The step size
 * follows from the span's length unless the daily constructor fixes it.
 */
package org.pririfen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Stepping through a date range by day, week, month (ComputerTimer) or hour (ComputerTimerHourly). */
public class DateSteppingTest {

    /**
     * Seconds are kept so that an end at 23:59:59 is told apart from the next day's 00:00:00.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd/MM HH:mm:ss");

    /**
     * Parsed in the default time zone, the same zone FORMAT prints in.
     */
    private static Date at(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
    }

    private static List<String> steps(ComputerTimer timer) {
        List<String> steps = new ArrayList<String>();
        while (timer.hasNext()) {
            steps.add(FORMAT.format(timer.getCurrentFirst()) + "-" + FORMAT.format(timer.getCurrentTo()));
            timer.increment();
        }
        return steps;
    }

    @Test
    public void shortSpansStepByDayFromTheFirstInstantToTheLast() throws Exception {
        // 3 January 10:30 to 5 January 08:00: the first day starts at 10:30, the middle day is
        // whole and the last day stops at 08:00.
        assertEquals(List.of("03/01 10:30:00-03/01 23:59:59", "04/01 00:00:00-04/01 23:59:59", "05/01 00:00:00-05/01 08:00:00"),
                steps(new ComputerTimer(at("2024-01-03 10:30"), at("2024-01-05 08:00"))));
    }

    @Test
    public void spansOverTwoWeeksStepByWeekFromMondayToSunday() throws Exception {
        // Wednesday 3 January to Saturday 23 January: 20 days
        assertEquals(List.of("03/01 00:00:00-07/01 23:59:59", "08/01 00:00:00-14/01 23:59:59",
                "15/01 00:00:00-21/01 23:59:59", "22/01 00:00:00-23/01 00:00:00"),
                steps(new ComputerTimer(at("2024-01-03 00:00"), at("2024-01-23 00:00"))));
    }

    @Test
    public void spansOverSixtyTwoDaysStepByMonth() throws Exception {
        // 86 days from 15 January to 10 April, over the sixty-two days that switch to months.
        // February ends on the 29th because 2024 is a leap year.
        assertEquals(List.of("15/01 00:00:00-31/01 23:59:59", "01/02 00:00:00-29/02 23:59:59",
                "01/03 00:00:00-31/03 23:59:59", "01/04 00:00:00-10/04 00:00:00"),
                steps(new ComputerTimer(at("2024-01-15 00:00"), at("2024-04-10 00:00"))));
        // 13 days is daily, not monthly
        assertEquals(14, steps(new ComputerTimer(at("2024-01-01 00:00"), at("2024-01-14 00:00"))).size());
    }

    @Test
    public void theExplicitDailyTimerStepsByDayWhateverTheSpan() throws Exception {
        // true fixes daily steps: 31 steps, one for each day of January, even though a 30.5-day
        // span would otherwise step by week.
        assertEquals(31, steps(new ComputerTimer(at("2024-01-01 00:00"), at("2024-01-31 12:00"), true)).size());
    }

    @Test
    public void theHourlyTimerStepsHourByHour() throws Exception {
        // 10:17 to 12:30 gives three steps; the first runs to 10:59:59 and each later one starts
        // on the full hour.
        ComputerTimerHourly timer = new ComputerTimerHourly(at("2024-01-03 10:17"), at("2024-01-03 12:30"));
        List<String> steps = new ArrayList<String>();
        while (timer.hasNext()) {
            steps.add(FORMAT.format(timer.getCurrentFirst()) + "-" + FORMAT.format(timer.getCurrentTo()));
            timer.increment();
        }
        assertEquals(List.of("03/01 10:17:00-03/01 10:59:59", "03/01 11:00:00-03/01 11:59:59", "03/01 12:00:00-03/01 12:30:00"), steps);
        // After the last step, hasNext stays false.
        assertFalse(timer.hasNext());
    }
}
