package pririfen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app starts as a phone starts it, with its three tabs, and each screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealSleep.class, SteadyConfiguration.class})
public class AppStartTest {

    @Test
    public void theActivityStartsWithItsThreeTabsAndEachScreenOpens() {
        Phone phone = new Phone();
        IndicateursScreenActivity activity = phone.start();
        ActionBar bar = activity.getActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Indicateurs", bar.getTabAt(0).getText());
        assertEquals("Messages", bar.getTabAt(1).getText());
        assertEquals("Preferences", bar.getTabAt(2).getText());
        assertEquals(bar.getTabAt(0), bar.getSelectedTab());
        // The service asks for the battery settings in a new task, as a phone requires of a service.
        Intent settings = phone.notOpened.get(0);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No server answers: the service reports the app disconnected.
        phone.runUntil(() -> activity.actionBarTitleView.getCurrentTextColor() == Color.RED, 10_000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Title: changezVotreLogin (red)"));
        assertTrue(phone.toasts().contains("Pririfen : L'accès a internet n'est pas valide"));

        phone.selectTab("Messages");
        assertTrue(activity.getFragmentManager().findFragmentByTag("Messages").isVisible());
        phone.selectTab("Preferences");
        assertTrue(phone.screen().contains("- Mode de notification"));
        phone.selectTab("Indicateurs");
        activity.findViewById(R.id.tab_fragment_indicateurs_synthese_ajouter).performClick();
        phone.tick();
        assertTrue(phone.screen().contains("Aucun indicateur disponible"));
        phone.stop();
    }
}
