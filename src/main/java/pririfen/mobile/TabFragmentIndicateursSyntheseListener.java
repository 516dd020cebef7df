package pririfen.mobile;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;

import java.util.List;

/**
 * Listener pour la classe {@link TabFragmentIndicateursSynthese}.
 * Elle sert a synchroniser l'affichage du fragment avec l'activite hebergeuse.
 *
 */
public interface TabFragmentIndicateursSyntheseListener {
	/**
	 * Action associee au fait de cliquer sur un indicateur.
	 * @param indicateur Indicateur clique.
	 */
	void indicateurIsClicked(IndicateurViewWrapper indicateur);

	/**
	 * Returns every indicator, active or not. The caller iterates it directly and filters it, so
	 * it must not be null.
	 */
	List<IndicateurViewWrapper> getIndicateursViewWrappersList();
	
}
