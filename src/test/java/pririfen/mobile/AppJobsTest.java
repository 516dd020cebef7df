/*
 * Drives the app end to end under Robolectric against an alerts server started for each test. A
 * second logged-in sync client acts as another device, changing thresholds on the server and
 * reading indicators back as the server holds them. Each test stores a login in shared
 * preferences, then starts the activity or boots the service through Phone, and waits with
 * runUntil for the grid, title, dialogs or toasts to reach the expected state. Helpers find grid
 * cells by indicator type, open the details and threshold dialogs, and wait until async tasks end,
 * so each tap meets a settled screen.
 */
package pririfen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alertsserver.AlertsServer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.steema.teechart.TChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pririfen.jsonws.SyncClient;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;
import pririfen.mobile.messages.AlertMessageNotification;
import pririfen.mobile.scheduledjobs.ExampleJobService;
import pririfen.mobile.service.PririfenService;

/**
 * Each job of the app, from its start as a phone starts it, to its result on the screen and on
 * the alerts server (the stand-in, on the seed's data, at the port the app uses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealSleep.class, SteadyConfiguration.class})
public class AppJobsTest {

    // Started before each test and stopped after it.
    private AlertsServer server;
    // Logged in as demo. It changes thresholds behind the app's back and reads indicator state
    // from the server.
    private SyncClient otherDevice;
    // JUnit builds a new test instance for each test, so every test gets its own Phone.
    private final Phone phone = new Phone();

    @Before
    public void startServer() throws Exception {
        // Listens on port 80, the port the other device connects to on the next line. The second
        // argument is 30 minutes in milliseconds.
        server = AlertsServer.start(80, 30 * 60_000L);
        otherDevice = new SyncClient("127.0.0.1", 80);
        // Logged in before any test body runs, so tests can call changeIndicateurParamSeuil
        // straight away.
        otherDevice.login("demo", "demo");
    }

    @After
    public void stop() throws Exception {
        // The order is the phone first, then the other client, then the server that both of them
        // talk to.
        phone.stop();
        otherDevice.stop();
        server.stop();
    }

    /** The login the user entered earlier, and the notification mode. */
    private void enteredEarlier(String login, String password, String mode) {
        // commit writes synchronously, so the values are in place before the activity or service
        // reads them at start.
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("login", login)
                .putString("password", password).putString("NotificationsMode", mode).commit();
    }

    private GridView grid() {
        // Returns null until the indicators tab has inflated its grid, which is why runUntil
        // conditions check for null first.
        return (GridView) phone.activity().findViewById(R.id.tab_fragment_indicateurs_synthese_gridview_actifs);
    }

    private IndicateursScreenActivity startConnected() {
        enteredEarlier("demo", "demo", "3");
        IndicateursScreenActivity activity = phone.start();
        // The grid shows three cells out of the server's five indicators, as the boot test counts.
        // The other two are the inactive ones that the Ajouter dialog offers.
        assertTrue(phone.runUntil(() -> grid() != null && grid().getCount() == 3, 20_000));
        tasksEnded();
        return activity;
    }

    /** As a user does, the next tap comes after the refresh task has ended. */
    private void tasksEnded() {
        // The assert fails if some task is still running after 20 s.
        assertTrue(phone.runUntil(phone::asyncTasksEnded, 20_000));
    }

    // Both text and color are checked, because the title keeps "demo" when the connection or the
    // password fails and only its color turns red.
    private boolean titleIs(String text, int color) {
        return phone.activity().actionBarTitleView.getText().toString().equals(text)
                && phone.activity().actionBarTitleView.getCurrentTextColor() == color;
    }

    private Dialog shownDialog() {
        // Fails the test if no dialog was ever created or if the newest one was dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    // Depth-first search that returns the first view of the given type, root included, or null if
    // there is none. A view that is not a ViewGroup ends the loop at once.
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void tapCell(int position) {
        // Builds a fresh view of the cell and clicks it, with position passed as both position and
        // id. tick then runs the main looper so the resulting dialog shows.
        grid().performItemClick(grid().getAdapter().getView(position, null, grid()), position, position);
        phone.tick();
    }

    /** Position in the grid of the indicator of that type ("Gel", "Watermark", "Humidité decagon"). */
    private int cell(String type) {
        // Lookup by type keeps tests independent of cell order, which changes as click counts
        // reorder the grid.
        for (int i = 0; i < grid().getCount(); i++) {
            if (((IndicateurViewWrapper) grid().getAdapter().getItem(i)).getType().equals(type)) {
                return i;
            }
        }
        throw new AssertionError("no cell " + type);
    }

    /** Opens the details of the indicator of that type, then its threshold dialog. */
    private Dialog openThresholds(String type) {
        tapCell(cell(type));
        // This button in the details dialog opens the threshold editor. The tick lets that editor
        // show before shownDialog reads the newest dialog.
        shownDialog().findViewById(R.id.dialog_fragment_indicateur_shortview_button).performClick();
        phone.tick();
        return shownDialog();
    }

    private void pressAndWaitForTheGrid(Dialog dialog, int button, String cellText) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // The cell text changes only after the save reaches the server and the grid is refreshed,
        // so the wait allows up to 30 s.
        assertTrue(phone.runUntil(() -> phone.screen().contains(cellText), 30_000));
    }

    @Test
    public void startAndConnectShowsTheLoginInBlack() {
        startConnected();
        assertTrue(titleIs("demo", Color.BLACK));
        // Both service flags must be up: internet reachable and session open.
        assertTrue(phone.service().isCurrentInternetStatus() && phone.service().isCurrentPririfenSessionStatus());
    }

    @Test
    public void preferencesEnteredInTheirTabMakeTheServiceLogIn() {
        phone.start();
        // With no stored login, the title shows the placeholder in red and a toast reports the bad
        // login.
        assertTrue(phone.runUntil(() -> titleIs("changezVotreLogin", Color.RED), 20_000));
        assertTrue(phone.toasts().contains("Pririfen : Login et/ou mot de passe incorrect"));

        phone.setPreference("login", "demo");
        phone.runFor(1000);
        phone.setPreference("password", "demo");
        phone.selectTab("Indicateurs");
        assertTrue(phone.runUntil(() -> titleIs("demo", Color.BLACK) && grid().getCount() == 3, 20_000));

        phone.setPreference("password", "wrong");
        assertTrue(phone.runUntil(() -> titleIs("demo", Color.RED), 20_000));
        // There are two such toasts in all: one from the start with no login, and one after the
        // wrong password.
        assertEquals(2, Collections.frequency(phone.toasts(), "Pririfen : Login et/ou mot de passe incorrect"));
    }

    @Test
    public void theServicesOwnCheckFetchesTheIndicatorsThatTheGridShows() throws Exception {
        enteredEarlier("demo", "demo", "3");
        // Boot starts only the service and no activity, so the five indicators come from the
        // service's own check.
        phone.boot();
        // The service's CHECK alarm, 5 s after its start, fetches the indicators.
        assertTrue(phone.runUntil(() -> phone.service().getCurrentIndicateursList().size() == 5, 20_000));
        // With the server gone, the grid built below can only use what the service already
        // fetched.
        server.stop();

        phone.start();
        assertTrue(phone.runUntil(() -> grid() != null && grid().getCount() == 3, 20_000));
        String[] cells = phone.screen().split("\n");
        // Cell rows start at index 2 of the screen dump. indexOf plus 7, the length of "il y a ",
        // keeps that phrase and cuts off the age after it, which depends on the clock.
        assertEquals("  - (bullet_green_32x32) | Watermark | Parcelle Nord | 30  cm :  45 kPa | 60  cm :  72 kPa | il y a "
                , cells[2].substring(0, cells[2].indexOf("il y a ") + 7));
        assertTrue(cells[3], cells[3].startsWith("  - (bullet_green_32x32) | Gel | Parcelle Nord | T° humide : 2.4 °C | Seuil : 0.5 °C | il y a "));
        assertTrue(cells[4], cells[4].startsWith("  - (bullet_yellow_32x32) | Humidité decagon | Verger Sud | Valeur à  10 cm : 24.0 % | Valeur à  30 cm : 39.0 % |"));
    }

    /** Another device sets the gel threshold to 1.2; then the user taps Refresh. */
    private ProgressDialog refreshAfterAChangeElsewhere() throws Exception {
        startConnected();
        // Indicator 2 is the gel indicator. next waits for the server's reply, so the change is
        // stored before the refresh asks for it.
        otherDevice.client.changeIndicateurParamSeuil(2L, "Seuil d'alerte", "1.2", "DUMMY");
        otherDevice.next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        shadowOf(phone.activity()).clickMenuItem(R.id.menu_tab_refresh);
        // Read right after the click, before any tick, to catch the progress dialog while the
        // refresh is still running.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refreshFromTheMenuFetchesWithAProgressDialog() throws Exception {
        ProgressDialog progress = refreshAfterAChangeElsewhere();
        assertTrue(progress.isShowing());
        assertTrue(phone.runUntil(() -> !progress.isShowing(), 20_000));
        assertTrue(phone.screen().contains("Seuil : 1.2 °C"));
    }

    @Test
    public void aCheckAlarmHandledRightAfterARefreshLeavesTheRefreshsFetchRunning() throws Exception {
        ProgressDialog progress = refreshAfterAChangeElsewhere();
        // The refresh's request waits on the main thread, and the CHECK alarm that falls due
        // meanwhile is queued behind it: the service queues its fetch, then handles the CHECK.
        Thread.sleep(500);
        Intent check = new Intent(phone.app, PririfenService.class).putExtra("CHECK", "CHECK");
        // Posted to the main looper instead of called directly, so it queues behind the work
        // already waiting there.
        new Handler(Looper.getMainLooper()).post(() -> phone.startService(check));
        phone.tick();
        assertTrue(phone.runUntil(() -> !progress.isShowing(), 20_000));
        assertTrue(phone.screen().contains("Seuil : 1.2 °C"));
    }

    @Test
    public void aTapOpensTheDetailsWithTheChartAndCountsInTheCacheAcrossARecreation() throws Exception {
        startConnected();
        tapCell(2);
        Dialog details = shownDialog();
        // The chart is found by its class because it is looked up without an id.
        TChart chart = (TChart) find(details.getWindow().getDecorView(), TChart.class);
        assertNotNull(chart);
        // Cell 2 is the decagon indicator in Verger Sud, as the next line checks.
        assertEquals(2, chart.getSeries().size());
        assertTrue(phone.screen().contains("Humidité decagon | Verger Sud"));
        details.findViewById(R.id.closeButton).performClick();

        // Recreated while a refresh waits for its answer: that task ends, and so do the new ones.
        shadowOf(phone.activity()).clickMenuItem(R.id.menu_tab_refresh);
        // Recreating during a refresh checks that the old task still ends and that the new
        // activity fills its grid again.
        phone.activityController.recreate();
        assertTrue(phone.runUntil(() -> grid().getCount() == 3, 20_000));
        tasksEnded();
        // The clicked indicator now comes first.
        assertTrue(phone.screen().split("\n")[2].contains("Humidité decagon | Verger Sud"));
        String cache = new String(Files.readAllBytes(new File(phone.app.getCacheDir(), "agspCache.txt").toPath()));
        // The click is stored in the cache file under the key of indicator id 3, holding an array.
        assertTrue(cache, cache.contains("\"3\":["));
    }

    @Test
    public void thresholdsOfEachTypeAreSavedCheckedAndShown() throws Exception {
        startConnected();
        // gel: the picker, from -30.0 by tenths, shows a threshold set elsewhere between two
        // tenths at the nearest one; 3.0 is above the newest wet temperature
        otherDevice.client.changeIndicateurParamSeuil(2L, "Seuil d'alerte", "2.46", "DUMMY");
        otherDevice.next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        shadowOf(phone.activity()).clickMenuItem(R.id.menu_tab_refresh);
        assertTrue(phone.runUntil(() -> phone.screen().contains("Seuil : 2.5 °C"), 20_000));
        tasksEnded();
        Dialog gel = openThresholds("Gel");
        // The picker counts tenths from -30.0, so (2.5 + 30) × 10 = 325, and 330 stands for 3.0
        // °C.
        assertEquals(325, ((NumberPicker) gel.findViewById(R.id.gel_editor_numberpicker_unite)).getValue());
        ((NumberPicker) gel.findViewById(R.id.gel_editor_numberpicker_unite)).setValue(330);
        // 3.0 is above the wet temperature of 2.4, so the cell turns red and the server marks the
        // indicator ALERT.
        pressAndWaitForTheGrid(gel, AlertDialog.BUTTON_POSITIVE, "(bullet_red_32x32) | Gel | Parcelle Nord | T° humide : 2.4 °C | Seuil : 3.0 °C");
        assertEquals("3.0", otherDevice.indicator(2).getParametresSeuilsAlerteMap().get("Seuil d'alerte"));
        assertEquals("ALERT", otherDevice.indicator(2).getCurrentStatus());

        // watermark: the generic dialog; an empty field stays as it is on +0.2, then a value typed
        // with a decimal comma, +0.2 twice and -0.2 once
        tasksEnded();
        Dialog watermark = openThresholds("Watermark");
        EditText value = (EditText) watermark.findViewById(R.id.seuil_editor_seuilValue);
        assertEquals("120", value.getText().toString());
        value.setText("");
        watermark.findViewById(R.id.seuil_editor_increment).performClick();
        // An increment on an empty field leaves it empty instead of starting from zero.
        assertEquals("", value.getText().toString());
        value.setText("70,0");
        watermark.findViewById(R.id.seuil_editor_increment).performClick();
        watermark.findViewById(R.id.seuil_editor_increment).performClick();
        watermark.findViewById(R.id.seuil_editor_decrement).performClick();
        // "70,0" is read as 70.0, then +0.2, +0.2 and -0.2 give 70.2. It is written with a dot,
        // the same string the server then stores.
        assertEquals("70.2", value.getText().toString());
        pressAndWaitForTheGrid(watermark, AlertDialog.BUTTON_POSITIVE, "(bullet_red_32x32) | Watermark | Parcelle Nord");
        assertEquals("70.2", otherDevice.indicator(1).getParametresSeuilsAlerteMap().get("Seuil d'alerte"));

        // decagon: the list of depths, then one depth's editor
        tasksEnded();
        Dialog decagon = openThresholds("Humidité decagon");
        ListView depths = (ListView) decagon.findViewById(R.id.dialog_fragment_indicateurs_decagon_soil_seuil_editor_list);
        // Row 0 is the 10 cm depth, as the row text read after the edit confirms.
        depths.performItemClick(depths.getAdapter().getView(0, null, depths), 0, 0);
        phone.tick();
        Dialog single = shownDialog();
        ((NumberPicker) single.findViewById(R.id.decagon_editor_numberpicker_unite)).setValue(25);
        ((NumberPicker) single.findViewById(R.id.decagon_editor_numberpicker_decimale)).setValue(5);
        ((AlertDialog) single).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.tick();
        // The row updates on the single-depth editor's OK. Only the outer dialog's OK sends the
        // value to the server, as "Seuil bas d10cm".
        assertEquals("Profondeur 10 cm : 25.5 %", ((android.widget.TextView) depths.getAdapter().getView(0, null, depths)
                .findViewById(R.id.row_decagon_soil_profondeur)).getText().toString());
        pressAndWaitForTheGrid(decagon, AlertDialog.BUTTON_POSITIVE, "(bullet_red_32x32) | Humidité decagon | Verger Sud");
        assertEquals("25.5", otherDevice.indicator(3).getParametresSeuilsAlerteMap().get("Seuil bas d10cm"));
    }

    @Test
    public void aLongPressAndOuiDeactivatesWhileNonChangesNothing() throws Exception {
        startConnected();
        // The listener is called directly with a fresh view of cell 0, the Watermark indicator
        // that the prompt names.
        AdapterView.OnItemLongClickListener longPress = grid().getOnItemLongClickListener();
        longPress.onItemLongClick(grid(), grid().getAdapter().getView(0, null, grid()), 0, 0);
        phone.tick();
        assertTrue(phone.screen().contains("Voulez vous desactiver l'alerte Watermark pour l'AGRIBASE?"));
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Non sends nothing: a second later the indicator is still active on the server and the
        // grid still has three cells.
        phone.runFor(1000);
        assertTrue(otherDevice.indicator(1).isActif());
        assertEquals(3, grid().getCount());

        longPress.onItemLongClick(grid(), grid().getAdapter().getView(0, null, grid()), 0, 0);
        phone.tick();
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Oui deactivates indicator 1 on the server, and the grid drops its cell.
        assertTrue(phone.runUntil(() -> grid().getCount() == 2 && !phone.screen().contains("Watermark"), 30_000));
        assertFalse(otherDevice.indicator(1).isActif());
    }

    @Test
    public void ajouterActivatesTheCheckedInactiveIndicators() throws Exception {
        startConnected();
        phone.activity().findViewById(R.id.tab_fragment_indicateurs_synthese_ajouter).performClick();
        phone.tick();
        AlertDialog dialog = (AlertDialog) shownDialog();
        ListView inactive = (ListView) dialog.findViewById(R.id.dialog_fragment_inactive_indicateurs_listview);
        // The two inactive indicators, 4 and 5, are the ones missing from the three-cell grid.
        assertEquals(2, inactive.getAdapter().getCount());
        inactive.performItemClick(inactive.getAdapter().getView(0, null, inactive), 0, 0);
        inactive.performItemClick(inactive.getAdapter().getView(1, null, inactive), 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both activations must reach the server before the grid shows five cells, which can take
        // up to 40 s.
        assertTrue(phone.runUntil(() -> grid().getCount() == 5, 40_000));
        assertTrue(otherDevice.indicator(4).isActif() && otherDevice.indicator(5).isActif());

        phone.runFor(1000);
        phone.activity().findViewById(R.id.tab_fragment_indicateurs_synthese_ajouter).performClick();
        phone.tick();
        // Once every indicator is active, the dialog reports that none is available.
        assertTrue(phone.screen().contains("Aucun indicateur disponible"));
    }

    /** The gel threshold raised above the newest wet temperature, through its picker. */
    private void turnGelRed() {
        // A picker value of 330 is 3.0 °C, above the 2.4 °C wet temperature, so the gel status
        // goes red after Valider.
        Dialog gel = openThresholds("Gel");
        ((NumberPicker) gel.findViewById(R.id.gel_editor_numberpicker_unite)).setValue(330);
        ((AlertDialog) gel).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private MediaPlayer player() {
        // Reads the activity's private player by reflection; null means no ring is set up.
        return ReflectionHelpers.getField(phone.activity(), "mMediaPlayer");
    }

    private boolean messagesDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Matched by its messages list view, so another dialog that happens to show the same text
        // does not count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.messages_list_id) != null
                && phone.screen().contains(text);
    }

    @Test
    public void aStatusChangeRaisesTheAlarmMessagesAndTheUrgentRing() {
        IndicateursScreenActivity activity = startConnected();
        turnGelRed();
        // The status change reaches the app through the service and opens the messages dialog with
        // the red-light message.
        assertTrue(phone.runUntil(() -> messagesDialogShows("gel Parcelle Nord | Passage au feu rouge"), 30_000));
        assertTrue(player().isPlaying());
        // The ring uses the phone's default alarm sound.
        assertEquals(DataSource.toDataSource(phone.app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                shadowOf(player()).getDataSource());
        assertEquals("Passage au feu rouge", activity.getAlertMessagesNotifications().get(0).getMessage());
        assertEquals(2, activity.getAlertMessagesNotifications().get(0).getIndicateurId());

        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.tick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pressing OK stops the ring and clears the player field.
        assertEquals(null, player());
    }

    @Test
    public void stopAlarmFromTheMenuStopsTheSound() {
        IndicateursScreenActivity activity = startConnected();
        turnGelRed();
        assertTrue(phone.runUntil(() -> player() != null && player().isPlaying(), 30_000));
        MediaPlayer ringing = player();
        shadowOf(activity).clickMenuItem(R.id.menu_tab_stop_alarm);
        // The menu item stops playback at once, with no tick, and clears the field.
        assertFalse(ringing.isPlaying());
        assertEquals(null, player());
    }

    @Test
    public void theMessagesTabListsDeletesAndOpensTheCachedMessages() throws Exception {
        // Messages are written to the cache before the activity starts, so the Messages tab reads
        // them from agspCache.txt.
        CacheDataController cache = new CacheDataController(phone.app);
        cache.initialise();
        AlertMessageNotification red = new AlertMessageNotification();
        red.setType(AlertMessageNotification.STATUS_MONTE_EN_FAILED);
        red.setDate(new Date(System.currentTimeMillis() - 30 * 60_000L));
        red.setIndicateurType("Alerte gel");
        red.setAgribaseName("Parcelle Nord");
        red.setIndicateurId(2);
        red.setMessage("Passage au feu rouge");
        AlertMessageNotification connection = new AlertMessageNotification();
        connection.setType(AlertMessageNotification.CRITICAL_INTERNET_OK);
        connection.setDate(new Date(System.currentTimeMillis() - 2 * 60_000L));
        connection.setIndicateurType("N/A");
        connection.setAgribaseName("N/A");
        // Id -1 ties the message to no indicator, and its row opens no details, as checked below.
        connection.setIndicateurId(-1);
        connection.setMessage("connexion valide");
        cache.addAlertMessagesNoticiations(new ArrayList<>(List.of(red, connection)));

        startConnected();
        phone.selectTab("Messages");
        String[] rows = phone.screen().split("\n");
        // Newest first: the 2-minute-old connection message sits above the 30-minute-old red one,
        // and its N/A type shows as Connexion.
        assertEquals("  - (bullet_green_32x32) | Connexion | connexion valide | 2 minutes | (ic_fermer)", rows[2]);
        assertEquals("  - (bullet_red_32x32) | gel Parcelle Nord | Passage au feu rouge | 30 minutes | (ic_fermer)", rows[3]);

        ListView list = (ListView) phone.activity().findViewById(R.id.tab_fragment_message_notifications_list_view);
        list.getAdapter().getView(0, null, list).performClick();
        phone.tick();
        // The connection row opens no details dialog.
        assertEquals(null, phone.activity().getFragmentManager().findFragmentByTag("DialogFragmentIndicateurDetails"));
        list.getAdapter().getView(1, null, list).performClick();
        phone.tick();
        assertTrue(((DialogFragment) phone.activity().getFragmentManager().findFragmentByTag("DialogFragmentIndicateurDetails")).getDialog().isShowing());
        // The red row opens the details of indicator 2, the id stored in the message.
        assertEquals(2, phone.activity().getIndicateurToEdit().getIndicateur().getId());
        assertTrue(phone.screen().contains("T° humide : 2.4 °C"));
        shownDialog().findViewById(R.id.closeButton).performClick();
        phone.tick();

        // Deleting row 0 removes the connection message from the list and from the cache file.
        list.getAdapter().getView(0, null, list).findViewById(R.id.messages_list_delete_image).performClick();
        phone.tick();
        assertEquals(1, list.getAdapter().getCount());
        String file = new String(Files.readAllBytes(new File(phone.app.getCacheDir(), "agspCache.txt").toPath()));
        assertTrue(file.contains("Passage au feu rouge") && !file.contains("connexion valide"));
    }

    @Test
    public void aLostServerTurnsTheTitleRedAfterFourProbesWithTheConnectionMessage() throws Exception {
        startConnected();
        server.stop();
        // Each refresh is one probe. The internet flag stays up through the first three failed
        // probes and drops on the fourth.
        for (int probe = 1; probe <= 4; probe++) {
            shadowOf(phone.activity()).clickMenuItem(R.id.menu_tab_refresh);
            // Waits for the activity's pending flag to clear before the service's flag is read.
            assertTrue(phone.runUntil(() -> !phone.activity().refreshDataIsPending, 40_000));
            tasksEnded();
            assertEquals(probe < 4, phone.service().isCurrentInternetStatus());
        }
        assertTrue(phone.screen(), phone.runUntil(() -> messagesDialogShows("Connexion | Problème de connexion"), 20_000));
        assertTrue(titleIs("demo", Color.RED));
        assertTrue(phone.toasts().contains("Pririfen : L'accès a internet n'est pas valide"));
        // The messages dialog closes itself after 10 s.
        assertTrue(phone.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 15_000));

        // Offline, the threshold dialog says so, and its Valider stores nothing.
        assertEquals(3, grid().getCount());
        Dialog offline = openThresholds("Watermark");
        // Offline, the dialog shows this message in place of the editor.
        assertTrue(phone.screen().contains("Impossible de changer le seuil"));
        ((AlertDialog) offline).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.runFor(500);
        // Valider still closes the dialog.
        assertFalse(offline.isShowing());
    }

    @Test
    public void bootStartsTheServiceAndTheJobsCheckRunsACheck() throws Exception {
        enteredEarlier("demo", "demo", "3");
        phone.boot();
        assertNotNull(phone.service());
        // Right after boot the list is empty, because the service's first fetch has not run yet.
        assertTrue(phone.service().getCurrentIndicateursList().isEmpty());

        ExampleJobService job = Robolectric.buildService(ExampleJobService.class).create().get();
        // The job is started with null parameters. After deliver, the service holds all five
        // indicators.
        job.onStartJob(null);
        phone.deliver();
        assertEquals(5, phone.service().getCurrentIndicateursList().size());
        job.onStopJob(null);
    }
}
