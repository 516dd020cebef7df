/*
 * Checks that getLastValues gives the last value at each depth from the indicator's series. It
 * expects a line for 10 cm and one for 30 cm when the threshold map names both depths. Each depth
 * appears even when its latest series, or all its series, hold no values.
 */
package pririfen.mobile.indicateurs;

import static org.junit.Assert.assertEquals;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.DataAtomicResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pririfen.mobile.indicateurs.decagonsoil.IndicateurViewWrapperDecagonSoil;

/** The decagon cell's last value at each depth. */
@RunWith(RobolectricTestRunner.class)
public class IndicateurViewWrapperDecagonSoilTest {

    /**
     * Builds one series with the given origin, its dates 900 000 ms (fifteen minutes) apart from a
     * fixed start. The count equals the number of values, so a call with no values gives empty
     * lists and a count of 0.
     */
    private static DataAtomicResult result(String origin, Float... values) {
        DataAtomicResult result = new DataAtomicResult();
        result.setOrigin(origin);
        List<Long> dates = new ArrayList<Long>();
        for (int i = 0; i < values.length; i++) {
            dates.add(1_700_000_000_000L + i * 900_000L);
        }
        result.setDataDates(dates);
        result.setDataValues(List.of(values));
        result.setDataCount(values.length);
        return result;
    }

    @Test
    public void aDepthWhoseLatestResultHasNoValuesShowsTheLastValueItHas() {
        AgspJsonIndicateurAlertConfiguration indic = new AgspJsonIndicateurAlertConfiguration();
        indic.setParametresSeuilsAlerteMap(new HashMap<String, String>(Map.of("Seuil bas d10cm", "20.0", "Seuil bas d30cm", "20.0")));
        // The second d10cm series comes later and is empty, so the expected 23.5 is the last value
        // of the earlier series. The d30cm series has no values at all and is expected as -9999.0.
        indic.setDataTimeseries(List.of(result("Decagon d10cm", 24.0f, 23.5f), result("Decagon d10cm"), result("Decagon d30cm")));
        // The two spaces after "à" are part of the expected text.
        assertEquals("Valeur à  10 cm : 23.5 %\nValeur à  30 cm : -9999.0 %\n",
                new IndicateurViewWrapperDecagonSoil(indic).getLastValues());
    }
}
