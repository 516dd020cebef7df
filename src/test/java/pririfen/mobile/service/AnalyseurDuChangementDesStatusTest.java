/*
 * Feeds one analyser a sequence of server answers through pushNewData and checks what it derives
 * from each new answer compared with the previous one. It derives status and link transitions
 * sorted into lists, the internet and session flags, whether there is anything to notify, and how
 * to ring. A status change counts only when the checking date moved. Inactive indicators are left
 * out of the status lists, and non-critical ones out of the link lists. The connection flags
 * change whatever the dates are. Each test method starts from an empty analyser, since JUnit
 * builds a new instance for each test.
 */
package pririfen.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/** The analyser's transitions between two answers of the server, and the ring it asks for. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseurDuChangementDesStatusTest {

    private final AnalyseurDuChangementDesStatus analyseur = new AnalyseurDuChangementDesStatus();

    /**
     * The checked value is in milliseconds and becomes the indicator's checking date, which
     * decides whether a status change is looked at.
     */
    static AgspJsonIndicateurAlertConfiguration indic(long id, String status, String link, long checked, boolean actif, boolean critical) {
        AgspJsonIndicateurAlertConfiguration indic = new AgspJsonIndicateurAlertConfiguration();
        indic.setId(id);
        indic.setCurrentStatus(status);
        indic.setCurrentAgribaseLinkStatus(link);
        indic.setCurrentCheckingDate(new Date(checked));
        indic.setActif(actif);
        indic.setAgribaseLinkFailureIsCritical(critical);
        return indic;
    }

    /**
     * Wraps the internet and session flags and the indicators, with "demo" as the third argument,
     * into one answer.
     */
    private void push(boolean internet, boolean session, AgspJsonIndicateurAlertConfiguration... indics) {
        analyseur.pushNewData(new ConnectionAndDataInformations(internet, session, "demo", Arrays.asList(indics)));
    }

    @Test
    public void theFirstAnswerAndAnUncheckedOneNotifyNothing() {
        // The first answer has nothing before it to compare with, so it lists no transition.
        push(true, true, indic(1, "OK", "LINK OK", 1000, true, true));
        assertFalse(analyseur.isContainsFreshInformationsToNotify());
        // same checking date: a status that differs is not looked at
        push(true, true, indic(1, "ALERT", "LINK OK", 1000, true, true));
        assertFalse(analyseur.isContainsFreshInformationsToNotify());
    }

    @Test
    public void statusTransitionsOfActiveIndicatorsAreListedEachInItsKind() {
        // Indicator 5 is inactive; its change from OK to ALERT must stay out of the alert list,
        // which the size check below confirms.
        push(true, true, indic(1, "OK", "LINK OK", 1000, true, false), indic(2, "ALERT", "LINK OK", 1000, true, false),
                indic(3, "OK", "LINK OK", 1000, true, false), indic(4, "WARNING", "LINK OK", 1000, true, false),
                indic(5, "OK", "LINK OK", 1000, false, false));
        push(true, true, indic(1, "ALERT", "LINK OK", 2000, true, false), indic(2, "WARNING", "LINK OK", 2000, true, false),
                indic(3, "WARNING", "LINK OK", 2000, true, false), indic(4, "OK", "LINK OK", 2000, true, false),
                indic(5, "ALERT", "LINK OK", 2000, false, false));
        assertTrue(analyseur.isContainsFreshInformationsToNotify());
        // The mapping expected: OK to ALERT is rising into alert, ALERT to WARNING is falling into
        // warning, OK to WARNING is rising into warning, and WARNING to OK is falling back to OK.
        assertEquals(1, analyseur.getStatusMonteEnAlertIndicsList().get(0).getId());
        assertEquals(2, analyseur.getStatusDescendEnWarningIndicsList().get(0).getId());
        assertEquals(3, analyseur.getStatusMonteEnWarningIndicsList().get(0).getId());
        assertEquals(4, analyseur.getStatusDescendEnOkIndicsList().get(0).getId());
        assertEquals(1, analyseur.getStatusMonteEnAlertIndicsList().size());
        // No indicator here has the critical flag, so the analyser reports none.
        assertFalse(analyseur.isContainsCriticalIndicateur());

        // the lists hold the latest answer's transitions only
        push(true, true, indic(1, "ALERT", "LINK OK", 3000, true, false));
        // ALERT followed by ALERT is no transition, so the list is empty after the third push.
        assertTrue(analyseur.getStatusMonteEnAlertIndicsList().isEmpty());
    }

    @Test
    public void linkTransitionsCountForCriticalIndicatorsOnly() {
        push(true, true, indic(1, "OK", "LINK OK", 1000, true, true), indic(2, "OK", "LINK OK", 1000, true, false));
        // Both indicators lose the link, but only indicator 1 is critical, so the failed list
        // holds it alone.
        push(true, true, indic(1, "OK", "LINK FAILED", 2000, true, true), indic(2, "OK", "LINK FAILED", 2000, true, false));
        assertEquals(1, analyseur.getRfLinkMonteEnFailedIndicsList().size());
        assertEquals(1, analyseur.getRfLinkMonteEnFailedIndicsList().get(0).getId());
        push(true, true, indic(1, "OK", "LINK OK", 3000, true, true), indic(2, "OK", "LINK OK", 3000, true, false));
        // The return to LINK OK is listed for indicator 1 only, for the same reason.
        assertEquals(1, analyseur.getRfLinkDescendEnOkIndicsList().size());
    }

    @Test
    public void aLostInternetHidesTheLostSessionAndNeedsACriticalIndicator() {
        push(true, true, indic(1, "OK", "LINK OK", 1000, true, true));
        // The checking date did not move, yet the connection flags are still compared. Losing
        // internet and the session together raises only the internet flag.
        push(false, false, indic(1, "OK", "LINK OK", 1000, true, true));
        assertTrue(analyseur.isInternetMonteEnFail());
        assertFalse(analyseur.isPririfenSessionMonteEnFail());
        push(true, true, indic(1, "OK", "LINK OK", 1000, true, true));
        // When both come back, again only the internet flag is raised.
        assertTrue(analyseur.isInternetDescendEnOk());
        assertFalse(analyseur.isPririfenSessionDescendEnOk());
        // With internet up, losing the session on its own raises the session flag.
        push(true, false, indic(1, "OK", "LINK OK", 1000, true, true));
        assertTrue(analyseur.isPririfenSessionMonteEnFail());

        // without a critical active indicator, a connection change notifies nothing
        push(true, true, indic(1, "OK", "LINK OK", 1000, false, true));
        // The indicator is still critical but inactive, and that alone keeps this internet loss
        // from being notified.
        push(false, false, indic(1, "OK", "LINK OK", 1000, false, true));
        assertFalse(analyseur.isContainsFreshInformationsToNotify());
    }

    @Test
    public void theRingFollowsTheNotificationMode() {
        push(true, true, indic(1, "OK", "LINK OK", 1000, true, true));
        // OK to ALERT on an active critical indicator is the urgent case the modes below answer
        // for.
        push(true, true, indic(1, "ALERT", "LINK OK", 2000, true, true));
        // The mode can be changed after the push; each answer below is worked out from the last
        // push and the current mode. Mode 3 rings urgently and notifies without vibrating, 2
        // notifies only, 1 vibrates only, and 0 does nothing.
        analyseur.setSonnerieMode("3");
        assertTrue(analyseur.shouldIRingUrgent());
        assertTrue(analyseur.shouldIRingNotification());
        assertFalse(analyseur.shouldIVibrate());
        analyseur.setSonnerieMode("2");
        assertFalse(analyseur.shouldIRingUrgent());
        assertTrue(analyseur.shouldIRingNotification());
        analyseur.setSonnerieMode("1");
        assertTrue(analyseur.shouldIVibrate());
        assertFalse(analyseur.shouldIRingNotification());
        analyseur.setSonnerieMode("0");
        assertFalse(analyseur.shouldIRingUrgent() || analyseur.shouldIRingNotification() || analyseur.shouldIVibrate());

        // a warning is notified, but is not urgent
        push(true, true, indic(1, "WARNING", "LINK OK", 3000, true, true));
        analyseur.setSonnerieMode("3");
        // OK to WARNING under mode 3 rings the notification sound but not the urgent one.
        assertFalse(analyseur.shouldIRingUrgent());
        assertTrue(analyseur.shouldIRingNotification());
    }
}
