/*
 * Turns the transitions reported by an AnalyseurDuChangementDesStatus into a list of
 * AlertMessageNotification objects, one per reported transition. Nothing is produced unless the
 * analyser reports a critical indicator. In that case it reads session, internet, RF-link and
 * status changes in a fixed order, so the list order follows these groups rather than the time of
 * each event. Connection-wide events carry "N/A" text fields and id -1. Per-indicator events copy
 * the agribase name, indicator name, type and id from each AgspJsonIndicateurAlertConfiguration.
 */
package pririfen.mobile.messages;

import pririfen.mobile.service.AnalyseurDuChangementDesStatus;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.util.ArrayList;
import java.util.Date;

public class AlertMessageFactory {

    /**
     * Builds a new list on each call and returns it empty, not null, when nothing qualifies, so
     * callers can iterate over it without a check.
     */
    public ArrayList<AlertMessageNotification> buildAlertMessagesList(AnalyseurDuChangementDesStatus analyseurChangement) {

        ArrayList<AlertMessageNotification> alertMessages=new ArrayList<AlertMessageNotification> ();


        // Every message, including the per-indicator status messages further down, sits inside
        // this test, so when it is false the result is always empty.
        if (analyseurChangement.isContainsCriticalIndicateur()) {

            // Connection-wide events use "N/A" for agribase, indicator name and type and -1 as id.
            // Because "N/A" contains none of "gel", "atermark" or "ecagon", displayHeaderTitle
            // gives these messages the title "Connexion".
            if (analyseurChangement.isPririfenSessionDescendEnOk()) {
                AlertMessageNotification newMess = new AlertMessageNotification();
                newMess.setType(AlertMessageNotification.CRITICAL_PRIRIFEN_SESSION_OK);
                // Stamped with the time of this call, so displayDepuisQuand counts from when the
                // list was built.
                newMess.setDate(new Date());
                newMess.setAgribaseName("N/A");
                newMess.setIndicateurName("N/A");
                newMess.setIndicateurType("N/A");
                newMess.setIndicateurId(-1);
                newMess.setMessage("Login et mot passe correct");
                alertMessages.add(newMess);
            }

            // The OK and failure checks are independent tests, so if the analyser reports both,
            // both messages are added, with the OK message first.
            if (analyseurChangement.isPririfenSessionMonteEnFail()) {
                AlertMessageNotification newMess = new AlertMessageNotification();
                newMess.setType(AlertMessageNotification.CRITICAL_PRIRIFEN_SESSION_FAILED);
                newMess.setDate(new Date());
                newMess.setAgribaseName("N/A");
                newMess.setIndicateurName("N/A");
                newMess.setIndicateurType("N/A");
                newMess.setIndicateurId(-1);
                newMess.setMessage("Login et/ou mot passe incorrect(s)");
                alertMessages.add(newMess);
            }

            // The internet pair follows the same pattern as the session pair, with its own type
            // codes and texts.
            if (analyseurChangement.isInternetDescendEnOk()) {
                AlertMessageNotification newMess = new AlertMessageNotification();
                newMess.setType(AlertMessageNotification.CRITICAL_INTERNET_OK);
                newMess.setDate(new Date());
                newMess.setAgribaseName("N/A");
                newMess.setIndicateurName("N/A");
                newMess.setIndicateurType("N/A");
                newMess.setIndicateurId(-1);
                newMess.setMessage("connexion valide");
                alertMessages.add(newMess);
            }

            if (analyseurChangement.isInternetMonteEnFail()) {
                AlertMessageNotification newMess = new AlertMessageNotification();
                newMess.setType(AlertMessageNotification.CRITICAL_INTERNET_FAILED);
                newMess.setDate(new Date());
                newMess.setAgribaseName("N/A");
                newMess.setIndicateurName("N/A");
                newMess.setIndicateurType("N/A");
                newMess.setIndicateurId(-1);
                newMess.setMessage("Problème de connexion. Vérifiez votre connexion internet et essayez a nouveau.");
                alertMessages.add(newMess);
            }

            // RF-link messages are kept only for indicators that are both active and flagged so
            // that a link loss is critical. Other entries in these lists are skipped without any
            // message.
            for (AgspJsonIndicateurAlertConfiguration indic : analyseurChangement.getRfLinkDescendEnOkIndicsList()) {

                if (indic.isActif()&&indic.isAgribaseLinkFailureIsCritical()) {
                    AlertMessageNotification newMess = new AlertMessageNotification();
                    newMess.setType(AlertMessageNotification.CRITICAL_RF_LINK_OK);
                    newMess.setDate(new Date());
                    newMess.setAgribaseName(indic.getAgribaseName());
                    newMess.setIndicateurName(indic.getName());
                    newMess.setIndicateurType(indic.getType());
                    newMess.setIndicateurId(indic.getId());
                    newMess.setMessage("L'agribase a retrouvé sa connexion avec le serveur pririfen");
                    alertMessages.add(newMess);
                }
            }


            // Mirrors the loop above for lost links. It applies the same two-flag filter and uses
            // the CRITICAL_RF_LINK_FAILED type, which itIsRed reports as red.
            for (AgspJsonIndicateurAlertConfiguration indic : analyseurChangement.getRfLinkMonteEnFailedIndicsList()) {

                if (indic.isActif()&&indic.isAgribaseLinkFailureIsCritical()) {
                    AlertMessageNotification newMess = new AlertMessageNotification();
                    newMess.setType(AlertMessageNotification.CRITICAL_RF_LINK_FAILED);
                    newMess.setDate(new Date());
                    newMess.setAgribaseName(indic.getAgribaseName());
                    newMess.setIndicateurName(indic.getName());
                    newMess.setIndicateurType(indic.getType());
                    newMess.setIndicateurId(indic.getId());
                    newMess.setMessage("L'agribase a perdu sa connexion avec le serveur pririfen");
                    alertMessages.add(newMess);
                }
            }

            // Status transitions need only the active flag; the link-criticality flag plays no
            // part in these four loops.
            for (AgspJsonIndicateurAlertConfiguration indic : analyseurChangement.getStatusDescendEnOkIndicsList()) {
                if (indic.isActif()) {
                    AlertMessageNotification newMess = new AlertMessageNotification();
                    newMess.setType(AlertMessageNotification.STATUS_RETOUR_OK);
                    newMess.setDate(new Date());
                    newMess.setAgribaseName(indic.getAgribaseName());
                    newMess.setIndicateurName(indic.getName());
                    newMess.setIndicateurType(indic.getType());
                    newMess.setIndicateurId(indic.getId());
                    newMess.setMessage("Retour au feu vert");
                    alertMessages.add(newMess);
                }
            }

            // A drop from red down to orange and a rise from green up to orange get different type
            // codes, but itIsOrange treats both as orange.
            for (AgspJsonIndicateurAlertConfiguration indic : analyseurChangement.getStatusDescendEnWarningIndicsList()) {
                if (indic.isActif()) {
                    AlertMessageNotification newMess = new AlertMessageNotification();
                    newMess.setType(AlertMessageNotification.STATUS_DESCEND_EN_WARNING);
                    newMess.setDate(new Date());
                    newMess.setAgribaseName(indic.getAgribaseName());
                    newMess.setIndicateurName(indic.getName());
                    newMess.setIndicateurType(indic.getType());
                    newMess.setIndicateurId(indic.getId());
                    newMess.setMessage("Retour au feu orange");
                    alertMessages.add(newMess);
                }
            }

            for (AgspJsonIndicateurAlertConfiguration indic : analyseurChangement.getStatusMonteEnWarningIndicsList()) {
                if (indic.isActif()) {
                    AlertMessageNotification newMess = new AlertMessageNotification();
                    newMess.setType(AlertMessageNotification.STATUS_MONTE_EN_WARNING);
                    newMess.setDate(new Date());
                    newMess.setAgribaseName(indic.getAgribaseName());
                    newMess.setIndicateurName(indic.getName());
                    newMess.setIndicateurType(indic.getType());
                    newMess.setIndicateurId(indic.getId());
                    newMess.setMessage("Passage au feu orange");
                    alertMessages.add(newMess);
                }
            }

            // A rise to alert is recorded with the STATUS_MONTE_EN_FAILED type, which itIsRed
            // classifies as red.
            for (AgspJsonIndicateurAlertConfiguration indic : analyseurChangement.getStatusMonteEnAlertIndicsList()) {
                if (indic.isActif()) {
                    AlertMessageNotification newMess = new AlertMessageNotification();
                    newMess.setType(AlertMessageNotification.STATUS_MONTE_EN_FAILED);
                    newMess.setDate(new Date());
                    newMess.setAgribaseName(indic.getAgribaseName());
                    newMess.setIndicateurName(indic.getName());
                    newMess.setIndicateurType(indic.getType());
                    newMess.setIndicateurId(indic.getId());
                    newMess.setMessage("Passage au feu rouge");
                    alertMessages.add(newMess);
                }
            }





        }

        // Within each indicator loop, messages keep the iteration order of the analyser's list.
        return alertMessages;

    }

}
