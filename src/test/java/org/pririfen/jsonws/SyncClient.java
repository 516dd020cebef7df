/*
 * Bridges the client's listener callbacks to a blocking queue. Each result callback puts its
 * result on the queue, and next waits up to ten seconds for the head and checks its type. Info and
 * error messages are dropped, so a request that fails only through those callbacks shows up as a
 * timeout in next. The constructor points the client at the host and port and registers this
 * object before any request is made.
 */
package org.pririfen.jsonws;

import static org.junit.Assert.assertTrue;

import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAgribasesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAvailableMeasureTypesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetDataResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceLoginResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceGetIndicateurAlertResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A JSON client whose listener queues each result, for tests to take them in order. */
public class SyncClient implements AgspJsonWsClientListener {
    /**
     * Public so that tests call the client's jobs directly and then take each result with next.
     */
    public final AgspJsonWsClient client = new AgspJsonWsClient();
    /**
     * Results in arrival order. The element type is Object because a null result is stored as a
     * string.
     */
    private final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();

    public SyncClient(String host, int port) {
        client.setServerUrl(host);
        client.setPort(port);
        client.setHttpVerbose(false);
        client.addListener(this);
    }

    /** The next result handed to the listener, of the type the call gives. */
    public <T> T next(Class<T> type) throws InterruptedException {
        // poll returns null after ten seconds; null is no instance of any type, so the check below
        // fails with "got null".
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        // The message includes the answer actually received, so a result of the wrong type is
        // named in the failure.
        assertTrue("expected a " + type.getSimpleName() + ", got " + answer, type.isInstance(answer));
        return type.cast(answer);
    }

    public AgspJsonRestWebserviceLoginResult login(String login, String password) throws InterruptedException {
        client.login(login, password);
        return next(AgspJsonRestWebserviceLoginResult.class);
    }

    /** The indicator as the server holds it now. */
    public AgspJsonIndicateurAlertConfiguration indicator(long id) throws InterruptedException {
        // Fetches the full list and searches it by id, so it shows the server's state after
        // earlier changes. Every earlier result must already have been taken, or next returns the
        // wrong answer.
        client.getAllIndicateursAlert("dummy");
        for (AgspJsonIndicateurAlertConfiguration indic : next(AgspJsonRestWebserviceGetIndicateurAlertResult.class).getIndicateurAlertList()) {
            if (indic.getId() == id) {
                return indic;
            }
        }
        // An id missing from the list fails the test here instead of returning null.
        throw new AssertionError("no indicator " + id);
    }

    public void stop() {
        client.stopAndKillAll();
    }

    private void add(AgspJsonRestWebserviceResult result) {
        // LinkedBlockingQueue rejects null elements, so a null result is queued as a marker string
        // that next then reports as the wrong type.
        answers.add(result == null ? "null result" : result);
    }

    /**
     * Not queued: these messages carry no result, and queueing them would shift every later next
     * by one.
     */
    public void processInfoMessage(String message) { }

    public void processErrorMessage(String url, Exception e) { }

    public void processGetAgribasesResult(AgspJsonRestWebserviceGetAgribasesResult r) { add(r); }

    public void processGetAvailableMeasureTypes(AgspJsonRestWebserviceGetAvailableMeasureTypesResult r) { add(r); }

    public void processGetIndicateursAlertByAgribase(AgspJsonRestWebserviceGetIndicateurAlertResult r) { add(r); }

    public void processGetAllIndicateursAlert(AgspJsonRestWebserviceGetIndicateurAlertResult r) { add(r); }

    public void processGetAgribaseData(AgspJsonRestWebserviceGetDataResult r) { add(r); }

    public void processGetSensorData(AgspJsonRestWebserviceGetDataResult r) { add(r); }

    public void processChangeIndicateurActivation(AgspJsonRestWebserviceChangeIndicateurAlertResult r) { add(r); }

    public void processChangeIndicateurParamSeuil(AgspJsonRestWebserviceChangeIndicateurAlertResult r) { add(r); }

    public void processLoginResult(AgspJsonRestWebserviceLoginResult r) { add(r); }

    public void processForceIndicateurCheck(AgspJsonRestWebserviceChangeIndicateurAlertResult r) { add(r); }

    public void processChangeIndicateurName(AgspJsonRestWebserviceChangeIndicateurAlertResult r) { add(r); }
}
