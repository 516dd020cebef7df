package pririfen.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.pririfen.jsonws.AgspJsonWsClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import pririfen.mobile.service.PririfenService;

/**
 * Plays the phone's part for the app under Robolectric: it launches the activity from the
 * manifest, creates the service and answers the activity's bindService with the service's binder,
 * hands the intents the app starts or schedules to their components, and runs the main looper in
 * real time. It can also print what the screen shows and take a screenshot.
 */
public class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<PririfenService> serviceController;
    ActivityController<IndicateursScreenActivity> activityController;
    private int startId = 0;
    private int toastsPrinted = 0;
    private long lastTick = System.nanoTime();
    private final AtomicInteger asyncTasksNotEnded = new AtomicInteger();
    /** The activities that the app starts and that are not its own, such as system settings. */
    final List<Intent> notOpened = new ArrayList<>();

    /** A new process: its own client of the alerts server and its own AsyncTask thread. */
    public Phone() {
        ReflectionHelpers.setStaticField(PririfenService.class, "agspClient", null);
        ExecutorService asyncTaskThread = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            asyncTasksNotEnded.incrementAndGet();
            asyncTaskThread.execute(() -> {
                try {
                    task.run();
                } finally {
                    asyncTasksNotEnded.decrementAndGet();
                }
            });
        });
        // the phone's ringtones, a minute long each, and its alarm volume
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2, 0);
        for (int type : new int[] {RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(type)),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    /** Opens the app from the launcher. */
    public IndicateursScreenActivity start() {
        if (serviceController == null) {
            createService();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activityController = Robolectric.buildActivity(IndicateursScreenActivity.class, launch).setup();
        deliver();
        return activity();
    }

    /** Creates the service; its binder is what the activity's bindService gets. */
    private void createService() {
        serviceController = Robolectric.buildService(PririfenService.class).create();
        Intent bind = new Intent(PririfenService.class.getName()).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PririfenService.class),
                serviceController.get().onBind(bind));
    }

    /** Sends BOOT_COMPLETED to the receivers the manifest declares for it. */
    public void boot() throws ReflectiveOperationException {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, boot);
        }
        deliver();
    }

    /** Closes the activity, stops the service and ends the process's client, as the phone does when it shuts down. */
    public void stop() {
        if (activityController != null) {
            activityController.pause().stop().destroy();
        }
        serviceController.destroy();
        ((AgspJsonWsClient) ReflectionHelpers.getStaticField(PririfenService.class, "agspClient")).stopAndKillAll();
    }

    /** Whether every AsyncTask the app started has ended, as a user sees before the next tap. */
    public boolean asyncTasksEnded() {
        return asyncTasksNotEnded.get() == 0;
    }

    public IndicateursScreenActivity activity() {
        return activityController.get();
    }

    public PririfenService service() {
        return serviceController.get();
    }

    /** Runs the phone for ms of real time. */
    public void runFor(long ms) {
        runUntil(() -> false, ms);
    }

    /** Runs the phone until done answers true, or timeoutMs of real time; answers done. */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            tick();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Runs what is due on the main looper, hands on intents, then runs what they gave. */
    public void tick() {
        catchUp();
        deliver();
        catchUp();
    }

    /**
     * Moves the main looper's clock by the real time gone since the process started, in whole
     * milliseconds (the rest counts next time), and runs what is due, so that what the app posts
     * next is timed from the real time (the app blocks its main thread for seconds).
     */
    private void catchUp() {
        long ms = (System.nanoTime() - lastTick) / 1_000_000;
        lastTick += ms * 1_000_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Hands every started service, due alarm and started activity to its component. */
    public void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            catchUp();
            startService(intent);
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowAlarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                catchUp();
                alarms.cancel(alarm.operation);
                firePendingIntent(alarm.operation);
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            catchUp();
            ComponentName component = intent.getComponent();
            if (component != null && component.getClassName().equals(IndicateursScreenActivity.class.getName())) {
                if (activityController == null) {
                    activityController = Robolectric.buildActivity(IndicateursScreenActivity.class, intent).setup();
                } else {
                    activityController.newIntent(intent);
                }
            } else {
                System.out.println("(phone) not opened: " + intent);
                notOpened.add(intent);
            }
        }
    }

    void startService(Intent intent) {
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        if (resolved != null && resolved.serviceInfo.name.equals(PririfenService.class.getName())) {
            if (serviceController == null) {
                createService();
            }
            serviceController.withIntent(intent).startCommand(0, ++startId);
        }
    }

    void firePendingIntent(PendingIntent operation) {
        Intent intent = shadowOf(operation).getSavedIntent();
        if (shadowOf(operation).isServiceIntent()) {
            startService(intent);
        } else if (shadowOf(operation).isBroadcastIntent()) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                        .getDeclaredConstructor().newInstance();
                receiver.onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Selects a tab by its text, as a tap on it does. */
    public void selectTab(String text) {
        for (int i = 0; i < activity().getActionBar().getTabCount(); i++) {
            if (activity().getActionBar().getTabAt(i).getText().equals(text)) {
                activity().getActionBar().getTabAt(i).select();
            }
        }
        tick();
    }

    /**
     * Enters a value in the Preferences tab as a user does: a tap on the preference, then the
     * text typed and OK, or the entry of that value picked in the list.
     */
    public void setPreference(String key, String value) {
        selectTab("Preferences");
        PreferenceFragment fragment = (PreferenceFragment) activity().getFragmentManager().findFragmentByTag("Preferences");
        Preference preference = fragment.findPreference(key);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        tick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (preference instanceof ListPreference) {
            int index = ((ListPreference) preference).findIndexOfValue(value);
            ListView items = dialog.getListView();
            items.performItemClick(items.getAdapter().getView(index, null, items), index, items.getAdapter().getItemId(index));
        } else {
            ((EditTextPreference) preference).getEditText().setText(value);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        tick();
    }

    /** What the screen shows: title, tabs, the selected tab's views, open dialogs, new toasts. */
    public String screen() {
        IndicateursScreenActivity activity = activity();
        StringBuilder out = new StringBuilder();
        TextView title = activity.actionBarTitleView;
        out.append("Title: ").append(title.getText()).append(" (")
                .append(title.getCurrentTextColor() == Color.RED ? "red" : title.getCurrentTextColor() == Color.BLACK ? "black" : "other")
                .append(")\nTabs:");
        for (int i = 0; i < activity.getActionBar().getTabCount(); i++) {
            CharSequence tab = activity.getActionBar().getTabAt(i).getText();
            out.append(activity.getActionBar().getSelectedTab() == activity.getActionBar().getTabAt(i) ? " [" + tab + "]" : " " + tab);
        }
        out.append('\n');
        describe(activity.findViewById(android.R.id.content), out, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("Dialog:\n");
                describe(dialog.getWindow().getDecorView(), out, "  ");
            }
        }
        List<String> toasts = toasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            out.append("Toast: ").append(toasts.get(toastsPrinted)).append('\n');
        }
        return out.toString();
    }

    /** The texts of every toast shown so far. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            texts.add(String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text")));
        }
        return texts;
    }

    /** Texts of the visible views, a line for each row of a list or grid. */
    private static void describe(View view, StringBuilder out, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                describe(list.getAdapter().getView(i, null, list), row, "");
                out.append(indent).append("- ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() > 0) {
            out.append(indent).append('(').append(view.getResources().getResourceEntryName(
                    shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId())).append(")\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().trim();
            out.append(indent).append(view instanceof Button ? "[" + text + "]" : text).append('\n');
        }
    }

    /** Writes the screen, with any open dialog over it, as a PNG. */
    public void screenshot(String file) throws IOException {
        View root = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                open.add(dialog);
            }
        }
        for (Dialog dialog : open) {
            View view = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
