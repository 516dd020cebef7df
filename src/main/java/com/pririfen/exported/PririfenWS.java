package com.pririfen.exported;

import java.util.List;

import org.jfree.data.time.TimeSeries;

/**
 * 
 * Interface du webservice hebergeant les demandes de donnees pour la plateforme Pririfen 
 * 
 * 
 */
public interface PririfenWS 
{	

	/**
	 * 
	 * Teste la connectivite avec le webservice. 
	 * 
	 * 
	 * @return <code>true</code> si possible, <code>false</code> sinon
	 * 
	 */
	public  boolean testConnection ( );



	/**
	 * Connexion a la plateforme Pririfen
	 * 
	 * 
	 * @param login  le nom d'utilisateur 
	 * @param password le mot de passe
	 * 
	 * 
	 * @return le contexte de connexion ou <code>null</code> si un probleme (invalidite des donnees de connexion ou autre) ou null
	 *  
	 */
	public LoginContext login( String login, String password ) throws AgspException;
	

	/**
	 * Renvoie  <code>true</code> si loginContext valide, <code>false</code>
	 * sinon (ou si loginContext == null)
	 * 
	 * @param loginContext le contexte de connexion 
	 * 
	 * @return
	 */
	public boolean isLogged( LoginContext loginContext );




	/**
	 * Requete correspondant au dessin d'un graphique reliant chaque mesure pour un type donne sur une periode donnee
	 * pour le satellite de l'utilisateur dans le contexte passe en argument 
	 * 
	 *  
	 * 	return une instance de TimeSeries (a passer directement a un XYPlot)
	 *  	la TimeSeries est selon le cas vide, appauvrie ou au contraire enrichie par rapport a la requete initiale. Le traitement de ces
     *      situations est a la portee de l'appelant (qui a initie la requete et connait les dates limites)

	 * @param loginContext le contexte de connexion
	 * 
	 * @param min  date de debut de la periode sous forme de long
	 *  
	 * @param max  date de fin de la periode sous forme de long
	 * 
	 * @param type  type de la mesure (voir le fichier de constantes)
	 *  
	 * @param aggregation_period_p  periode sur laquelle doit porter le bilan (voir le fichier de constantes)
	 * 
	 * @return une TimeSeries correspondant au type de la periode
	 * 
	 * 
	 * 
	 *     ATTENTION !!!!   : les indices du tableau ne sont pas en phase avec les valeurs du temps
	 *     les premieres dates correspondent plutot aux dernieres mesures en allant vers le passe    
	 * 
	 * 
	 */
	public TimeSeries query( LoginContext loginContext, long  min, long  max, int type, int aggregation_period_p ) throws AgspException;


	/**
	 * @see PririfenWS#query(LoginContext, long, long, int, int)
 	 *
	 * Meme contrat que la methode  pour un satellite donne 
	 * 
	 * @param loginContext le contexte de connexion
	 * 
	 * @param min  date de debut de la periode sous forme de long
	 *  
	 * @param max  date de fin de la periode sous forme de long
	 *  
	 * @param period  periode sur laquelle doit porter le bilan (voir le fichier de constantes)
	 * 
	 * @param serialNumber
	 * 
	 * @return une TimeSeries correspondant au type de la periode
	 * 
	 */
	public TimeSeries queryBySatelliteSerialNumber( LoginContext loginContext, long min, long max, int period, int serialNumber ) throws AgspException;






	/**
	 * Affichage d'un bilan sur une journee  
	 * 
	 * @param loginContext
	 * @param min
	 * @param max
	 * @param type
	 * @param period
	 * 
	 * @return une TimeSeries correspondant au type de la periode
	 * 
	 * @see PririfenWS#query(LoginContext, long, long, int, int)
	 * 
	 * 
	 */
	public TimeSeries dailyQuery( LoginContext loginContext, long min, long max, int type, int period ) throws AgspException;

	/**
	 * 
	 * @param loginContext
	 * @param min
	 * @param max
	 * @param type
	 * @param period
	 * @param serialNumber
	 * @return une TimeSeries correspondant au type de la periode
	 * @throws AgspException  
	 * 
	 */
	public TimeSeries dailyQueryBySatelliteSerialNumber( LoginContext loginContext, long min, long max , int type, int period, int serialNumber ) throws AgspException;

	
	
	
	
	
	
	
	/**
	 * 
	 * Recuperation de la liste des definitions des gateways appartenant a l'utilisateur
	 * qui vient de se connecter
	 *  
	 * 
	 * @param loginContext
	 * @return
	 * @throws AgspException
	 * 
	 */
	public List<AgspSatellite> getSatellites( LoginContext loginContext ) throws AgspException;
}
