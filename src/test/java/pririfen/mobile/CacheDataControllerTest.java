/*
 * Checks that old clicks are pruned and that the message list is capped. Each check saves and
 * closes the controller, then reads agspCache.txt again through a new one. Clicks are kept per
 * indicator id as a list of dates. Messages from every batch are merged, kept newest first and cut
 * to fifty.
 */
package pririfen.mobile;

import static org.junit.Assert.assertEquals;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;
import pririfen.mobile.indicateurs.IndicateurViewWrapperFactory;
import pririfen.mobile.messages.AlertMessageNotification;

/** The cache of clicks and messages, kept across starts in agspCache.txt. */
@RunWith(RobolectricTestRunner.class)
public class CacheDataControllerTest {

    /**
     * One day in milliseconds; 8 × DAY places a click beyond the one-week limit.
     */
    private static final long DAY = 24 * 3600_000L;

    private CacheDataController reopened(CacheDataController cache) {
        // The new controller sees only what saveAndClose wrote to the file.
        cache.saveAndClose();
        CacheDataController again = new CacheDataController(RuntimeEnvironment.getApplication());
        again.initialise();
        return again;
    }

    @Test
    public void clicksOlderThanAWeekArePrunedAtTheNextStart() {
        CacheDataController cache = new CacheDataController(RuntimeEnvironment.getApplication());
        cache.initialise();
        AgspJsonIndicateurAlertConfiguration gel = new AgspJsonIndicateurAlertConfiguration();
        gel.setId(2);
        gel.setType("Alerte gel");
        gel.setParametresSeuilsAlerteMap(java.util.Map.of("Seuil d'alerte", "0.5"));
        IndicateurViewWrapper wrapper = new IndicateurViewWrapperFactory(cache).instanciateViewWrapper(gel);
        // Two clicks on indicator 2 store two dates in its list.
        cache.indicateurIsClicked(wrapper);
        cache.indicateurIsClicked(wrapper);
        // Back-dates the first click by eight days directly in the stored list. The count still
        // reads 2 until the next start prunes it.
        cache.dataContent.getIndicateursSelectionPriority().get(2L).set(0, new Date(System.currentTimeMillis() - 8 * DAY));
        assertEquals(2, cache.getIndicateurClickCount(wrapper));

        CacheDataController next = reopened(cache);
        // After reopening, only the recent click remains, and a wrapper built from the new cache
        // carries that same count.
        assertEquals(1, next.getIndicateurClickCount(wrapper));
        assertEquals(1, new IndicateurViewWrapperFactory(next).instanciateViewWrapper(gel).getClickCount());
    }

    @Test
    public void fiftyMessagesAtMostAreKeptNewestFirst() {
        CacheDataController cache = new CacheDataController(RuntimeEnvironment.getApplication());
        cache.initialise();
        List<AlertMessageNotification> messages = new ArrayList<AlertMessageNotification>();
        for (int i = 0; i < 55; i++) {
            AlertMessageNotification message = new AlertMessageNotification();
            // Dates rise with i, so message 54 is the newest and message 0 the oldest.
            message.setDate(new Date(1_000_000L * i));
            message.setMessage("message " + i);
            messages.add(message);
        }
        // The batches of 30 and 25 show that the cap holds across separate additions.
        cache.addAlertMessagesNoticiations(messages.subList(0, 30));
        cache.addAlertMessagesNoticiations(messages.subList(30, 55));

        List<AlertMessageNotification> kept = reopened(cache).getAlertMessagesNotifications();
        assertEquals(50, kept.size());
        assertEquals("message 54", kept.get(0).getMessage());
        // Keeping 50 of 55 drops messages 0 to 4, so the last one kept is message 5.
        assertEquals("message 5", kept.get(49).getMessage());

        // Removes message 54 from the first controller. Each reopened(cache) saves that controller
        // again, so both reads see 53 first and 52 second.
        cache.removeAlertMessagesNotifications(cache.getAlertMessagesNotifications().get(0));
        assertEquals(Arrays.asList("message 53", "message 52"), Arrays.asList(
                reopened(cache).getAlertMessagesNotifications().get(0).getMessage(),
                reopened(cache).getAlertMessagesNotifications().get(1).getMessage()));
    }
}
