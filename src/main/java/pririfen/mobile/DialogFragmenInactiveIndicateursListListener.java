/*
 * Callbacks the inactive-indicator dialog expects from its host: supply all indicators, store the
 * ones just activated, or handle a close with nothing to save; a connectivity check is declared as
 * well.
 */
package pririfen.mobile;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.util.ArrayList;
import java.util.List;

public interface DialogFragmenInactiveIndicateursListListener {


    public ArrayList<AgspJsonIndicateurAlertConfiguration> getIndicateurs();
    public void onStoreIndicateurActivationValueOnServer(List<AgspJsonIndicateurAlertConfiguration> indic);
    public void onNothingToSave(AgspJsonIndicateurAlertConfiguration indic);
    public boolean isCorrectlyConnectedToPririfen();




}
