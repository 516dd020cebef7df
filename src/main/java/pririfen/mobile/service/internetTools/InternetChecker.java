package pririfen.mobile.service.internetTools;

import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;

/**
 *
 * Permet de tester la connectivite Internet en tant que simple objet
 * 
 */
public class InternetChecker 
	implements InternetCheckerTimerListener
{

	private static final String TAG = "AGSP " + InternetChecker.class.getSimpleName();

	/**
	 * 
	 * Adresse Internet sur laquelle on teste la connectivite 
	 * 
	 */
	public String mUrl = null;



	public volatile boolean mResponded = false;


	/**
	 * 
	 * @param url_p Adresse Internet sur laquelle on teste la connectivite 
	 * 
	 */
	public InternetChecker( String url_p )
	{
		mUrl = url_p;
	}

	/**
	 * Renvoie vrai si le test sur l'adresse internet est reussi dans le laps de temps donne
	 * en argument
	 * 
	 * 
	 * @param timeout
	 * @return
	 * 
	 */
	public synchronized boolean isInternetIsHere( long timeout )
	{
		// Reset first so a result left over from an earlier call is not returned.
		mResponded 					= false ;

		Timer 			timer  		= new Timer();
		InternetCheckerTimerTask timertask = new InternetCheckerTimerTask( this ); 

		Log.d( TAG, "(" + hashCode() + ") " + "InternetChecker entree dans isInternetIsHere(long timeout)" );

		//le timeout (param al fonction) n'est pas sense etre respecte 
		//lancement differe differe , le temps que le thread se lance
		timer.schedule( timertask, 0 );

		int attendu = 0;

		try
		{
			while ( mResponded == false && attendu<timeout )
			{
				SystemClock.sleep( 250 );

				if ( mResponded == false  )
				{
					Log.d( TAG, "(" + hashCode() + ") " + "InternetChecker isInternetIsHere(long timeout) wait" );

					attendu = attendu + 250;
				}
			}
		}
		catch (Exception e)
		{

		}

		// Stops the timer thread. A task that is already running is not interrupted and may still
		// call setInternetStatus after this method returns.
		timer.cancel();

		Log.d( TAG, "(" + hashCode() + ") " + "InternetChecker return value " + mResponded );

		return mResponded; 
	}


	/**
	 *  appelee par le TimerTask de classe le Timer enclanche 
	 *  
	 *  Enregistre l etat de l'internet sur l'instance de cet objet 
	 */
	@Override
	public void setInternetStatus( boolean inetStatus) 
	{
		mResponded = inetStatus ;
	}

	@Override
	public String getUrl() 
	{
		return mUrl;
	}


}
