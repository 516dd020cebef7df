package pririfen.mobile.service.internetTools;

/**
 * 
 * Interface permettant de notifier l objet d un changement d etat de la connectivite Internet
 * Cett emethode est appelee par le Timer Task (qui peut ramener un resultat apres le debut  
 * du thread principal
 * 
 */
public interface InternetCheckerTimerListener
{

	/**
	 * Called from the Timer thread, not from the thread that started the check.
	 */
	public void setInternetStatus( boolean state );

	/**
	 * Read once at the start of each run, so a change made during a check is not seen.
	 */
	public String getUrl();
}
