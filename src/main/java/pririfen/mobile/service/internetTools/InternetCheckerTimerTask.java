package pririfen.mobile.service.internetTools;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimerTask;

/**
 * 
 *  Permet de tester la connectivite Internet dans un thread racine de l'application 
 *  Plus precisement, dans un thread lie au Timer. 
 *    
 *  
 */
public class InternetCheckerTimerTask 
	extends TimerTask
{

	private static final String TAG = "AGSP " + InternetCheckerTimerTask.class.getSimpleName();

	/**
	 * 
	 * L'objet a prevenir quand le test de la connectivite est effectue 
	 */
	InternetCheckerTimerListener mListener = null;


	/**
	 * @param inetChecker_p
	 */
	public InternetCheckerTimerTask( InternetCheckerTimerListener inetChecker_p )
	{
		mListener = inetChecker_p;
	}


	/**
	 * 
	 * Correspond a l'appele en ligne de <code>Runnable</code>
	 * 
	 */
	@Override
	public void run() 
	{
		HttpURLConnection urlc = null;

		boolean returnv = false;

		try
		{	
			URL url = new URL( mListener.getUrl() );

			// A URL that is not http or https fails this cast. The generic catch then reports
			// false.
			urlc = (HttpURLConnection) url.openConnection();

			urlc.connect();
			urlc.getResponseCode();
			
			// Only status 200 counts as connected. Any other code, including other 2xx codes,
			// reports false.
			if ( urlc.getResponseCode() == HttpURLConnection.HTTP_OK )
			{
				returnv = true;	
			}

		}
		catch ( MalformedURLException e1 ) 
		{
			Log.d( TAG, "(" + hashCode() + ") MalformedURLException " + returnv, e1 );
			returnv = false;
		} 
		catch (IOException e) 
		{
			Log.d( TAG, "(" + hashCode() + ") IOException " + returnv, e );
			returnv = false;
		}
		catch (Exception e)
		{
			Log.d( TAG,"(" + hashCode() + ") OtherException " +  returnv, e );
			returnv = false;
		}
		finally
		{
			if ( urlc != null ) urlc.disconnect();
		}

		Log.d( TAG, "(" + hashCode() + ") run() : sortie " + returnv + " send to listener(" + mListener.hashCode() + ")" );

		mListener.setInternetStatus( returnv );
	}
}
