/*
 * Hosts the main screen: three action-bar tabs (indicators, alert messages, preferences) over data
 * supplied by PririfenService, which it starts as a foreground service, binds to and talks with
 * through a pair of Messengers. Requests go out as messages: registration once bound, forced data
 * retrieval, saving an indicator's activation or thresholds, new login and password, and a fetch
 * after an alarm. The only reply handled, MSG_S2A_SET_CURRENT_VALUES, arrives on the main-thread
 * handler, which updates connection flags, login and indicator list, rings and shows the message
 * list if an alarm was pending, then refreshes the tab fragments. Two AsyncTasks show a progress
 * dialog and poll volatile flags every 100 ms until the handler, onResume, onDestroy or the save
 * call itself clears them. An intent marked "FROM ALARM" triggers the alarm fetch at once when
 * bound, or defers it until onServiceConnected.
 */
package pririfen.mobile;

import pririfen.mobile.adapters.AlerMessagesNotificationAdapterListener;
import pririfen.mobile.indicateurs.IndicateurViewWrapper;
import pririfen.mobile.indicateurs.IndicateurViewWrapperFactory;
import pririfen.mobile.messages.AlertMessageNotification;
import pririfen.mobile.service.PririfenService;
import pririfen.mobile.service.ConnectionAndDataInformations;
import pririfen.mobile.service.ConnectionAndDataInformationsParcelable;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides being the activity, it is the callback target of the tab fragments and dialogs, serving
 * them the indicator list, the clicked indicator, the cached alert messages and the connection
 * state, and relaying their save requests to the service.
 */
public class IndicateursScreenActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener, DialogFragmentIndicateursSeuilsChangeeListener, AlerMessagesNotificationAdapterListener, DialogFragmentIndicateurlActivationEditionListener, DialogFragmenInactiveIndicateursListListener, TabFragmentIndicateursSyntheseListener {

    private static final String TAG = "AGSP " + IndicateursScreenActivity.class.getSimpleName();

    /**
     * Login reported by the last service reply or restored from saved state; shown as the
     * action-bar title.
     */
    String login = "";

    private boolean internetConnected = false;

    private boolean pririfenConnected = false;

    /**
     * While true, a failed connection shows a toast even if it was already failing before; cleared
     * after the first failed reply and set again by the refresh menu item.
     */
    private boolean isTheFirstExecution = true;

    private Timer timer;

    private ArrayList<AgspJsonIndicateurAlertConfiguration> indicateurs = new ArrayList<AgspJsonIndicateurAlertConfiguration>();

    TabFragmentIndicateursSynthese mIndicsGlobaleViewFragment = null;
    TabFragmentAlertMessageNotifications mMessagesNotificationViewFragment = null;

    TextView actionBarTitleView = null;

    private CacheDataController agspCache = null;

    private MediaPlayer mMediaPlayer = null;

    private boolean mIsDiplayed = false;

    String sonnerieMode = "3";

    /**
     * Set by dealAlarm and consumed by the next service reply, which then shows the message list
     * and plays the ring.
     */
    private boolean mIsInAlarm = false;

    ActionBar.Tab mTabIndicateurs = null;
    ActionBar.Tab mTabMessages = null;
    ActionBar.Tab mTabPreferences = null;

    /**
     * Volatile because RefreshDataWithProgressBar polls it from its worker thread while the main
     * thread clears it when a reply arrives.
     */
    volatile boolean refreshDataIsPending = false;

    /**
     * Polled the same way by SeuilParamChangeOnServerWithProgressBar; cleared by
     * agspMiseAJourDesSeuilsImpl itself on both its send and RemoteException paths.
     */
    volatile boolean refreshMiseAJourDesSeuilIsPending = false;

    /**
     * Indicator selected in the grid; read by the threshold dialogs through getIndicateurToEdit
     * and sent by agspMiseAJourDesSeuilsImpl.
     */
    IndicateurViewWrapper indicateurWrapperClicked = null;

    IndicateurViewWrapperFactory factory = null;

    DialogFragmentMessagesList mDialogMessage = null;

    /**
     * Scheduled in onCreate; it runs on the Timer's own background thread, not the main thread.
     */
    private TimerTask updateUiTask = new TimerTask() {
        @Override
        public void run() {
            Log.i(TAG, "updateUi()");
            updateUi();
        }
    };


    /**
     * messengerVersService wraps the service's binder and is null until onServiceConnected;
     * messengerFromService wraps the handler and goes out as replyTo so the service can answer.
     */
    Messenger messengerVersService = null;
    Messenger messengerFromService = null;

    /**
     * Référence vers un handler permettant de recevoir les messages provenant du service.
     * C'est le moyen principal par lequel l'état du service et donc de l'application va être mis à jour.
     */
    @SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

       @Override
       public void handleMessage(Message message) {
            Log.i(TAG, "handleMessage() (" + hashCode() + ")");
            // Added on every incoming message so the window can appear above the lock screen when
            // the service pushes data, for example after an alarm.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            switch(message.what) {
                // The only message the service sends here: informations venant du service.
                case PririfenService.MSG_S2A_SET_CURRENT_VALUES:
                    // The bundle was unmarshalled without the app's class loader; setting it lets
                    // getParcelable rebuild the app's own Parcelable class.
                    message.getData().setClassLoader(getClassLoader());
                    // Any reply counts as the answer to a pending refresh, which lets a waiting
                    // RefreshDataWithProgressBar finish.
                    refreshDataIsPending = false;
                    boolean previousInternetCon = internetConnected;
                    boolean previousPririfenCon = pririfenConnected;
                    ConnectionAndDataInformationsParcelable parcelableConnectionAndDataInfo = (ConnectionAndDataInformationsParcelable)message.getData().
                    		getParcelable("DATA_AND_INFO");
                    ConnectionAndDataInformations connexAndDataInfo = parcelableConnectionAndDataInfo.mConnectionAndDataInfo;
                    Log.i(TAG, "/////////////////////////////////////////////// ACTIVITY RECEIVE DATA FROM SERVICE ///////////////////////////////////////////");
                    Log.i(TAG, "ACTIVITIES RECEIVE MSG_S2A_SET_CURRENT_VALUES with " + connexAndDataInfo.toString());
                    internetConnected = connexAndDataInfo.isInternetActive();
                    pririfenConnected = connexAndDataInfo.isPririfenSessionOpen();
                    login = connexAndDataInfo.getPririfenLogin();
                    if (pririfenConnected) {
                        indicateurs.clear();
                        indicateurs.addAll(connexAndDataInfo.getIndicateurs());
                        // The wrapper keeps a copy of the indicator, so it is rebuilt from the
                        // fresh entry with the same id; if no id matches, the old wrapper is kept.
                        if(indicateurWrapperClicked != null)
                        for(AgspJsonIndicateurAlertConfiguration indic : indicateurs) {
                            if(indic.getId() == indicateurWrapperClicked.getIndicateur().getId()) {
                                indicateurWrapperClicked = instanciateIndicateurViewWrapper(indic);
                                break;
                            }
                        }
                    }

                    actionBarTitleView.setText(login);
                    if (internetConnected && pririfenConnected) {
                        actionBarTitleView.setTextColor(Color.BLACK);
                    }
                    else {
                        actionBarTitleView.setTextColor(Color.RED);
                        // A toast appears only on a change of state or on the first execution:
                        // previous true and now false gives a toast; false twice in a row after
                        // the first reply gives none. The internet check takes priority over the
                        // login check.
                        if(!internetConnected && (previousInternetCon || isTheFirstExecution)) {
                            Toast.makeText(IndicateursScreenActivity.this, "Pririfen : L'accès a internet n'est pas valide", Toast.LENGTH_LONG).show();
                        } else if(!pririfenConnected && (previousPririfenCon || isTheFirstExecution)) {
                            Toast.makeText(IndicateursScreenActivity.this, "Pririfen : Login et/ou mot de passe incorrect", Toast.LENGTH_LONG).show();
                        }
                        isTheFirstExecution = false;
                    }

                    // Il y a une alerte, on affiche la page de la liste des messages
                    if (mIsInAlarm) {
                        mIsInAlarm = false;
                        // mIsDiplayed is true only between onResume and onPause, so the dialog is
                        // shown only to a visible activity while the ring and the caching below
                        // happen in both cases.
                        if (mIsDiplayed) {
                            if(mDialogMessage != null && mDialogMessage.getDialog() != null) {
                                mDialogMessage.dismiss();
                            }
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            // Any earlier messages dialog is removed by tag first so that only one
                            // is on screen; the commit allows state loss because this can run
                            // after state has been saved.
                            Fragment prev = getFragmentManager().findFragmentByTag("FragmentDialogMessagesList");
                            if (prev != null) {
                                try {
                                    ft.remove(prev);
                                    ft.commitAllowingStateLoss();
                                } catch (Exception ex) {
                                    // Le fragment a pu se fermer entre-temps
                                }
                            }
                            ft = getFragmentManager().beginTransaction();
                            mDialogMessage = (DialogFragmentMessagesList) Fragment.instantiate(IndicateursScreenActivity.this, DialogFragmentMessagesList.class.getName());
                            mDialogMessage.setMessages(connexAndDataInfo.getAlertMessagesList());
                            mDialogMessage.show(ft, "FragmentDialogMessagesList");
                        }
                        // Releases a player still sounding from an earlier alarm before a new one
                        // is created.
                        stopAlarm();
                        // Silent or any other value plays nothing but still caches the messages.
                        if (connexAndDataInfo.getSonnerie() == ConnectionAndDataInformations.RING_URGENT) {
                            playUrgentAlarm();
                        } else if (connexAndDataInfo.getSonnerie() == ConnectionAndDataInformations.RING_NOTIFICATION) {
                            playNotificationAlarm();
                        } else if (connexAndDataInfo.getSonnerie() == ConnectionAndDataInformations.VIBRATE) {
                            playVibraitonAlarm();
                        }
                        // Messages are stored in the cache whatever the ring mode, so the Messages
                        // tab shows them at its next update.
                        getAgspCache().addAlertMessagesNoticiations(connexAndDataInfo.getAlertMessagesList());
                    }
                    // Runs on every reply, alarm or not, so both tabs reflect the new indicator
                    // list and messages.
                    updateUi();
                    break;
                default:
                	super.handleMessage(message);
                    break;
            }

        }
    };

    boolean mBounded = false;

    boolean mMustDealWithAlarmWhenRegisterToService = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "On onCreate(Bundle savedInstanceState)");
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicateurs_screen);
        
        // First UI refresh after 3000 ms, then every 60000 ms, until onDestroy cancels the timer.
        timer = new Timer("PririfenCollectorService");
        timer.schedule(updateUiTask, 3000, 60000L);

        // Cleanup dialog message
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("FragmentDialogMessagesList");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commitAllowingStateLoss();

        // Each InnerTabListener detaches a fragment already restored under its tag, so after
        // recreation only the selected tab's fragment stays attached.
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mTabIndicateurs = actionBar.newTab();
        mTabIndicateurs.setText("Indicateurs");
        // These two instances are not added to the activity; retrieveFragmentInstance later
        // replaces them with the fragments the tab listeners add under the tags "Indicateurs" and
        // "Messages".
        mIndicsGlobaleViewFragment = (TabFragmentIndicateursSynthese) Fragment.instantiate(this, TabFragmentIndicateursSynthese.class.getName());
        mMessagesNotificationViewFragment = (TabFragmentAlertMessageNotifications) Fragment.instantiate(this, TabFragmentAlertMessageNotifications.class.getName());

        @SuppressWarnings("deprecation")
		InnerTabListener<TabFragmentIndicateursSynthese> tabListenerIndicateurs = new InnerTabListener<TabFragmentIndicateursSynthese>(this, "Indicateurs", TabFragmentIndicateursSynthese.class);
        mTabIndicateurs.setTabListener(tabListenerIndicateurs);
        actionBar.addTab(mTabIndicateurs);

        mTabMessages = actionBar.newTab();
        mTabMessages.setText("Messages");
        @SuppressWarnings("deprecation")
		InnerTabListener<TabFragmentAlertMessageNotifications> tabListenerMessages = new InnerTabListener<TabFragmentAlertMessageNotifications>(this, "Messages", TabFragmentAlertMessageNotifications.class);
        mTabMessages.setTabListener(tabListenerMessages);
        actionBar.addTab(mTabMessages);

        mTabPreferences = actionBar.newTab();
        mTabPreferences.setText("Preferences");
        mTabPreferences.setIcon(R.drawable.ic_tab_settings);
        @SuppressWarnings("deprecation")
		InnerTabListener<FragmentPreferences> tabListenerPreferences = new InnerTabListener<FragmentPreferences>(this, "Preferences", FragmentPreferences.class);
        mTabPreferences.setTabListener(tabListenerPreferences);
        actionBar.addTab(mTabPreferences);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // The title TextView belongs to the platform's action-bar layout and is found by its
        // system resource id, not by an id of this app.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id",
                "android");
        actionBarTitleView = (TextView) findViewById(titleId);
        // "changezVotreLogin" is shown until a preference is set or the service reports the real
        // login.
        String currentLogin = PreferenceManager.getDefaultSharedPreferences(this).getString("login", "changezVotreLogin");
        actionBarTitleView.setText(currentLogin);

        // The intent's action is the service class name; it is turned into an explicit intent
        // naming the single matching service, then the service is started in the foreground and
        // bound with BIND_AUTO_CREATE.
        final Intent implicitIntent = new Intent(PririfenService.class.getName());
        final Intent explicit = createExplicitFromImplicitIntent(getApplicationContext(), implicitIntent);
        startForegroundService(explicit);
        // Must exist before binding because agspConnectionRegister sends it as replyTo once the
        // connection is up.
        messengerFromService = new Messenger(handler);
        bindService(explicit, mConnectionAvecLeService, Context.BIND_AUTO_CREATE);
        // Paired with the unregister call in onDestroy; each change sends the credentials to the
        // service.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // Initialisation du cache des données
         agspCache = new CacheDataController(this);
         getAgspCache().initialise();

        factory = new IndicateurViewWrapperFactory(getAgspCache());

        getSharedPreferences("pririfen.mobile_preferences", Context.MODE_MULTI_PROCESS);


        // The screen stays on and full screen, and onRestart and the alarm path in onNewIntent set
        // the same flags again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // Binding completes asynchronously, so when not yet bound the request is flagged and run
        // by onServiceConnected instead of being lost.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("AGSP_TYPE") != null && getIntent().getExtras().getString("AGSP_TYPE").compareTo("FROM ALARM") == 0) {
            if(mBounded) {
                dealAlarm();
            } else {
                mMustDealWithAlarmWhenRegisterToService = true;
            }
        }

        // Restores what onSaveInstanceState stored: the tab is matched by its text ignoring case,
        // null parcels are skipped, and the clicked indicator gets a fresh wrapper.
        if(savedInstanceState != null) {
            String selectedTab = savedInstanceState.getString("SELECTED_TAB_TAG");
            if(selectedTab.compareToIgnoreCase("Indicateurs") == 0) {
                getActionBar().selectTab(mTabIndicateurs);
            } else if(selectedTab.compareToIgnoreCase("Messages") == 0) {
                getActionBar().selectTab(mTabMessages);
            } else if(selectedTab.compareToIgnoreCase("Preferences") == 0) {
                getActionBar().selectTab(mTabPreferences);
            }

            List<Parcelable> ls = savedInstanceState.getParcelableArrayList("INDICS");
            for(Parcelable indic : ls) {
                if(indic != null) {
                    ParcelableIndicateur indicp = (ParcelableIndicateur)indic;
                    if(indicp != null) {
                        indicateurs.add(indicp.indic);
                    }
                }
            }

            ParcelableIndicateur parcel = savedInstanceState.getParcelable("INDIC_CLICKED");
            if(parcel != null && parcel.indic != null) {
                indicateurWrapperClicked = instanciateIndicateurViewWrapper(parcel.indic);
            }
            login = savedInstanceState.getString("LOGIN");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent() (" + hashCode() + ")");
        Bundle extra = intent.getExtras();
        if (extra != null) {
            // Same alarm handling as onCreate, for an instance that is already running and
            // receives the alarm intent.
            if (extra.getString("AGSP_TYPE") != null && extra.getString("AGSP_TYPE").compareTo("FROM ALARM") == 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (mBounded) {
                    dealAlarm();
                } else {
                    mMustDealWithAlarmWhenRegisterToService = true;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        Log.i(TAG, "onSaveInstanceState(Bundle outState)");
        super.onSaveInstanceState(outState);

        // Each indicator is wrapped in ParcelableIndicateur so it can go into the bundle; the
        // selected tab is saved by its displayed text, which onCreate compares against.
        if(indicateurWrapperClicked != null)
            outState.putParcelable("INDIC_CLICKED", new ParcelableIndicateur(indicateurWrapperClicked.getIndicateur()));

        String selectedTab = getActionBar().getSelectedTab().getText().toString();
        outState.putString("SELECTED_TAB_TAG", selectedTab);

        ArrayList<Parcelable> indics = new ArrayList<Parcelable>();
        for(AgspJsonIndicateurAlertConfiguration indic : indicateurs) {
            if(indic != null) {
                indics.add(new ParcelableIndicateur(indic));
            }
        }
        outState.putParcelableArrayList("INDICS", indics);
        outState.putString("LOGIN", login);
    }
    
    @Override
    public void onRestart() {
        Log.i(TAG, "onResStart() (" + hashCode() + ")");
        super.onRestart();
        // Fragment instances may have been replaced while stopped, so references are fetched again
        // by tag before the indicators fragment is notified.
        retrieveFragmentInstance();
        mIndicsGlobaleViewFragment.onRestartCalled();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A messages dialog left open is closed when the user comes back to the activity.
        if (mDialogMessage!= null) {
            mDialogMessage.dismiss();
        }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart() (" + hashCode() + ")");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume() (" + hashCode() + ")");
        super.onResume();
        actionBarTitleView.setText(login);
        // mIsDiplayed now lets the handler show the messages dialog, and clearing the pending flag
        // releases a refresh task still waiting from before the pause.
        retrieveFragmentInstance();
        mIsDiplayed = true;
        refreshDataIsPending = false;
    }

    /**
     * Either field becomes null when no fragment was ever added under that tag, that is when its
     * tab has not yet been selected.
     */
    public void retrieveFragmentInstance() {
        mIndicsGlobaleViewFragment = (TabFragmentIndicateursSynthese) this.getFragmentManager().findFragmentByTag("Indicateurs");
        mMessagesNotificationViewFragment = (TabFragmentAlertMessageNotifications) this.getFragmentManager().findFragmentByTag("Messages");
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause() (" + hashCode() + ")");
        super.onPause();
        mIsDiplayed = false;
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop() (" + hashCode() + ")");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy() (" + hashCode() + ")");
        // Unregistration is sent while still bound, as agspConnectionUnregister does nothing once
        // mBounded is false, and before unbindService.
        timer.cancel();
        timer = null;
        agspConnectionUnregister();
        // No answer reaches this activity any more: a task still waiting for one is released.
        refreshDataIsPending = false;
        refreshMiseAJourDesSeuilIsPending = false;
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        if (mBounded) {
            unbindService(mConnectionAvecLeService);
            mBounded = false;
        }
        // Resetting the alarm flag keeps a later reply from ringing; stopAlarm releases the player
        // and the cache is saved last.
        mIsInAlarm = false;
        stopAlarm();
        getAgspCache().saveAndClose();
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Login, password and notification mode are read again whatever key changed; only login
        // and password go to the service, and nothing is sent while the service is not bound.
        String currentLogin = PreferenceManager.getDefaultSharedPreferences(this).getString("login", "changezVotreLogin");
        String currentPassword = PreferenceManager.getDefaultSharedPreferences(this).getString("password", "changezVotreLogin");
        sonnerieMode = PreferenceManager.getDefaultSharedPreferences(this).getString("NotificationsMode", "?");

        Message mess = Message.obtain();
        Log.i(TAG, "ACTIVITY SEND MSG_A2S_SET_PREFERENCES");
        mess.what = PririfenService.MSG_A2S_SET_PREFERENCES;
        mess.getData().putString("login", currentLogin);
        mess.getData().putString("password", currentPassword);
        try {
            if (messengerVersService != null) {
                messengerVersService.send(mess);
            }
        }
        catch (RemoteException ignored) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tab_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tab_refresh) {
            // Setting the first-execution flag again makes a still-failing connection show its
            // toast once more after a manual refresh.
            isTheFirstExecution = true;
            new RefreshDataWithProgressBar(this).execute();
        }
        if (item.getItemId() == R.id.menu_tab_stop_alarm) {
            stopAlarm();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only sent once bound; replyTo tells the service where to deliver MSG_S2A_SET_CURRENT_VALUES.
     */
    public void agspConnectionRegister() {
        if (mBounded) {
            try {
                Log.i(TAG, "ACTIVITY SEND MSG_A2S_REGISTER_CLIENT");
                Message msg = Message.obtain(null, PririfenService.MSG_A2S_REGISTER_CLIENT);
                msg.replyTo = messengerFromService;
                messengerVersService.send(msg);
            }
            catch (RemoteException ignored) {

            }
        }
    }

    public void agspConnectionUnregister() {
        if (mBounded) {
            try {
                // Libération de l'abonnement aux messages du noyau de l'application
                Log.i(TAG, "ACTIVITY SEND MSG_A2S_UNREGISTER_CLIENT");
                Message msg = Message.obtain(null, PririfenService.MSG_A2S_UNREGISTER_CLIENT);
                msg.replyTo = messengerFromService;
                messengerVersService.send(msg);
            }
            catch (RemoteException ignored) {

            }
        }
    }

    /**
     * Only asks for current values; the actual ringing and message dialog happen when the reply
     * reaches the handler with mIsInAlarm set. If messengerVersService is null nothing is sent and
     * the flag waits for the next reply.
     */
    private void dealAlarm() {
        Log.i(TAG, "DEAL WITH ALARM lock is done");
    	mIsInAlarm = true;
        try {
            Log.i(TAG, "ACTIVVITY SEND MSG_A2S_GET_CURRENT_VALUES_BACK_FROM_ALARM");
            Message mess = Message.obtain();
            mess.what = PririfenService.MSG_A2S_GET_CURRENT_VALUES_BACK_FROM_ALARM;
            if (messengerVersService != null) {
                messengerVersService.send(mess);
            }
        } catch (RemoteException ex) {
            Log.e(TAG, "Erreur lors de l'appel au service pririfen", ex);
        }
    }

    /**
     * Synchronized with playSound so one thread cannot release the player while another creates or
     * starts it; afterwards mMediaPlayer is always null.
     */
    public synchronized void stopAlarm() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @SuppressLint("Override")
	private synchronized void playSound(final Uri alert) {
        stopAlarm();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(getApplicationContext(), alert);
            final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
        } catch (IOException e) {
            System.out.println("OOPS");
            Log.e(TAG, "Le son d'alarme ne peut pas etre joue", e);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @SuppressLint("InlinedApi")
	private void playUrgentAlarm() {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            playSound(alert);
    }

    private void playNotificationAlarm() {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            playSound(alert);
    }

    private void playVibraitonAlarm() {
        final Vibrator vibraTelephone = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A single 300 ms vibration, used when the service reports VIBRATE as ring mode.
        vibraTelephone.vibrate(300);
    }

    private void updateUi() {
        // References are refreshed on each call because tab switches and recreation change which
        // instances are attached; a fragment not found is skipped.
        retrieveFragmentInstance();
        if(mIndicsGlobaleViewFragment != null)
            mIndicsGlobaleViewFragment.updateUi();
        if(mMessagesNotificationViewFragment != null)
            mMessagesNotificationViewFragment.updateUi();
    }

    @Override
    public void onStoreIndicateurActivationValueOnServer(final List<AgspJsonIndicateurAlertConfiguration> indics_p) {
        for(AgspJsonIndicateurAlertConfiguration indic : indics_p) {
            onStoreIndicateurActivationValueOnServer(indic);
        }
    }

    private IndicateurViewWrapper instanciateIndicateurViewWrapper(final AgspJsonIndicateurAlertConfiguration indic_p) {
        return factory.instanciateViewWrapper(indic_p);
    }

    /**
     * The flag is set before sending so the waiting task sees it; without a service messenger
     * nothing is sent and the flag stays true until a reply, onResume or onDestroy clears it.
     */
    private void agspRefreshData() {
        try {
            refreshDataIsPending = true;
            Message mess = Message.obtain();
            Log.i(TAG, "ACTIVITY SEND MSG_A2S_FORCE_RETRIEVE_DATA");
            mess.what = PririfenService.MSG_A2S_FORCE_RETRIEVE_DATA;
            if (messengerVersService != null) {
                messengerVersService.send(mess);
            }
        } catch (RemoteException ex) {
            Log.e(TAG, "Erreur lors de l'appel au service pririfen", ex);
        }
    }

    /**
     * Sends the clicked indicator's thresholds, empties the local list so old values are not
     * shown, clears the pending flag so the threshold task ends, and starts a refresh task that
     * waits for the service's answer.
     */
    public void agspMiseAJourDesSeuilsImpl() {
        try {
            Log.i(TAG, "ACTIVVITY SEND MSG_A2S_SAVE_INDICATEUR");
            Message mess = Message.obtain();
            mess.what = PririfenService.MSG_A2S_SAVE_INDICATEUR_SEUILS_PARAM;
            ParcelableIndicateur parcelIndic = new ParcelableIndicateur(indicateurWrapperClicked.getIndicateur());
            mess.getData().putParcelable("INDICATEUR", parcelIndic);
            messengerVersService.send(mess);
            indicateurs.clear();
            refreshMiseAJourDesSeuilIsPending = false;
            new RefreshDataWithProgressBar(this).execute();
        } catch (RemoteException ex) {
            Log.e(TAG, "Erreur lors de l'appel au service pririfen", ex);
            refreshMiseAJourDesSeuilIsPending = false;
        }
    }
    
    /**
     * Shows a progress dialog, when online, while the thresholds are sent; onPreExecute does the
     * sending on the main thread, so doInBackground usually finds the flag already cleared.
     */
    class SeuilParamChangeOnServerWithProgressBar extends AsyncTask<String, Void, Boolean> {
        
        IndicateursScreenActivity activity;

        private ProgressDialog dialog;

        public SeuilParamChangeOnServerWithProgressBar(IndicateursScreenActivity activity) {
        	this.activity = activity;
            dialog = new ProgressDialog(activity);
        }


        // can use UI thread here
        @Override
        protected void onPreExecute() {
            if (isInternetConnected()) {
                this.dialog.setMessage("Mise a jour des seuils sur le serveur pririfen");
                this.dialog.show();
            }
            activity.refreshMiseAJourDesSeuilIsPending = true;
            activity.agspMiseAJourDesSeuilsImpl();
        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Boolean doInBackground(final String... args) {
            // Checked every 100 ms on the worker thread; ends once the flag is false.
            while (activity.refreshMiseAJourDesSeuilIsPending == true) {
                SystemClock.sleep(100);
            }
            return true;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final Boolean success) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }

    }

    @Override
    public void onStoreIndicateurActivationValueOnServer( AgspJsonIndicateurAlertConfiguration indic) {
        try {
            Log.i(TAG, "ACTIVVITY SEND MSG_A2S_SAVE_INDICATEUR_ACTIVATION");
            Message mess = Message.obtain();
            mess.what = PririfenService.MSG_A2S_SAVE_INDICATEUR_ACTIVATION;
            ParcelableIndicateur parcelIndic = new ParcelableIndicateur(indic);
            mess.getData().putParcelable("INDICATEUR", parcelIndic);
            messengerVersService.send(mess);
            indicateurs.clear();
            new RefreshDataWithProgressBar(this).execute();
        } catch (RemoteException ex) {
            Log.e(TAG, "Erreur lors de l'appel au service pririfen", ex);
        }
    }

    @Override
    public void onNothingToSave( AgspJsonIndicateurAlertConfiguration indic) { }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////			METHODE STATIC		   		 ////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        Intent explicitIntent = null;

        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        if (resolveInfo == null || resolveInfo.size() != 1) {
            // retourne null, aucun service unique ne répond à l'intent
        }
        else
        {
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;

            ComponentName component = new ComponentName(packageName, className);

            // créé un intent explicite
            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        }

        return explicitIntent;
    }

    @Override
	public void showIndicateur(long indicId) {
        // As a tap on its grid cell does; no indicator has the id of a connection message (-1).
        retrieveFragmentInstance();
        // No match in the current list, or no indicators fragment yet, leaves the screen
        // unchanged.
        for (AgspJsonIndicateurAlertConfiguration indic : indicateurs) {
            if (indic.getId() == indicId && mIndicsGlobaleViewFragment != null) {
                mIndicsGlobaleViewFragment.showIndicateurDetails(instanciateIndicateurViewWrapper(indic));
                break;
            }
        }
	}

    ///////////////////////////////////////////////////////////////////////////
    // Méthode de la classe TabListener

    private class InnerTabListener<T extends Fragment> implements ActionBar.TabListener {
        private final Activity mActivity;
        private final String mTag;
        private final Class<T> mClass;
        private Fragment mFragment;

        /**
         * Constructor used each time a new tab is created.
         * 
         * @param activity The host Activity, used to instantiate the fragment
         * @param tag The identifier tag for the fragment
         * @param fragmentClass The fragment's Class, used to instantiate the fragment
         */
        public InnerTabListener(Activity activity, String tag, Class<T> fragmentClass) {
            mActivity = activity;
            mTag = tag;
            mClass = fragmentClass;
            // After recreation the framework may already have restored a fragment with this tag;
            // detaching it keeps it off screen until its tab is selected.
            mFragment = mActivity.getFragmentManager().findFragmentByTag(mTag);

            if (mFragment != null && !mFragment.isDetached()) {
                FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                ft.detach(mFragment);
                ft.commit();
            }
        }

        /* The following are each of the ActionBar.TabListener callbacks */

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Check if the fragment is already initialized
            if (mFragment == null) {
                // If not, instantiate and add it to the activity
                mFragment = Fragment.instantiate(mActivity, mClass.getName());
                // The fragment goes into the window's content area under the tab's tag, which
                // retrieveFragmentInstance and the constructor look up.
                ft.add(android.R.id.content, mFragment, mTag);
            }
            else {
                // If it exists, simply attach it in order to show it
                ft.attach(mFragment);
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Looked up again by tag because the stored reference can differ from the instance
            // currently in the fragment manager.
            mFragment = mActivity.getFragmentManager().findFragmentByTag(mTag);
            if (mFragment != null) {
                // Detach the fragment, because another one is being attached
                ft.detach(mFragment);
            }
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // User selected the already selected tab. Usually do nothing.
        }
    }

    /*
     * RefreshDataWithProgressBar extends AsyncTask.
     * 
     * AsyncTask's doInBackground() is not performed on the main thread; UI modifications
     * are done in the other callbacks, such as onPreExecute() and onPostExecute().
     */

    class RefreshDataWithProgressBar extends AsyncTask<String, Void, Boolean> {
        
        IndicateursScreenActivity activity;

        private ProgressDialog dialog;

        public RefreshDataWithProgressBar(IndicateursScreenActivity activity) {
        	this.activity = activity;
            dialog = new ProgressDialog(activity);
        }


        // can use UI thread here
        @Override
        protected void onPreExecute() {
            Log.d(TAG, "On pre execute");
            if (isInternetConnected()) {
                this.dialog.setMessage("Synchronisation des informations avec le serveur pririfen");
                this.dialog.show();
            }
            // Set on the main thread before doInBackground starts, so the loop cannot see a stale
            // false from an earlier refresh.
            activity.refreshDataIsPending = true;
        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Boolean doInBackground(final String... args) {
            Log.d(TAG, "On doInBackGround");
            // The request is sent from the worker thread; the loop then checks every 100 ms until
            // the handler clears the flag on the service's reply.
            activity.agspRefreshData();
            while (activity.refreshDataIsPending) {
                SystemClock.sleep(100);
            }
            return true;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final Boolean success) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }

    }

    @Override
    public ArrayList<AgspJsonIndicateurAlertConfiguration> getIndicateurs() {
        // Returns the activity's own list, not a copy, so fragments see the handler's updates and
        // any change they make affects it.
        return indicateurs;
    }

    @Override
    public List<IndicateurViewWrapper> getIndicateursViewWrappersList() {
        // Builds fresh wrappers through the factory on each call, one per indicator in current
        // order; an empty list gives an empty result.
        List<IndicateurViewWrapper> wrappers = new ArrayList<IndicateurViewWrapper>();
        if(indicateurs != null) {
            for(AgspJsonIndicateurAlertConfiguration indic : indicateurs) {
                IndicateurViewWrapper indicViewWrapper = instanciateIndicateurViewWrapper(indic);
                wrappers.add(indicViewWrapper);
            }
        }
        return wrappers;
    }

    @Override
    public void indicateurIsClicked(IndicateurViewWrapper indicw_p) {
        // Kept for the editing dialogs and saved state; the cache is told about the click as well.
        indicateurWrapperClicked = indicw_p;
        agspCache.indicateurIsClicked(indicw_p);
    }

    @Override
    public boolean isCorrectlyConnectedToPririfen() {
        return pririfenConnected;
    }

    @Override
    public void onStoreIndicateurSeuilsParamsOnServer(AgspJsonIndicateurAlertConfiguration indic_p) {
        // The offline threshold dialogs hand null: there is then nothing to store.
        if (indic_p == null) return;
        // The wrapper is stored first because agspMiseAJourDesSeuilsImpl, called from the task's
        // onPreExecute, reads the indicator from it.
        indicateurWrapperClicked = instanciateIndicateurViewWrapper(indic_p);
        new SeuilParamChangeOnServerWithProgressBar(this).execute();
    }

    @Override
    public void deleteAlertMessage(AlertMessageNotification msg) {
        // Removes the message from the cache, then updates the tabs so the Messages list no longer
        // shows it.
        removeAlertMessagesNotification(msg);
        updateUi();
    }

	@Override
	public IndicateurViewWrapper getIndicateurToEdit() {
        return indicateurWrapperClicked;
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////// 				Accesseurs				 ///////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////////

	public ArrayList<AlertMessageNotification> getAlertMessagesNotifications() {
        // The cache's list is returned cast to ArrayList.
        return (ArrayList<AlertMessageNotification>) getAgspCache().getAlertMessagesNotifications();
	}

    public void removeAlertMessagesNotification(AlertMessageNotification msg) {
        getAgspCache().removeAlertMessagesNotifications(msg);
    }


    public boolean isInternetConnected() {
        return internetConnected;
    }

    public boolean isPririfenConnected() {
        return pririfenConnected;
    }

    public CacheDataController getAgspCache() {
        return agspCache;
    }

    ServiceConnection mConnectionAvecLeService = new ServiceConnection() {

        // Clearing both fields makes later sends and register calls skip instead of using a dead
        // messenger.
        @Override
        public void onServiceDisconnected(ComponentName name) {
           mBounded = false;
           messengerVersService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i(TAG, "Activité connecté au service");
            // mBounded and the messenger are set first because agspConnectionRegister checks
            // mBounded and uses the messenger; then a deferred alarm is handled and a first
            // refresh with progress dialog is started.
            mBounded = true;
            messengerVersService = new Messenger(binder);
            agspConnectionRegister();

            if(mMustDealWithAlarmWhenRegisterToService) {
                dealAlarm();
                mMustDealWithAlarmWhenRegisterToService = false;
            }

            new RefreshDataWithProgressBar(IndicateursScreenActivity.this).execute();
        }

    };
}
