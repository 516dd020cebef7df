/*
 * Tests TimeSeriesUtil on JFreeChart TimeSeries of Second periods, all on one fixed day. It covers
 * hourly aggregation as totals (_HOURLY_CUMUL) or means (_HOURLY_MOY), the filling of hour gaps,
 * rounding, scaling by a coefficient, cloning, first and last dates, sums and text dumps.
 * quarterHours supplies 13 samples from 10:00 to 13:00 whose values rise by a fixed step.
 */
package org.pririfen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

/** Hourly series from sub-hourly ones, and the other helpers on JFreeChart time series. */
public class TimeSeriesUtilTest {

    private static Date at(String time) throws Exception {
        // The time is parsed on 2024-03-05 in the default zone, so expected dates match the series
        // built with the same helper.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 " + time);
    }

    /** Every quarter of an hour from 10:00 to 13:00, the values from first by step. */
    private static TimeSeries quarterHours(float first, float step) throws Exception {
        TimeSeries ts = new TimeSeries("pluie", Second.class);
        for (int i = 0; i <= 12; i++) {
            // Sample i falls i × 15 minutes after 10:00, so i = 4 is 11:00 and i = 12 is 13:00.
            ts.add(new Second(new Date(at("10:00:00").getTime() + i * 15 * 60_000L)), first + i * step);
        }
        return ts;
    }

    @Test
    public void hourlyTotalsCountEachSampleInOneHourOnly() throws Exception {
        // With all thirteen samples at 1, the hours ending at 11:00, 12:00 and 13:00 each collect
        // four samples, from quarter past up to the hour, giving totals of 4. The 10:00 sample
        // makes no item of its own, so there are three items and the first is stamped 11:00.
        TimeSeries hourly = TimeSeriesUtil.makeHourTimeSeries(quarterHours(1, 0), TimeSeriesUtil._HOURLY_CUMUL);
        assertEquals(3, hourly.getItemCount());
        assertEquals(at("11:00:00"), hourly.getTimePeriod(0).getStart());
        for (int i = 0; i < 3; i++) {
            assertEquals(4.0, hourly.getValue(i).doubleValue(), 0);
        }
    }

    @Test
    public void hourlyMeansAreRoundedToTheHundredth() throws Exception {
        // 10:15..11:00 hold 1.1, 1.2, 1.3, 1.4: mean 1.25
        TimeSeries hourly = TimeSeriesUtil.makeHourTimeSeries(quarterHours(1, 0.1f), TimeSeriesUtil._HOURLY_MOY);
        assertEquals(1.25, hourly.getValue(0).doubleValue(), 1e-6);
        // A null series gives an empty result rather than an exception.
        assertEquals(0, TimeSeriesUtil.makeHourTimeSeries(null, TimeSeriesUtil._HOURLY_MOY).getItemCount());
    }

    @Test
    public void gapsOfTwoOrThreeHoursAreFilledAndLongerOnesLeft() throws Exception {
        // Samples at 10, 13 and 18 leave gaps of three and five hours, and only the first gets its
        // hours 11 and 12 filled, making five items in all.
        TimeSeries ts = new TimeSeries("", Second.class);
        ts.add(new Second(at("10:00:00")), 1.0);
        ts.add(new Second(at("13:00:00")), 4.0);
        ts.add(new Second(at("18:00:00")), 9.0);
        TimeSeries mean = TimeSeriesUtil.remplieTrouHourlyTimeSeries(ts, TimeSeriesUtil._HOURLY_MOY);
        assertEquals(5, mean.getItemCount());
        // Means are interpolated in a straight line from 1 to 4, giving 2 and 3, while filled
        // hours in a total series get 0.
        assertEquals(2.0, mean.getValue(new Second(at("11:00:00"))).doubleValue(), 1e-6);
        assertEquals(3.0, mean.getValue(new Second(at("12:00:00"))).doubleValue(), 1e-6);
        TimeSeries total = TimeSeriesUtil.remplieTrouHourlyTimeSeries(ts, TimeSeriesUtil._HOURLY_CUMUL);
        assertEquals(0.0, total.getValue(new Second(at("11:00:00"))).doubleValue(), 0);
    }

    @Test
    public void roundingScalingCloningAndFirstLastDates() throws Exception {
        TimeSeries ts = quarterHours(1.26f, 1);
        // Rounding happens in place, so 1.26 becomes 1.3.
        TimeSeriesUtil.roundDataDixieme(ts);
        assertEquals(1.3, ts.getValue(0).doubleValue(), 1e-6);
        // The clones are taken before the scaling, and they must still read 1.3 after the original
        // is doubled to 2.6, which shows they hold their own data.
        TimeSeries clone = TimeSeriesUtil.cloneTimeSeries(ts);
        TimeSeriesCollection collection = new TimeSeriesCollection(ts);
        TimeSeriesCollection collectionClone = TimeSeriesUtil.cloneTimeSeriesCollection(collection);
        TimeSeriesUtil.modifyDataWithCoef(collection, 2);
        assertEquals(2.6, ts.getValue(0).doubleValue(), 1e-6);
        assertEquals(1.3, clone.getValue(0).doubleValue(), 1e-6);
        assertEquals(1.3, collectionClone.getSeries(0).getValue(0).doubleValue(), 1e-6);
        // A collection holding an empty series clones to one empty series.
        assertEquals(0, TimeSeriesUtil.cloneTimeSeriesCollection(new TimeSeriesCollection(new TimeSeries("vide"))).getSeries(0).getItemCount());
        assertEquals(at("10:00:00"), TimeSeriesUtil.getDateOfFirstData(ts));
        assertEquals(at("13:00:00"), TimeSeriesUtil.getDateOfLastData(ts));
        assertNull(TimeSeriesUtil.getDateOfFirstData(new TimeSeries("vide")));
        assertEquals(13f, TimeSeriesUtil.sumValues(quarterHours(1, 0)), 1e-6);
    }

    @Test
    public void textDumpsListEachValueWithItsShortDate() throws Exception {
        String dump = TimeSeriesUtil.convert2String(quarterHours(1, 0)).toString();
        // The dump starts with the item count, then gives one line per value with a dd/MM/yy HH:mm
        // date. The decimal separator follows the default locale, so either a comma or a point is
        // accepted.
        assertTrue(dump, dump.startsWith("13 elements\n05/03/24 10:00 "));
        assertTrue(dump, dump.contains("  1,000\n") || dump.contains("  1.000\n"));
        SortedMap<Date, Float> values = new TreeMap<Date, Float>();
        values.put(at("10:00:00"), 2.5f);
        // A null value in the map is printed as N/A.
        values.put(at("11:00:00"), null);
        String map = TimeSeriesUtil.convert2String(values).toString();
        assertTrue(map, map.startsWith("2 elements\n05/03/24 10:00 "));
        assertTrue(map, map.endsWith("  N/A \n"));
    }
}
