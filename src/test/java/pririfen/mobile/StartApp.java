/*
 * Runs the whole app for a person to look at, driven by system properties: it starts the
 * AlertsServer unless server=off, opens the app through Phone, and logs in through the Preferences
 * tab when a login is given. After letting the app run, it prints and screenshots the Indicateurs
 * tab, each grid cell's details dialog, the Messages and Preferences tabs and the add screen. The
 * files go under target/. It then stops the phone and, if started, the server.
 */
package pririfen.mobile;

import alertsserver.AlertsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would and prints its screens (see README: the start command).
 * The alerts server stand-in runs beside it on port 80, unless server=off.
 * Properties: login, password, mode (NotificationsMode 0-3), seconds (how long it runs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealSleep.class, SteadyConfiguration.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    // The shadows in the class's Config make SystemClock.sleep wait in real time and keep window
    // relayouts from forcing configuration changes.
    @Test
    public void start() throws Exception {
        // The server gets port 80 and thirty minutes expressed in milliseconds; with server=off it
        // stays null, which the check before server.stop relies on.
        AlertsServer server = "off".equals(System.getProperty("server")) ? null : AlertsServer.start(80, 30 * 60_000L);
        Phone phone = new Phone();
        phone.start();
        // Three seconds of real time let the app settle before the first preference is touched.
        phone.runFor(3000);
        if (System.getProperty("login") != null) {
            phone.setPreference("login", System.getProperty("login"));
            phone.setPreference("password", System.getProperty("password", ""));
            // The mode defaults to "3", and the password to an empty string.
            phone.setPreference("NotificationsMode", System.getProperty("mode", "3"));
            phone.selectTab("Indicateurs");
        }
        // The seconds property defaults to 10, so the phone runs for 10 000 ms.
        phone.runFor(1000L * Integer.parseInt(System.getProperty("seconds", "10")));
        System.out.println("==== Indicateurs\n" + phone.screen());
        phone.screenshot("target/screen-indicateurs.png");
        android.widget.GridView grid = (android.widget.GridView) phone.activity().findViewById(R.id.tab_fragment_indicateurs_synthese_gridview_actifs);
        for (int i = 0; i < grid.getCount(); i++) {
            // The row index is passed as the item id as well.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            phone.tick();
            System.out.println("==== Details " + (i + 1) + "\n" + phone.screen());
            phone.screenshot("target/screen-details-" + (i + 1) + ".png");
            // Dismissing the details dialog keeps the next screen() and screenshot to the next
            // cell's dialog alone, since both show every dialog still open.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            phone.tick();
        }
        phone.selectTab("Messages");
        System.out.println("==== Messages\n" + phone.screen());
        phone.selectTab("Preferences");
        System.out.println("==== Preferences\n" + phone.screen());
        phone.selectTab("Indicateurs");
        phone.activity().findViewById(R.id.tab_fragment_indicateurs_synthese_ajouter).performClick();
        phone.tick();
        System.out.println("==== Ajouter\n" + phone.screen());
        phone.screenshot("target/screen-ajouter.png");
        // The phone stops its service and its server client first; the server is stopped only if
        // it was started.
        phone.stop();
        if (server != null) {
            server.stop();
        }
    }
}
