/*
 * Checks that an indicator wrapped in ParcelableIndicateur comes back from writeToParcel and
 * CREATOR.createFromParcel with its id, type, checking date, threshold map and time series intact.
 * It also checks that a parcel holding three unrelated bytes gives a wrapper whose indic is null
 * rather than an exception.
 */
package pririfen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.DataAtomicResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ParcelableIndicateurTest {

    @Test
    public void anIndicatorCrossesAParcelWithItsThresholdsAndSeries() {
        AgspJsonIndicateurAlertConfiguration indic = new AgspJsonIndicateurAlertConfiguration();
        indic.setId(42);
        indic.setType("gel");
        indic.setCurrentCheckingDate(new Date(1_700_000_000_000L));
        indic.setParametresSeuilsAlerteMap(Collections.singletonMap("Seuil d'alerte", "1.5"));
        DataAtomicResult series = new DataAtomicResult();
        series.setDataCount(2);
        series.setDataDates(Arrays.asList(1L, 2L));
        series.setDataValues(Arrays.asList(0.5f, -1.25f));
        indic.getDataTimeseries().add(series);

        // Parcel.obtain takes a parcel from a pool, so the test writes into an empty parcel and
        // reads it back within the same process.
        Parcel parcel = Parcel.obtain();
        new ParcelableIndicateur(indic).writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed because writing leaves the position after the last
        // byte, and reading from there would find nothing.
        parcel.setDataPosition(0);
        AgspJsonIndicateurAlertConfiguration back = ParcelableIndicateur.CREATOR.createFromParcel(parcel).indic;

        assertEquals(42, back.getId());
        assertEquals("gel", back.getType());
        assertEquals(1_700_000_000_000L, back.getCurrentCheckingDate().getTime());
        assertEquals("1.5", back.getParametresSeuilsAlerteMap().get("Seuil d'alerte"));
        // The second element of each list is checked so that order within the series is kept, not
        // only the first entry.
        assertEquals(Float.valueOf(-1.25f), back.getDataTimeseries().get(0).getDataValues().get(1));
        assertEquals(Long.valueOf(2L), back.getDataTimeseries().get(0).getDataDates().get(1));
    }

    @Test
    public void aParcelThatIsNotCompressedJsonGivesNoIndicator() {
        Parcel parcel = Parcel.obtain();
        parcel.writeByteArray(new byte[] {1, 2, 3});
        // The rewind again makes createFromParcel read the three bytes just written.
        parcel.setDataPosition(0);
        assertNull(ParcelableIndicateur.CREATOR.createFromParcel(parcel).indic);
    }
}
