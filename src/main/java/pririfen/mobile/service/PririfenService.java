/*
 * Runs as a long-lived foreground Android service that polls a remote web service for indicator
 * alert configurations and passes the results to bound activities. An exact alarm restarts the
 * service with a "CHECK" extra: first 5 s after onCreate, then every 60 s. Each tick clears stale
 * pending flags, probes internet reachability, and starts a login or get-all request through the
 * shared static AgspJsonWsClient. The client replies asynchronously through the process*
 * callbacks, which clear the pending flags, update the session status and the indicator list, and
 * call checkAlarmAndSendValuesToActivties. That method either raises an alarm with vibration and
 * screen wake, or sends a snapshot to registered Messengers. Activities send MSG_A2S_* codes to
 * inMessenger, and save requests block on volatile "Done" flags that the callbacks set.
 */
package pririfen.mobile.service;

import pririfen.mobile.BroadCastAlarmReceiver;
import pririfen.mobile.IndicateursScreenActivity;
import pririfen.mobile.ParcelableIndicateur;
import pririfen.mobile.R;
import pririfen.mobile.messages.AlertMessageFactory;
import pririfen.mobile.messages.AlertMessageNotification;
import pririfen.mobile.service.internetTools.InternetChecker;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAgribasesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAvailableMeasureTypesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetDataResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceLoginResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceGetIndicateurAlertResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.pririfen.jsonws.AgspJsonWsClient;
import org.pririfen.jsonws.AgspJsonWsClientListener;

/**
 * Implements the client listener so every asynchronous reply lands in one of the process* methods
 * below. The service registers itself in onCreate, and again in resetAgspClient after the client
 * is replaced.
 */
public class PririfenService extends Service implements
		AgspJsonWsClientListener {
	private static final String TAG = "AGSP "
			+ PririfenService.class.getSimpleName();

	/**
	 * A2S codes go from activity to service and are handled in InnerIncomingHandler; S2A codes go
	 * from service to activity through sendMessageToClients. The values must stay distinct and
	 * match the numbers the activities use.
	 */
	public static final int MSG_A2S_SET_PREFERENCES = 0;
	public static final int MSG_A2S_GET_CURRENT_VALUES_BACK_FROM_ALARM = 1;
	public static final int MSG_S2A_SET_CURRENT_VALUES = 2;
	public static final int MSG_A2S_FORCE_RETRIEVE_DATA = 3;
	public static final int MSG_S2A_SET_NEW_FRESH_VALUES = 4;
	public static final int MSG_A2S_SAVE_INDICATEUR_SEUILS_PARAM = 5;
	public static final int MSG_S2A_INDICATEUR_SAVED=6;
	public static final int MSG_A2S_UNREGISTER_CLIENT=7;
	public static final int MSG_A2S_REGISTER_CLIENT=8;
	public static final int MSG_A2S_SAVE_INDICATEUR_ACTIVATION=9;
	
	/**
	 * Static, so it counts onCreate calls over the life of the process rather than per service
	 * instance.
	 */
	private static int serviceCreationCounter = 0;
	/**
	 * One client for the whole process. getAgspClient creates it lazily, and resetAgspClient sets
	 * it to null so the next access builds a fresh one.
	 */
	static AgspJsonWsClient agspClient = null;
	
	// Pour les preferences
	 private volatile SharedPreferences preferences;

	// ----------------------------------------
	// ----------------------------------------
	// BEGIN - Variable, objet lock by pririfen service
	// ----------------------------------------
	// ----------------------------------------
	private volatile boolean isTheFirstExecutionForInternetStatus = true;
	/**
	 * While true, the matching setter reacts even when the new value equals the old one. The
	 * message handler sets this one back to true to force a re-evaluation after new credentials
	 * arrive.
	 */
	private volatile boolean isTheFirstExecutionForPririfenSessionStatus = true;
	
	/**
	 * Each flag is set to false just before its request and set to true by the matching callback,
	 * by processErrorMessage or by resetAgspClient; the tryCommit* methods spin until it turns
	 * true.
	 */
	private volatile boolean changeIndicateurActivationDone = false;
	private volatile boolean changeIndicateurParamDone = false;
	private volatile boolean changeIndicateurNameDone = false;
	private volatile boolean forceIndicateurCheckDone = false;
	
	// mAlarmIsPending : evite de programmer une alarme si une est deja
	// programmee
	private volatile boolean mAlarmIsPending = false;
	// tryToLogginToPririfenIsPending : evite d'executer le login s'il est en
	// cours
	private volatile boolean tryToLogginToPririfenIsPending = false;
	/**
	 * Stamped when a login starts; onStartCommand compares it with now to clear a login that has
	 * been pending for more than 2 minutes.
	 */
	private volatile Date tryToLogginToPririfenIsPendingDate = new Date();
	// tryToGetAllIndicateursIsPending : Evite d'executer le getAll s'il est en
	// cours
	private volatile boolean tryToGetAllIndicateursIsPending = false;
	// tryToGetAllIndicateursIsPendingDate : date de lancement du getAll en
	// cours, reinitialise au bout de 2 mn
	private volatile Date tryToGetAllIndicateursIsPendingDate = new Date();
	// sortie du onStartCommand (declenche par alarme)
	private volatile boolean allIndicateursProcessesCanBeReleased = false;
	// conteneur de data du service de demande d'affichage d'infos au activites
	volatile ConnectionAndDataInformations mConnectionAndDataInformations = new ConnectionAndDataInformations();

	// Wakelock du Service (trez important)
	PowerManager.WakeLock mWakeLock = null;

	// /VARS LIEES AUX PREFERENCES APPLYED
	private volatile String currentLogin = "xxxx";
	/**
	 * Placeholder values until onCreate loads the stored login and password from preferences.
	 */
	private volatile String currentPassword = "xxxx";
	// /VARS LIEES AUX status divers
	private volatile boolean currentInternetStatus = false;
	/**
	 * Consecutive failed reachability probes, kept between 0 and 5. Internet is declared lost from
	 * the 4th failure, and the count is also formatted into the probe path.
	 */
	private volatile int internetFailedCount = 0;
	/**
	 * True only after a login reply with isLoginOk; read by tryToGetAllIndicateurs to choose
	 * between fetching and logging in.
	 */
	private volatile boolean currentPririfenSessionStatus = false;
	/**
	 * Replaced by a fresh instance in onCreate before registration; onDestroy unregisters that
	 * same instance.
	 */
	private InnerNetworkStateReceiver networkReceiver = new InnerNetworkStateReceiver();
	/**
	 * Replaced as a whole by processGetAllIndicateursAlert, never edited in place here, and copied
	 * into each new ConnectionAndDataInformations snapshot.
	 */
	private volatile List<AgspJsonIndicateurAlertConfiguration> currentIndicateursList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
	// Sert a evite de renvoyer en boucle des messages vers l'activité
	volatile  Date sendMessageToActivityDate =  new Date(0);
   
	
	// Date de demande de l'alarm
	private volatile Date mAlarmPendingStartDate = new Date();
	private volatile Date mAgspClientInitDate = new Date();

	// /VARS LIEs aux messages entre pririfenService et les activities
	final Messenger inMessenger = new Messenger(new InnerIncomingHandler());
	/**
	 * Reply-to Messengers of bound activities, added by MSG_A2S_REGISTER_CLIENT. They are removed
	 * on MSG_A2S_UNREGISTER_CLIENT or when a send throws RemoteException.
	 */
	private volatile List<Messenger> outMessengers = new ArrayList<Messenger>();
	
	/**
	 * Receives every new snapshot through pushNewData, then decides whether there is something
	 * fresh to notify and which ring level applies.
	 */
	private volatile AnalyseurDuChangementDesStatus analyseurChangement= new AnalyseurDuChangementDesStatus() ;

	// /VARS LIEe aux alarms
	AlarmManager am;
	/**
	 * Registered for the "pririfen.mobile" action in onCreate and unregistered in onDestroy.
	 */
	final BroadcastReceiver receiver = new BroadCastAlarmReceiver();
	final IntentFilter intentFilter = new IntentFilter(
			"pririfen.mobile");

	// ----------------------------------------
	// ----------------------------------------
	// END - Variable, objet lock
	// ----------------------------------------
	// ----------------------------------------

	
	@Override
	public IBinder onBind(Intent paramIntent) {
		// Returns the binder of inMessenger. Clients must also send MSG_A2S_REGISTER_CLIENT with
		// replyTo set before they receive any values.
		Log.d(TAG, "On bind called, pour se connecter au service");
		
		// Binding clears a pending alarm, so the next data reply is analysed and sent again
		// instead of being held back.
		mAlarmIsPending=false;
		// Rebuilds the snapshot from the current fields, so the container matches the latest
		// status at bind time.
		mConnectionAndDataInformations =new ConnectionAndDataInformations(currentInternetStatus, currentPririfenSessionStatus, getCurrentLogin(),  currentIndicateursList) ;
		return inMessenger.getBinder();
	}

	// creation du service
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		
		// From API 23, if the app is not exempt from battery optimisation, opens the system
		// settings list so the user can exempt it. FLAG_ACTIVITY_NEW_TASK is needed because the
		// activity is started from a Service context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    Intent intent = new Intent();
		    String packageName = getPackageName();
		    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
		        intent.setAction
		                (Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
		    }
		}
		
		// ---------------------------------------------------
		// ---------------------------------------------------
		// BEGIN low profil mode
		Intent notificationIntent = new Intent(this,
				IndicateursScreenActivity.class);
		 notificationIntent.setPackage(getPackageName());
		// Stays 0 if the package lookup fails; it is used only in the notification title.
		int version = 0;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					"pririfen.mobile", 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// Tapping the foreground notification opens IndicateursScreenActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		String NOTIFICATION_CHANNEL_ID = "PRIRIFEN channel-01";
		String channelName = "Pririfen Notifications";
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an ID that already exists reuses that channel, so doing this on
		// every onCreate leaves a single channel.
		NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
		notificationChannel.setDescription("Pririfen channel description");
		notificationManager.createNotificationChannel(notificationChannel);
		Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
		        .setContentTitle("Pririfen service v" + version)
		        .setSmallIcon(R.drawable.ic_logo_pririfen)
		        .setContentIntent(pendingIntent)
		        .setTicker("Pririfen service")
		        .build();
		// Foreground state with notification id 1000 lets the service keep running and receive its
		// alarms while the app is in the background.
		startForeground(1000, notification);
		
		// END low profil mode
		// ---------------------------------------------------
		// ---------------------------------------------------
	
		
		serviceCreationCounter++;
		Log.d(TAG, "Service creating");
		// The listener is registered before any request can be issued, so the first replies are
		// already routed here.
		getAgspClient().addListener(this);
		
		// Initialisation des variables liees aux preferences
		preferences = getSharedPreferences("pririfen.mobile_preferences", Context.MODE_MULTI_PROCESS);
		setCurrentLogin(preferences.getString("login","changezVotreLogin")); 
		setCurrentPassword(preferences.getString("password","changezVotreLogin")); 
		
		//////////////////////////////////////////////////////////////////////
		// INIT DES RECEVEURS APPELee par les alarms etc..
		IntentFilter networkIntentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new InnerNetworkStateReceiver();
		this.registerReceiver(networkReceiver, networkIntentFilter);

		//
		am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		// Programme le timer qui appelle cette commande dans 5s
		setWakeUpInXMs( 5000);
		

		// Start with no wait pending and no alarm pending, so the first fetched data can be
		// notified.
		allIndicateursProcessesCanBeReleased=false;
		mAlarmIsPending=false;
		registerReceiver(receiver, intentFilter);
		
		mConnectionAndDataInformations =new ConnectionAndDataInformations(currentInternetStatus, currentPririfenSessionStatus, currentLogin,  currentIndicateursList) ;
		
	}

	/**
	 * Schedules an exact RTC_WAKEUP alarm that restarts this service with the extra "CHECK", which
	 * onStartCommand requires before it runs a tick. The PendingIntent always has request code 0
	 * and FLAG_UPDATE_CURRENT, so each call replaces the alarm already scheduled instead of adding
	 * a second one. For example, aTime 60000 fires one minute from now. setExactAndAllowWhileIdle
	 * lets the alarm fire during Doze from API 23.
	 */
	private void setWakeUpInXMs(long aTime) {
		Intent intent = new Intent(this, PririfenService.class);
		intent.setPackage(getPackageName());
		intent.putExtra("CHECK", "CHECK");
		PendingIntent pIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + aTime, pIntent);
		} else {
			am.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + aTime, pIntent);
		}
	}
	

	// Destruction du service
	@Override
	public void onDestroy() {
		// Unregisters both receivers registered in onCreate and detaches from the static client;
		// the client itself stays alive for the process.
		super.onDestroy();
		Log.i(TAG, "Service destroying");
		unregisterReceiver(networkReceiver);
		unregisterReceiver(receiver);
		getAgspClient().removeListener(this);
		mAlarmIsPending = false;
	}

	// Reception d'un intent ( alarme par ex)
	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// Only intents that carry the "CHECK" extra run a tick. A null intent, which START_STICKY
		// delivers after the system restarts the service, just returns.
		super.onStartCommand(intent, flags, startid);
		
		if (intent != null) {
			if (intent.getExtras() != null) {
					if (intent.getExtras().getString("CHECK")!= null) {
						
						// preparation du wakeup dans 1 mn
						allIndicateursProcessesCanBeReleased=true;
						//Get a wakelock partiel (ecran pas utilisé ici)
						PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
						// A partial wake lock keeps the CPU running for the whole tick, including
						// the wait loop, and is released at the end.
						PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK , "MyWakelockTag");
						 wl.acquire();
						 // The next tick is scheduled before any work, so the alarm chain
						 // continues even if this tick is slow.
						 setWakeUpInXMs( 60000);
						Log.i(TAG,"************************ onStartCommand *****************************");
						
						Date now = new Date();
						
						//si la derniere alarme demandee date de plus de 2mn je la reinitialise
						if (now.getTime() - mAlarmPendingStartDate.getTime() > 2 * 60 * 1000) {
							mAlarmIsPending=false;
						}
			
						//si getalli est executé et que ça fait plus de 2 mn on doit etre bloqué
						boolean mustReset=false;
						// A get-all with no reply after 120000 ms is treated as stuck: its flag is
						// cleared and the client is rebuilt below.
						if (tryToGetAllIndicateursIsPending && (now.getTime() - tryToGetAllIndicateursIsPendingDate.getTime() > 2 * 60 * 1000)){
							Log.w(TAG,"TimerTask : trop longtemps que tryToGetAllIndicateursIsPending  reinit agspClient");
							setTryToGetAllIndicateursIsPending(false);
							mustReset=true;
						}
						
						if (tryToLogginToPririfenIsPending && (now.getTime() - tryToLogginToPririfenIsPendingDate.getTime() > 2 * 60 * 1000)){
							Log.w(TAG,"TimerTask : trop longtemps que tryToLogginToPririfenIsPending  reinit agspClient");
							setTryToLogginToPririfenIsPending(false);
							mustReset=true;
						}
						
						// Rebuilds the client once, even when both the login and the get-all were
						// stuck.
						if (mustReset) {
							resetAgspClient();
						}
						
						// Envoi du message vers l'activité
						//Si l'activité est informee depuis 1:40 mn ou n'a jamais été informees 
						if (sendMessageToActivityDate.getTime() == 0 || (now.getTime() - sendMessageToActivityDate.getTime()> 100000 )){
							// on est pas libere car on a besoin de la reponse du serveur
							allIndicateursProcessesCanBeReleased=false;
							// The probe also updates the internet status, and that update can
							// itself start a login.
							if (isNetworkAvailable(1500)) {
								Log.i(TAG, "updateTask() Network OK launch  tryToGetAllIndicateurs();");
								tryToGetAllIndicateurs();
							} else {  
								Log.d(TAG, "updateTask()  Network KO");
							}
						}
						
						
						
						int cnt=0; 
						//deblocage des qu'on peut ou au bout de 10 attentes de 500 ms
						while  ( cnt<10  && allIndicateursProcessesCanBeReleased==false  ) {
							cnt++;
							try {Log.d(TAG, String.format("sleep during %d",cnt));Thread.sleep(500); } catch (InterruptedException e) {}
						} 
						Log.d(TAG, String.format("End of sleep allIndicateursProcessesCanBeReleased=%s " , allIndicateursProcessesCanBeReleased)) ;
						//Si l'attente n'a pas abouti, les commandes en cours sont stoppees
						if (!allIndicateursProcessesCanBeReleased) getAgspClient().killPendingProcesses();
						//et on libere le wakelock
						if (wl != null && wl.isHeld())  wl.release();
					}
			}  
		}
		
		return START_STICKY;

	}

	
	/**
	 * Releases everything that may be blocked. It sets all Done flags so any tryCommit* spin loop
	 * exits, and clears both pending flags. It then kills the old client's requests and builds a
	 * new client, which it registers and gives the old session id. Keeping the session id lets the
	 * server session continue without a new login.
	 */
	public void resetAgspClient() {
		// On débloque tout si c'etait bloqué 
		Log.w(TAG,"reset de l'agspClient ");
		
		changeIndicateurActivationDone = true;
		changeIndicateurParamDone = true;
		changeIndicateurNameDone = true;
		forceIndicateurCheckDone = true;
		
		setTryToGetAllIndicateursIsPending(false);
		setTryToLogginToPririfenIsPending(false);
		// get old session Id and recreate AgspClient
		long oldSessionId = getAgspClient().getSessionId();
		getAgspClient().killPendingProcesses();
		// on genere un nouvel agspClient qui reprend l'ancien sessionId
		agspClient = null;
		getAgspClient().addListener(this);
		getAgspClient().setSessionId(oldSessionId);
	}
	/**
	 * Reads NotificationsMode (default "0") from preferences on every call, so a changed setting
	 * applies to the next send. It picks one ring level in the order urgent, notification,
	 * vibrate, silent, based on the analyser state left by the last pushNewData. It then attaches
	 * the alert messages built from that same state.
	 */
	private   void prepareMessageAndInformationBeforeToSendToActivies() {
		String sonnerieMode=getSharedPreferences("pririfen.mobile_preferences", Context.MODE_MULTI_PROCESS).getString("NotificationsMode", "0");
		mConnectionAndDataInformations.setContainsCriticalActiveIndicateur(analyseurChangement.isContainsCriticalIndicateur()) ;
		analyseurChangement.setSonnerieMode(sonnerieMode);
		
		if  (analyseurChangement.shouldIRingUrgent() ) {
			mConnectionAndDataInformations.setSonnerie(ConnectionAndDataInformations.RING_URGENT);
		} else if  (analyseurChangement.shouldIRingNotification()) {
			mConnectionAndDataInformations.setSonnerie(ConnectionAndDataInformations.RING_NOTIFICATION);
		} else if  (analyseurChangement.shouldIVibrate()) {
			mConnectionAndDataInformations.setSonnerie(ConnectionAndDataInformations.VIBRATE);
		} else {
			mConnectionAndDataInformations.setSonnerie(ConnectionAndDataInformations.SILENCIEUX);
		}
		//Génération des messages d'alerte
		AlertMessageFactory  messFact= new AlertMessageFactory();
		ArrayList<AlertMessageNotification>  messages=	 messFact.buildAlertMessagesList(analyseurChangement);
		Log.d("AGSP",String.format("Contains %d messages",messages.size()));
		// log des messsagesGenerees
		for (AlertMessageNotification message : messages) {
			Log.d("AGSP",message.getMessage());	
		}
		mConnectionAndDataInformations.setAlertMessagesList(messages);
		
		
	}
	
	/**
	 * Wraps the current snapshot under the key "DATA_AND_INFO" and sends
	 * MSG_S2A_SET_CURRENT_VALUES to every registered client. It stamps sendMessageToActivityDate,
	 * which onStartCommand uses to space out fetches.
	 */
	public void sendValuesToActivities() {
		//acquisition d'un wakelock au cas où on serait reveille ( a cause d'un getall()) qui recupere les données
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , "sendValuesToActivities()");
		 wl.acquire();
		
		Log.i(TAG, "send MSG_S2A_SET_CURRENT_VALUES to activity ");
		// One Message is built and passed to each registered Messenger in turn.
		Message backMsg=Message.obtain();
		backMsg.what = MSG_S2A_SET_CURRENT_VALUES;
		Bundle bundle=new Bundle();
		
		//Informations de sonnerie , d'alerte, d'etats mis dans une enveloppe
		prepareMessageAndInformationBeforeToSendToActivies();
		
		
		//Encapsulation dans un parcel
		 bundle.putParcelable("DATA_AND_INFO",
				 new ConnectionAndDataInformationsParcelable(mConnectionAndDataInformations));
		
		backMsg.setData(bundle);
		
		Log.i(TAG,String.format("With %s",mConnectionAndDataInformations));
		// log des messsagesGenerees
		Log.d("AGSP",String.format("Contains %d messages",mConnectionAndDataInformations.getAlertMessagesList().size()));
		for (AlertMessageNotification message : mConnectionAndDataInformations.getAlertMessagesList()) {
			Log.d("AGSP",message.getMessage());	
		}
		//Fin log du mesggeGenere
		
		Log.i(TAG, "send MSG_S2A_SET_CURRENT_VALUES to activity ");
		sendMessageToClients(backMsg);
		
		// Stamped only after the send, so a failed build leaves the throttle date unchanged.
		sendMessageToActivityDate= new Date();
		if (wl != null && wl.isHeld())  wl.release();
	}

	/**
	 * Dead clients are collected and removed after the loop, because removing from the list inside
	 * the for-each would throw ConcurrentModificationException.
	 */
	public void sendMessageToClients(Message bdl) {
		List<Messenger> messengersToRemove = new ArrayList<Messenger>();
		for (Messenger msg : outMessengers) {
			try {
				msg.send(bdl);
			} catch (RemoteException e) {
				messengersToRemove.add(msg);
				Log.w(TAG, "Exception sending message", e);
			}
		}
		outMessengers.removeAll(messengersToRemove);
	}

	/**
	 * While an alarm is pending, does nothing, and new data is not even pushed to the analyser.
	 * Otherwise it builds a fresh snapshot and feeds it to the analyser. If there is fresh
	 * information, it raises an alarm, vibrates and lights the screen, but sends no values itself.
	 * Values are sent later, when MSG_A2S_GET_CURRENT_VALUES_BACK_FROM_ALARM arrives or after the
	 * 2-minute reset in onStartCommand. With nothing fresh, it sends the values directly.
	 */
	private void checkAlarmAndSendValuesToActivties() {
		//Get a wakelock
		Log.d(TAG,"Enter in checkAlarmAndSendValuesToActivties()");
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// The wake lock is kept in a field, unlike the other methods, and is released at the end
		// of this method.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");
		 mWakeLock.acquire();
		
	
		if (mAlarmIsPending == false) {
		
			mConnectionAndDataInformations =new ConnectionAndDataInformations(currentInternetStatus, currentPririfenSessionStatus, getCurrentLogin(),  currentIndicateursList);
			Log.i(TAG,"checkAlarmAndSendValuesToActivties() : analyseurChangement.pushNewData(mConnectionAndDataInformations);");
			analyseurChangement.pushNewData(mConnectionAndDataInformations);
			Log.i(TAG, mConnectionAndDataInformations.toString());
			if (analyseurChangement.isContainsFreshInformationsToNotify()) {
				Log.i(TAG, "checkAlarmAndSendValuesToActivties() : CONTAINS SOMETHING TO NOTIFY");
				 Intent intent = new Intent(this,BroadCastAlarmReceiver.class);
				 intent.setPackage(getPackageName());
				 
				
				// A one-shot broadcast to BroadCastAlarmReceiver, 500 ms from now.
				PendingIntent pIntent = PendingIntent.getBroadcast(this, 0,
						intent, PendingIntent.FLAG_ONE_SHOT);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pIntent);
				} else {
					am.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + 500, pIntent);
				}
				
				// Set right after scheduling, so further data replies are held back until the
				// alarm is acknowledged.
				mAlarmIsPending = true;
				// on met à jour la  date de demande d'alarme
				mAlarmPendingStartDate = new Date();
				
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				Log.i(TAG,"************************ SEND ALARM *****************************");
				v.vibrate(300);
				
				
				//On allume l'ecran pendant 3 s
				PowerManager pm2 = (PowerManager) getSystemService(POWER_SERVICE);
				// SCREEN_BRIGHT_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on.
				// The lock is held for 3000 ms by sleeping the calling thread, and finally
				// releases it even if the sleep is interrupted.
				PowerManager.WakeLock wl = pm2.newWakeLock(
						(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP),
						"CHESS");
				wl.acquire();
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					// do nothing
				} finally {
					if (wl != null && wl.isHeld())
						wl.release();
				}
			}  else {
				sendValuesToActivities();
				Log.d(TAG,"checkAlarmAndSendValuesToActivties() : CONTAINS NOTHING TO NOTIFY");
			}
		}
		if (mWakeLock != null && mWakeLock.isHeld())   mWakeLock.release();
	}

	/**
	 * For each threshold name in the map, sends the change and polls every 100 ms until the reply,
	 * an error or a reset sets changeIndicateurParamDone. It then forces a server-side check the
	 * same way and refreshes the whole list. A null indic does nothing; an empty map goes straight
	 * to the forced check. Synchronized, so it never overlaps the other synchronized commit
	 * methods on this instance.
	 */
	private synchronized void tryCommitIndicateurSeuilsChange(AgspJsonIndicateurAlertConfiguration indic){
		Log.d(TAG, "tryCommitIndicateurSeuilChange() entre");
		// On peut  envoyé le changement de parametre s
		if (indic != null) {
			for (String seuilName : indic.getParametresSeuilsAlerteMap().keySet()) {
				// Cleared before the request, not after, so a fast reply cannot set the flag
				// before it is reset and leave the loop waiting.
				changeIndicateurParamDone = false;
				getAgspClient().changeIndicateurParamSeuil(indic.getId(),
						seuilName, indic.getParametresSeuilsAlerteMap().get(seuilName), "DUMMY");
				// blocage jusqu'à la reponse
				while (changeIndicateurParamDone == false) {
					SystemClock.sleep(100);
				}

			}
			// On demande à ce que l'indicator soit reverifié par la bd de données
			forceIndicateurCheckDone = false;
			getAgspClient().forceIndicateurCheck(indic.getId(),
					new Date(), "DUMMY");
			while (forceIndicateurCheckDone == false) {
				SystemClock.sleep(100);
			}
			
			tryToGetAllIndicateurs();
		
		}	
	}
	
	/**
	 * Same blocking pattern as above, but with a single activation request followed by a list
	 * refresh; a null indic does nothing.
	 */
	private synchronized void tryCommitIndicateurActivationChange(AgspJsonIndicateurAlertConfiguration indic){
		Log.d(TAG, "tryCommitIndicateurActivationChange() entre");
		// On peut  envoyé le changement d'activation
		if (indic != null) {
			changeIndicateurActivationDone = false;
			getAgspClient().changeIndicateurActivation(indic.getId(), indic.isActif(), "DUMMY");
			// on se bloque jusqu'à la reponse
			while (changeIndicateurActivationDone == false) {
				SystemClock.sleep(100);
			}
			tryToGetAllIndicateurs();
		
		}	
	}
	
	/**
	 * Commits activation, every threshold, the name and a forced check, each waiting for its own
	 * Done flag, then refreshes the list. Unlike the two methods above it has no null check, so
	 * indic must not be null.
	 */
	private synchronized void tryCommitIndicateurChange(AgspJsonIndicateurAlertConfiguration indic){
		Log.d(TAG, "tryCommitIndicateurChange() entre");
		// commit tout d'abord l'activation
		changeIndicateurActivationDone = false;
		getAgspClient().changeIndicateurActivation(indic.getId(), indic.isActif(), "DUMMY");
		// on se bloque jusqu'à la reponse
		while (changeIndicateurActivationDone == false) {
			SystemClock.sleep(100);
		}
		// On peut  envoyé le changement de parametres
		for (String seuilName : indic.getParametresSeuilsAlerteMap().keySet()) {
			changeIndicateurParamDone = false;
			getAgspClient().changeIndicateurParamSeuil(indic.getId(),
					seuilName, indic.getParametresSeuilsAlerteMap().get(seuilName), "DUMMY");
			// blocage jusqu'à la reponse
			while (changeIndicateurParamDone == false) {
				SystemClock.sleep(100);
			}

		}
		
		// Le nom
		changeIndicateurNameDone = false;
		getAgspClient().changeIndicateurName(indic.getId(), indic.getName(), "DUMMY");
		while (changeIndicateurNameDone == false) {
			SystemClock.sleep(100);
		}
		// On demande à ce que l'indicator soit reverifié par la bd de données
		forceIndicateurCheckDone = false;
		getAgspClient().forceIndicateurCheck(indic.getId(),
				new Date(), "DUMMY");
		while (forceIndicateurCheckDone == false) {
			SystemClock.sleep(100);
		}
				
				tryToGetAllIndicateurs();
		
	}
	
	/**
	 * Starts a login only when none is pending, and stamps the start date for the 2-minute reset
	 * in onStartCommand. The reply goes to processLoginResult, which clears the pending flag.
	 */
	private void tryToLogginToPririfen() {
		//Get a wakelock partiel (ecran pas utilisé ici)
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK , "tryToLogginToPririfen");
		 wl.acquire();
		
		Log.d(TAG, "tryToLogginToPririfen() entre");
		if (tryToLogginToPririfenIsPending == false) {
			getAgspClient().login(getCurrentLogin(), getCurrentPassword());
			setTryToLogginToPririfenIsPending(true);
			// on initialise a la date de demande de loggin
			tryToLogginToPririfenIsPendingDate = new Date();
			
		} else {
			Log.w(TAG, "tryToLogginToPririfen() is pending, don't call getAgspClient().login(getCurrentLogin(), getCurrentPassword());");
		}
		
		// on libere le wakelock
		if (wl != null && wl.isHeld()) wl.release();
	}
	// appelé depuis le service
	private void tryToGetAllIndicateurs() {
		//Get a wakelock partiel (ecran pas utilisé ici)
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK , "tryToGetAllIndicateurs");
		 wl.acquire();
	
		Log.d(TAG, "tryToGetAllIndicateurs() entre");
		// On update que si on est pas déjà en train de faire un getAllIndicateur
		if (tryToGetAllIndicateursIsPending == false) {
			if (isCurrentPririfenSessionStatus() == true) {
				// Si on est connecte alors on fait un get all
				getAgspClient().getAllIndicateursAlert("dummy");
				setTryToGetAllIndicateursIsPending(true);
				// remplacer la  date de getAll
				tryToGetAllIndicateursIsPendingDate = new Date();
				
			} else {
				tryToLogginToPririfen();
			}
		} else {
			Log.w(TAG, "tryToGetAllIndicateurs() is pending, don't call getAgspClient().getAllIndicateursAlert(dummy);");
		}
		 // on libere le wakelock
		if (wl != null && wl.isHeld()) wl.release();
	}

	/**
	 * Probes reachability with a 3000 ms timeout. Failures increment internetFailedCount, capped
	 * at 5, and internet is declared lost only from the 4th consecutive failure. For example,
	 * failures 1 to 3 keep the status, the 4th sets it false, and later failures stay at 5. Any
	 * success resets the count to 0 and sets the status true. Synchronized on the service
	 * instance, as are the tryCommit* methods.
	 */
	public synchronized boolean isNetworkAvailable(int aMaxDelayTime) {
		//Get a wakelock partiel (ecran pas utilisé ici)
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK , "isNetworkAvailable");
		 wl.acquire();
		
		Log.i(TAG, "isNetworkAvailable(int timeout) entree");
		boolean returnv = false;

		InternetChecker inetChecker = new InternetChecker(String.format(
				"http://mobile.alerts-server.example/robots_android_26_%d.txt",internetFailedCount));
		returnv = inetChecker.isInternetIsHere(3000);
		
		if (returnv == false) {
			internetFailedCount++;
			if ( internetFailedCount > 4 )   {internetFailedCount=5;}
			
			Log.w(TAG, "Perte de connexion : Ca fait " + internetFailedCount
					+ " fois.");
			// on considere que c'est perdu quand on a échoué 4 fois
			if (internetFailedCount >= 4) {
				Log.w(TAG,"Perte de connexion > 3 fois on a vraiment perdu internet. setCurrentInternetStatus(false);");
				setCurrentInternetStatus(false);
			}
			
		}

		if (returnv == true) {
			if (internetFailedCount > 0) {
				Log.w(TAG, "Retour de connexion apres  " + internetFailedCount
						+ " failed.");
			}
			internetFailedCount = 0;
			setCurrentInternetStatus(true);
		}

		Log.i(TAG, "isNetworkAvailable() Fin return " + returnv);
		if (wl != null && wl.isHeld()) wl.release();
		return returnv;
	}

	/**
	 * Creates the shared client lazily with debug and verbose HTTP off, on port 80. A new client
	 * has no listeners, so after a replacement the caller must add one, as resetAgspClient does.
	 */
	private static AgspJsonWsClient getAgspClient() {
		if (agspClient == null) {
			agspClient = new AgspJsonWsClient();
			agspClient.setDebug(false);
			agspClient.setHttpVerbose(false);
			agspClient.setServerUrl("mobile.alerts-server.example");
			agspClient.setPort(80);
		}
		return agspClient;
	}

	// ------------------------
	// BEGIN REALISATION des action sur les clients Pririfen
	// ------------------------

	@Override
	public void processLoginResult(AgspJsonRestWebserviceLoginResult ajrwlr) {
		// Clears the pending flag first, so a later login can be attempted. A null result, or an
		// info message containing "invalide", means no session; otherwise isLoginOk decides. The
		// setter acts only on a change or after a reset of its first-execution flag.
		Log.d(TAG, "processLoginResult ()");
		// le login n'est plus en cours
		setTryToLogginToPririfenIsPending(false);
		if ((ajrwlr == null) || (ajrwlr.getInfoMessage().contains("invalide"))) {
			setCurrentPririfenSessionStatus(false);
		} else {
			setCurrentPririfenSessionStatus(ajrwlr.isLoginOk());
		}
	}

	/**
	 * This and the next few callbacks only log; this class issues none of these requests.
	 */
	@Override
	public void processGetAgribasesResult(
			AgspJsonRestWebserviceGetAgribasesResult ajrwgr) {
		Log.d(TAG, "processGetAgribasesResult ()");
	}

	@Override
	public void processGetAvailableMeasureTypes(
			AgspJsonRestWebserviceGetAvailableMeasureTypesResult result) {
		Log.d(TAG, "processGetAvailableMeasureTypes ()");

	}

	@Override
	public void processGetSensorData(AgspJsonRestWebserviceGetDataResult result) {
		Log.d(TAG, "processGetSensorData ()");
	}

	@Override
	public void processGetAgribaseData(
			AgspJsonRestWebserviceGetDataResult result) {
		Log.d(TAG, "processGetAgribaseData ()");
	}

	/**
	 * Clears the pending flag first, so the next tick may fetch again. The list is accepted only
	 * if the result, its info message and its list are non-null and the message contains neither
	 * "invalid" nor "Erreur". An accepted list then goes to notification and sending. A message
	 * such as "session invalide" contains "invalid", so it is rejected and triggers a new login.
	 */
	@Override
	public void processGetAllIndicateursAlert( AgspJsonRestWebserviceGetIndicateurAlertResult ajrwgr) {
		//Get a wakelock partiel (ecran pas utilisé ici)
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK , "processGetAllIndicateursAlertTag");
		 wl.acquire();
		
		Log.d(TAG, "processGetAllIndicateursAlert ()");
		// fini on peut tenter de prendre un nvl appel pour la prochaine demande
		// periodique
		setTryToGetAllIndicateursIsPending(false);
		if ((ajrwgr != null) && (ajrwgr.getInfoMessage() != null)
				&& (!ajrwgr.getInfoMessage().contains("invalid"))
				&& (ajrwgr.getIndicateurAlertList() != null)
				&& (!ajrwgr.getInfoMessage().contains("Erreur"))) {
			currentIndicateursList = ajrwgr.getIndicateurAlertList();
			
			//On lance maintenant si besoin la vibration ou la sonnerie
			Log.d(TAG, "End of processGetAllIndicateursAlert () , and call callcheckAlarmAndSendValuesToActivties(); ");
			checkAlarmAndSendValuesToActivties();
		}

		if (ajrwgr != null && ajrwgr.getInfoMessage() != null && ajrwgr.getInfoMessage().contains("invalid")) {
			Log.w(TAG,
					"processGetAllIndicateursAlert () session invalide try to loggin again");
			tryToLogginToPririfen();
		} 
		
		// Set in every case, so the wait loop in onStartCommand ends and does not kill the
		// client's processes.
		allIndicateursProcessesCanBeReleased=true;
		// on libere le wakelock
		if (wl != null && wl.isHeld()) wl.release();

	}

	@Override
	public void processGetIndicateursAlertByAgribase(
			AgspJsonRestWebserviceGetIndicateurAlertResult ajrwgr) {
		Log.d(TAG, "processGetIndicateursAlertByAgribase ()");

	}

	/**
	 * Sets its Done flag before anything else, so the waiting commit loop ends whatever the
	 * outcome. On an invalid session it starts a login and sends the current snapshot to
	 * activities.
	 */
	@Override
	public void processChangeIndicateurName(AgspJsonRestWebserviceChangeIndicateurAlertResult ajrwcr) {
		changeIndicateurNameDone=true;
		Log.d(TAG, "processChangeIndicateurName ()");
		if (ajrwcr != null && ajrwcr.getInfoMessage().contains("invalid")) {
			Log.w(TAG,"processChangeIndicateurName () session invalide try to loggin again");
			tryToLogginToPririfen();
			sendValuesToActivities();
		}

	}

	@Override
	public void processChangeIndicateurParamSeuil(AgspJsonRestWebserviceChangeIndicateurAlertResult ajrwcr) {
		changeIndicateurParamDone=true;
		Log.d(TAG, "processChangeIndicateurParamSeuil ()");
		if (ajrwcr != null && ajrwcr.getInfoMessage().contains("invalid")) {
			Log.w(TAG,"processChangeIndicateurParamSeuil () session invalide try to loggin again");
			tryToLogginToPririfen();
			sendValuesToActivities();
		}
	}

	@Override
	public void processForceIndicateurCheck(AgspJsonRestWebserviceChangeIndicateurAlertResult res) {
		// Besides the invalid-session case, it only logs the current and last status returned for
		// the checked indicator.
		forceIndicateurCheckDone=true;
		if (res != null && res.getInfoMessage().contains("invalid")) {
			Log.w(TAG,"processForceIndicateurCheck () session invalide try to loggin again");
			tryToLogginToPririfen();
			sendValuesToActivities();
		} else if (res != null) {
			if (res.getUpdatedIndicateurAlertConfiguration() != null
					&& res.getUpdatedIndicateurAlertConfiguration()
							.getCurrentStatus() != null) {
				Log.d(TAG, "processForceIndicateurCheck () CurrentStatus "
						+ res.getUpdatedIndicateurAlertConfiguration()
								.getCurrentStatus() + " Last status "
						+ res.getUpdatedIndicateurAlertConfiguration()
								.getLastStatus());
			} else {
				Log.d(TAG, "processForceIndicateurCheck () CurrentStatus NULL");
			}

		}
	}

	@Override
	public void processChangeIndicateurActivation(AgspJsonRestWebserviceChangeIndicateurAlertResult ajrwcr) {
		changeIndicateurActivationDone=true;
		Log.d(TAG, "processChangeIndicateurActivation ()");
		if (ajrwcr != null && ajrwcr.getInfoMessage().contains("invalid")) {
			Log.w(TAG,"processChangeIndicateurActivation () session invalide try to loggin again");
			tryToLogginToPririfen();
			sendValuesToActivities();
		}

	}

	@Override
	public void processErrorMessage(String string, Exception excptn) {
		Log.e(TAG, "ERROR :" + string, excptn);
		//Si on a une erreur alors on debloque  tous les process
		changeIndicateurActivationDone=true;
			changeIndicateurParamDone=true;
			changeIndicateurNameDone=true;
			forceIndicateurCheckDone=true;
		
		setTryToGetAllIndicateursIsPending(false);
		setTryToLogginToPririfenIsPending(false);
		allIndicateursProcessesCanBeReleased=true;
	}

	@Override
	public void processInfoMessage(String string) {

		Log.i(TAG, "INFO :" + string);

	}

	// ------------------------
	// END REALISATION des action sur les clients Pririfen
	// ------------------------

	public void setCurrentLogin(String currentLogin) {
		// Stores the value only; a login with it happens only where the message handler or a later
		// tick calls tryToLogginToPririfen.
		this.currentLogin = currentLogin;
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	/**
	 * XOR detects a change; the first call always acts. A status of true starts a login. A status
	 * of false marks the session lost through the field, which bypasses its setter, and then sends
	 * the disconnected state. For example, previous true, new true and not the first call does
	 * nothing.
	 */
	public void setCurrentInternetStatus(boolean currentInternetStatus_p) {
		//Get a wakelock partiel (ecran pas utilisé ici)
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK , "setCurrentInternetStatus()");
		 wl.acquire();
		
		Log.d(TAG, "setCurrentInternetStatus() Entree ");
		boolean previous = currentInternetStatus;
		currentInternetStatus = currentInternetStatus_p;
		// on ne reagit qu'a un changement d'etat ou a la premiere execution
		if ((currentInternetStatus ^ previous) || isTheFirstExecutionForInternetStatus) {
			Log.d(TAG, "setCurrentInternetStatus()  something is different ");
			isTheFirstExecutionForInternetStatus = false;
			if (currentInternetStatus == true) {
				tryToLogginToPririfen();
			} else if (currentInternetStatus == false) {
				Log.d(TAG, "From setCurrentInternetStatus() : currentInternetStatus == false alors on apelle checkAlarmAndSendValeu");
				currentPririfenSessionStatus = false;
				checkAlarmAndSendValuesToActivties();
			}
		}
		if (wl != null && wl.isHeld()) wl.release();
	}

	/**
	 * Acts only on a change or on the first call. A valid session implies internet, so that field
	 * is set directly; the setter is bypassed so no second login starts. The method then fetches
	 * all indicators. A lost session sends the current state to activities.
	 */
	public void setCurrentPririfenSessionStatus(boolean currentPririfenSessionStatus_p) {
		Log.d(TAG, "setCurrentPririfenSessionStatus() Entree ");
		boolean oldPririfenSessionStatus = currentPririfenSessionStatus;
		currentPririfenSessionStatus = currentPririfenSessionStatus_p;
		// on ne reagit qu'a un changement d'etat ou a la premiere execution
		if ((currentPririfenSessionStatus ^ oldPririfenSessionStatus) || isTheFirstExecutionForPririfenSessionStatus) {
			Log.d(TAG, "setCurrentPririfenSessionStatus() something change");
			isTheFirstExecutionForPririfenSessionStatus = false;
			if (currentPririfenSessionStatus == true) {
				// une session valide implique que internet est la
				if (isCurrentInternetStatus() == false) {
					currentInternetStatus = true;
				}
				tryToGetAllIndicateurs();
			} else {
				Log.d(TAG, "setCurrentPririfenSessionStatus() vient de perdre la sessions pririfen();");
				Log.d(TAG, "setCurrentPririfenSessionStatus() nvalid login/password " + getCurrentLogin(), null);
				checkAlarmAndSendValuesToActivties();
			}
		}
	}

	public boolean isCurrentInternetStatus() {
		return currentInternetStatus;
	}

	public boolean isCurrentPririfenSessionStatus() {
		return currentPririfenSessionStatus;
	}

	public String getCurrentLogin() {
		return currentLogin;
	}

	public List<AgspJsonIndicateurAlertConfiguration> getCurrentIndicateursList() {
		return currentIndicateursList;
	}

	/**
	 * Plain setter; callers stamp the matching date themselves when they start a login.
	 */
	public void setTryToLogginToPririfenIsPending(boolean tryToLogginToPririfenIsPending) {
		this.tryToLogginToPririfenIsPending = tryToLogginToPririfenIsPending;
	}

	/**
	 * Plain setter; tryToGetAllIndicateurs stamps the matching date when it starts a request.
	 */
	public void setTryToGetAllIndicateursIsPending(boolean tryToGetAllIndicateursIsPending) {
		this.tryToGetAllIndicateursIsPending = tryToGetAllIndicateursIsPending;
	}

	/**
	 * Handler of incoming messages from clients.
	 */
	class InnerIncomingHandler extends Handler {
		/**
		 * Runs on the thread that created the handler, which is the one that constructed the
		 * service. The save cases block here until their commit loops finish.
		 */
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "Got message from an  activity");

			switch (msg.what) {
			
			// The new credentials are kept in memory only. Forcing the first-execution flag makes
			// the next login reply take effect even if the session status does not change. For
			// example, false then false with wrong credentials still sends the disconnected state.
			case MSG_A2S_SET_PREFERENCES:
				Log.i(TAG, "execute MSG_A2S_SET_PREFERENCES");
				setCurrentLogin(msg.getData().getString("login"));
				setCurrentPassword(msg.getData().getString("password"));
			
				// Dans tous les cas on force  isTheFirstExecutionForPririfenSessionStatus a true
				//car on a de nouveaux parames( login/password) à tester
				isTheFirstExecutionForPririfenSessionStatus = true;

				if (isNetworkAvailable(1500)) {
					tryToLogginToPririfen();
				} else {
					Log.i(TAG,"execute MSG_A2S_SET_PREFERENCES : network is unavailable then DON'T call tryToLogginToPririfen();");
				}
				break;
			// The activity acknowledges the alarm: values are sent first, then the pending flag is
			// cleared so new data is analysed again.
			case MSG_A2S_GET_CURRENT_VALUES_BACK_FROM_ALARM:
				Log.i(TAG, "execute MSG_A2S_GET_CURRENT_VALUES_BACK_FROM_ALARM");
				sendValuesToActivities();
				mAlarmIsPending = false;
				break;
		
			// An invalid session gets its first-execution flag set, so the login that follows is
			// acted on. Without network, the current offline state is still sent to activities.
			case MSG_A2S_FORCE_RETRIEVE_DATA:
				Log.i(TAG, "execute MSG_A2S_FORCE_RETRIEVE_DATA");
				// si la session est invalide on la redemande
				if (isCurrentPririfenSessionStatus() == false) {
					isTheFirstExecutionForPririfenSessionStatus = true;
				}
				if (isNetworkAvailable(1500)) {
					tryToGetAllIndicateurs();
				} else {
					Log.i(TAG,"execute MSG_A2S_FORCE_RETRIEVE_DATA : network is unavailable then DON'T call ttryToGetAllIndicateurs(); but send info to Activities");
					checkAlarmAndSendValuesToActivties();
				}
				break;
			
			//Cas de messages de sauvegarde
			case MSG_A2S_SAVE_INDICATEUR_SEUILS_PARAM:
				Log.i(TAG, "execute MSG_A2S_SAVE_INDICATEUR_SEUILS_PARAM");
				
				msg.getData().setClassLoader(getClassLoader());
				ParcelableIndicateur parcl = (ParcelableIndicateur) msg.getData().getParcelable("INDICATEUR");
				if (isNetworkAvailable(1500)) {
					tryCommitIndicateurSeuilsChange(parcl.indic);
				} else {
					Log.i(TAG,"execute MSG_A2S_SAVE_INDICATEUR_SEUILS_PARAM : network is unavailable then DON'T call tryCommitIndicateurSeuilsChange(parcl.indic);");
				}
				
				
				break;
			// ArrayList.remove drops only the first matching entry.
			case  MSG_A2S_UNREGISTER_CLIENT:
				Log.i(TAG, "execute MSG_A2S_UNREGISTER_CLIENT");
				Messenger out=msg.replyTo;
				outMessengers.remove(out);
				break;
			// A Messenger registered twice is stored twice, receives each message twice, and needs
			// two unregisters.
			case MSG_A2S_REGISTER_CLIENT:	
				Log.i(TAG, "execute MSG_A2S_REGISTER_CLIENT");
				
				Messenger uout=msg.replyTo;
				outMessengers.add(uout);
				break;
			// Same unparcelling as the thresholds case, but commits only the activation flag.
			case  MSG_A2S_SAVE_INDICATEUR_ACTIVATION:
				Log.i(TAG, "execute MSG_A2S_SAVE_INDICATEUR_ACTIVATION");
				msg.getData().setClassLoader(getClassLoader());
				ParcelableIndicateur parcl2 = (ParcelableIndicateur) msg.getData().getParcelable("INDICATEUR");
				if (isNetworkAvailable(1500)) {
					tryCommitIndicateurActivationChange(parcl2.indic);
				} else {
					Log.i(TAG,"execute MSG_A2S_SAVE_INDICATEUR_SEUILS_PARAM : network is unavailable then DON'T call tryCommitIndicateurSeuilsChange(parcl.indic);");
				}
			
			
			break;	
			// Codes not listed above are passed to the default Handler behaviour.
			default:
				super.handleMessage(msg);
			}		
		}
	}

	// ----------------------------------------
	// BEGIN les receiver ( broadcast receivers) et les gestion des alarmes etc
	// ----------------------------------------
	class InnerNetworkStateReceiver extends BroadcastReceiver {

		/**
		 * Only logs connectivity changes; the internet status is driven by the probes in
		 * isNetworkAvailable, not by this broadcast.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
		
			Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!Network connectivity change");
			if (intent.getExtras() != null) {
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
						ConnectivityManager.EXTRA_NETWORK_INFO);
				if (ni != null
						&& ni.getState() == NetworkInfo.State.CONNECTED) {
					Log.i(TAG, "Network " + ni.getTypeName() + " connected");
				}
			}
			if (intent.getExtras().getBoolean(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
				Log.d("app", "There's no network connectivity");
			}
			
			
		
		}
	}
	
}
