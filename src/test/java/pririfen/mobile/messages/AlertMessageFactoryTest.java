/*
 * Fills an AnalyseurDuChangementDesStatus by hand with transition lists and flags, then passes it
 * to AlertMessageFactory.buildAlertMessagesList. Each message is turned into one string of header,
 * text, indicator id and colour, so the list comparison checks the messages, their count and their
 * order together. The second test shows that the analyser's own critical flag decides whether any
 * message is built.
 */
package pririfen.mobile.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pririfen.mobile.service.AnalyseurDuChangementDesStatus;

/** The messages built from the analyser's transitions. */
@RunWith(RobolectricTestRunner.class)
public class AlertMessageFactoryTest {

    /**
     * Every indicator has the same agribase name, which the expected headers show after a short
     * form of the type.
     */
    private static AgspJsonIndicateurAlertConfiguration indic(long id, String type, boolean actif, boolean critical) {
        AgspJsonIndicateurAlertConfiguration indic = new AgspJsonIndicateurAlertConfiguration();
        indic.setId(id);
        indic.setType(type);
        indic.setName("indicateur " + id);
        indic.setAgribaseName("Parcelle Nord");
        indic.setActif(actif);
        indic.setAgribaseLinkFailureIsCritical(critical);
        return indic;
    }

    @Test
    public void eachTransitionGivesItsMessageWithItsColourAndIndicator() {
        AnalyseurDuChangementDesStatus analyseur = new AnalyseurDuChangementDesStatus();
        // The critical flag is set directly. Without it no message is built at all, as the second
        // test shows.
        analyseur.setContainsCriticalIndicateur(true);
        analyseur.setInternetMonteEnFail(true);
        analyseur.getRfLinkMonteEnFailedIndicsList().add(indic(1, "Tensiometrie watermark", true, true));
        // The link coming back to OK here, and indicator 5 going back to OK, give no message in
        // the expected list.
        analyseur.getRfLinkDescendEnOkIndicsList().add(indic(2, "Alerte gel", true, false));
        analyseur.getStatusMonteEnAlertIndicsList().add(indic(3, "Alerte gel", true, false));
        analyseur.getStatusMonteEnWarningIndicsList().add(indic(4, "Humidite sol decagon", true, false));
        analyseur.getStatusDescendEnOkIndicsList().add(indic(5, "Alerte gel", false, true));

        List<AlertMessageNotification> messages = new AlertMessageFactory().buildAlertMessagesList(analyseur);
        List<String> described = new ArrayList<String>();
        for (AlertMessageNotification message : messages) {
            described.add(message.displayHeaderTitle() + " / " + message.getMessage() + " / " + message.getIndicateurId()
                    + " / " + (message.itIsRed() ? "red" : message.itIsOrange() ? "orange" : "green"));
        }
        // The connection message carries -1 as its indicator id. The warning of indicator 4 comes
        // before the alert of indicator 3, although they were added the other way round. The types
        // are shortened, for example "Tensiometrie watermark" to "watermark" and "Humidite sol
        // decagon" to "Humidité decagon".
        assertEquals(List.of(
                "Connexion / Problème de connexion. Vérifiez votre connexion internet et essayez a nouveau. / -1 / red",
                "watermark Parcelle Nord / L'agribase a perdu sa connexion avec le serveur pririfen / 1 / red",
                "Humidité decagon Parcelle Nord / Passage au feu orange / 4 / orange",
                "gel Parcelle Nord / Passage au feu rouge / 3 / red"), described);
    }

    @Test
    public void withoutACriticalIndicatorThereIsNoMessage() {
        AnalyseurDuChangementDesStatus analyseur = new AnalyseurDuChangementDesStatus();
        analyseur.setInternetMonteEnFail(true);
        // The indicator is critical and active, yet the analyser's own flag stays false, and that
        // is enough to give an empty list.
        analyseur.getStatusMonteEnAlertIndicsList().add(indic(3, "Alerte gel", true, true));
        assertTrue(new AlertMessageFactory().buildAlertMessagesList(analyseur).isEmpty());
    }
}
