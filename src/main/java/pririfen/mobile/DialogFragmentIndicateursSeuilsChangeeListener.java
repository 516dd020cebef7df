package pririfen.mobile;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

/**
 * Listener pour la classe {@link DialogFragmentIndicateursSeuilsChange}
 *
 */
public interface DialogFragmentIndicateursSeuilsChangeeListener {

	/**
	 * Indique si une connexion valide a ete etablie ou non avec les serveurs Pririfen.
	 * 
	 * @return Vrai si la connexion est OK, faux sinon.
	 */
	public abstract boolean isCorrectlyConnectedToPririfen();
	/**
	 * Ce qui arrive si l'on applique aucune modification aux seuils de l'indicateur.
	 */
	public abstract void onNothingToSave(AgspJsonIndicateurAlertConfiguration indic);
	/**
	 * Recuperation de l'indicateur qu'on souhaite editer.
	 * 
	 * @return Un pointeur sur l'indicateur.
	 */
	public abstract IndicateurViewWrapper getIndicateurToEdit();
	/**
	 * Enregistre les nouveaux seuils de l'indicateur sur le serveur.
	 * @param indic seuils
	 */
	public abstract void onStoreIndicateurSeuilsParamsOnServer(AgspJsonIndicateurAlertConfiguration indic);
}
