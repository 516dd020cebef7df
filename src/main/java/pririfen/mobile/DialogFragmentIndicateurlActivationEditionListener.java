/*
 * Callbacks the activation dialog needs from its host: store an indicator, report that nothing
 * changed, and say whether the server connection is usable; a getter for the indicator being
 * edited is declared too.
 */
package pririfen.mobile;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

public interface DialogFragmentIndicateurlActivationEditionListener {
    void onStoreIndicateurActivationValueOnServer(AgspJsonIndicateurAlertConfiguration indic);

    void onNothingToSave(AgspJsonIndicateurAlertConfiguration indic);

    boolean isCorrectlyConnectedToPririfen();

    IndicateurViewWrapper getIndicateurToEdit();
}
