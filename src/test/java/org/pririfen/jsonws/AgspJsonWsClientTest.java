/*
 * Runs each job of the asynchronous JSON client against an in-process AlertsServer, reading
 * results through SyncClient's queue. Each test gets a fresh server and client, and both are
 * stopped afterwards. Every call is followed by a next for its result before the following call,
 * so the queue holds one answer at a time and results cannot be matched to the wrong request. Most
 * tests log in first, because requests carrying a session the server does not know are answered as
 * invalid.
 */
package org.pririfen.jsonws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alertsserver.AlertsServer;

import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAgribasesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAvailableMeasureTypesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetDataResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceLoginResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceGetIndicateurAlertResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The JSON client's jobs, each through its listener, against the alerts server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgspJsonWsClientTest {

    private AlertsServer server;
    private SyncClient sync;
    private AgspJsonWsClient client;

    @Before
    public void startServerAndClient() throws Exception {
        // Port 0 lets the server take a free port, which getPort reads back. The second argument
        // is how long a session lives: a minute here, against one millisecond in the expiry test
        // below.
        server = AlertsServer.start(0, 60_000);
        // Building the client through SyncClient registers it as the listener, so every result
        // reaches this test's queue.
        sync = new SyncClient("127.0.0.1", server.getPort());
        client = sync.client;
    }

    @After
    public void stop() throws Exception {
        // The client is stopped before the server, so none of its jobs is still sending when the
        // server goes away.
        sync.stop();
        server.stop();
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        return sync.next(type);
    }

    /**
     * Consumes the login result as well, so the next call to next sees the answer to the following
     * request.
     */
    private void login(String password) throws InterruptedException {
        sync.login("demo", password);
    }

    private AgspJsonIndicateurAlertConfiguration indicator(long id) throws InterruptedException {
        return sync.indicator(id);
    }

    @Test
    public void loginOpensASessionWithTheRightPasswordOnly() throws Exception {
        client.login("demo", "demo");
        AgspJsonRestWebserviceLoginResult ok = next(AgspJsonRestWebserviceLoginResult.class);
        assertTrue(ok.isLoginOk());
        // The client keeps the session id from a successful login; the invalid-session test below
        // shows that later calls carry it.
        assertEquals(ok.getPririfenSessionId(), client.getSessionId());
        assertFalse(ok.getInfoMessage().contains("invalide"));

        // The same client logs in again with a bad password. The refusal resets its session to -1
        // instead of keeping the one opened above.
        client.login("demo", "wrong");
        AgspJsonRestWebserviceLoginResult refused = next(AgspJsonRestWebserviceLoginResult.class);
        assertFalse(refused.isLoginOk());
        assertEquals("Login ou mot de passe invalide", refused.getInfoMessage());
        assertEquals(-1L, client.getSessionId());
    }

    @Test
    public void readsTheUsersAgribasesAndTheirMeasureTypes() throws Exception {
        login("demo");
        client.getAgribases();
        List<String> names = new ArrayList<String>();
        // The demo user owns these three agribases, in this order.
        next(AgspJsonRestWebserviceGetAgribasesResult.class).getAgribases().forEach(a -> names.add(a.getName()));
        assertEquals(List.of("Parcelle Nord", "Verger Sud", "Serre Est"), names);

        // Agribases are addressed by number; 1002 is Verger Sud, as the indicator test below
        // shows.
        client.getAvailableMeasureTypes(1001);
        assertEquals(List.of("TENSIOMETRIE", "TEMPERATURE HUMIDE", "TEMPERATURE SECHE"),
                next(AgspJsonRestWebserviceGetAvailableMeasureTypesResult.class).getAvailableMeasureTypes());
    }

    @Test
    public void readsSensorAndAgribaseDataOverADateRange() throws Exception {
        login("demo");
        Date to = new Date();
        // Five hours back from now.
        Date from = new Date(to.getTime() - 5 * 3600_000L);
        client.getSensorData(103, from, to, "dummy");
        AgspJsonRestWebserviceGetDataResult sensor = next(AgspJsonRestWebserviceGetDataResult.class);
        assertEquals("TEMPERATURE HUMIDE", sensor.getMeasureType());
        assertEquals(1, sensor.getAtomicResults().size());
        // The server gives five values over this five-hour range, and the loop checks that each
        // date lies within from and to, both ends included.
        assertEquals(Integer.valueOf(5), sensor.getAtomicResults().get(0).getDataCount());
        for (Long date : sensor.getAtomicResults().get(0).getDataDates()) {
            assertTrue(date >= from.getTime() && date <= to.getTime());
        }

        // With the depth "60cm", only the Watermark probe at that depth comes back. new Date(0)
        // starts the range at the epoch, and index 23 is the series' 24th value.
        client.getAgribaseData(11, "TENSIOMETRIE", "60cm", new Date(0), to, "dummy");
        AgspJsonRestWebserviceGetDataResult agribase = next(AgspJsonRestWebserviceGetDataResult.class);
        assertEquals(1, agribase.getAtomicResults().size());
        assertEquals("Watermark 60cm", agribase.getAtomicResults().get(0).getOrigin());
        assertEquals(Float.valueOf(72.0f), agribase.getAtomicResults().get(0).getDataValues().get(23));

        // A null depth means every depth, which gives two series for the same agribase and type.
        client.getAgribaseData(11, "TENSIOMETRIE", null, new Date(0), to, "dummy");
        assertEquals(2, next(AgspJsonRestWebserviceGetDataResult.class).getAtomicResults().size());
    }

    @Test
    public void readsAllTheUsersIndicatorsOrThoseOfOneAgribase() throws Exception {
        login("demo");
        client.getAllIndicateursAlert("dummy");
        List<AgspJsonIndicateurAlertConfiguration> all = next(AgspJsonRestWebserviceGetIndicateurAlertResult.class).getIndicateurAlertList();
        // The demo user has five indicators; index 1 is the frost alert and index 4 is the one
        // whose agribase link failed.
        assertEquals(5, all.size());
        AgspJsonIndicateurAlertConfiguration gel = all.get(1);
        assertEquals("Alerte gel", gel.getType());
        assertEquals("OK", gel.getCurrentStatus());
        assertEquals("LINK OK", gel.getCurrentAgribaseLinkStatus());
        assertEquals("LINK FAILED", all.get(4).getCurrentAgribaseLinkStatus());
        // The last value of the first time series, at index dataCount - 1, must be 2.4.
        assertEquals(Float.valueOf(2.4f), gel.getDataTimeseries().get(0).getDataValues().get(gel.getDataTimeseries().get(0).getDataCount() - 1));
        // An indicator whose json gives no emails, phone numbers or sensors still prints.
        assertTrue(new AgspJsonIndicateurAlertConfiguration().toString().contains("tel numbers list"));

        // Filtering by agribase 1002 leaves two indicators, both belonging to Verger Sud.
        client.getIndicateursAlertByAgribase(1002, "dummy");
        List<AgspJsonIndicateurAlertConfiguration> verger = next(AgspJsonRestWebserviceGetIndicateurAlertResult.class).getIndicateurAlertList();
        assertEquals(2, verger.size());
        assertEquals("Verger Sud", verger.get(0).getAgribaseName());
    }

    @Test
    public void changesOfNameThresholdAndActivationAreReadBack() throws Exception {
        login("demo");
        // Accented letters and the apostrophe must come back unchanged, both as sent to the server
        // and in the JSON it returns.
        client.changeIndicateurName(3L, "Verger été à l'ouest", "DUMMY");
        assertEquals("Verger été à l'ouest", next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class).getNewName());
        client.changeIndicateurParamSeuil(3L, "Seuil bas d10cm", "21.5", "DUMMY");
        // The change result carries the threshold's previous value, 18.0; the new value is read
        // back from the server further down.
        assertEquals("18.0", next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class).getOldSeuilValue());
        client.changeIndicateurActivation(3L, false, "DUMMY");
        // This result is only taken off the queue, so that the read below is the next answer.
        next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class);

        // Read again from the server's full list rather than from the change results, so it shows
        // the stored state.
        AgspJsonIndicateurAlertConfiguration back = indicator(3);
        assertEquals("Verger été à l'ouest", back.getName());
        assertEquals("21.5", back.getParametresSeuilsAlerteMap().get("Seuil bas d10cm"));
        assertFalse(back.isActif());
    }

    @Test
    public void aForcedCheckAfterAThresholdChangeMovesTheStatus() throws Exception {
        login("demo");
        // The current check date before any change must become the last check date once a newer
        // check runs.
        Date before = indicator(2).getCurrentCheckingDate();
        client.changeIndicateurParamSeuil(2L, "Seuil d'alerte", "3.0", "DUMMY");
        next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        // One second after the previous check, so the forced check is the newer one.
        Date checkDate = new Date(before.getTime() + 1000);
        client.forceIndicateurCheck(2L, checkDate, "DUMMY");
        AgspJsonIndicateurAlertConfiguration checked = next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class).getUpdatedIndicateurAlertConfiguration();
        // With threshold 3.0 the forced check gives ALERT. The earlier OK moves to lastStatus, and
        // both dates shift: the old current date becomes the last date, and checkDate becomes the
        // current date.
        assertEquals("ALERT", checked.getCurrentStatus());
        assertEquals("OK", checked.getLastStatus());
        assertEquals(checkDate, checked.getCurrentCheckingDate());
        assertEquals(before, checked.getLastCheckingDate());

        // Lowering the threshold to 2.0 and checking one second later gives WARNING.
        client.changeIndicateurParamSeuil(2L, "Seuil d'alerte", "2.0", "DUMMY");
        next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        client.forceIndicateurCheck(2L, new Date(checkDate.getTime() + 1000), "DUMMY");
        assertEquals("WARNING", next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class).getUpdatedIndicateurAlertConfiguration().getCurrentStatus());
    }

    @Test
    public void anUnknownOrExpiredSessionIsAnsweredAsInvalid() throws Exception {
        // A session id the server never issued. The answer still arrives, with an "invalide"
        // message and an empty list instead of an error.
        client.setSessionId(12345L);
        client.getAllIndicateursAlert("dummy");
        AgspJsonRestWebserviceGetIndicateurAlertResult unknown = next(AgspJsonRestWebserviceGetIndicateurAlertResult.class);
        assertTrue(unknown.getInfoMessage().contains("invalide"));
        assertTrue(unknown.getIndicateurAlertList().isEmpty());

        // A server whose sessions last one millisecond, so after the 20 ms sleep the session
        // opened by login has expired.
        AlertsServer shortSessions = AlertsServer.start(0, 1);
        try {
            // Only the port changes, so the same client now talks to the short-session server.
            client.setPort(shortSessions.getPort());
            login("demo");
            Thread.sleep(20);
            client.getAgribases();
            assertTrue(next(AgspJsonRestWebserviceGetAgribasesResult.class).getInfoMessage().contains("invalide"));
        } finally {
            // Stopped in finally, so the extra server does not outlive a failed assertion.
            shortSessions.stop();
        }
    }

    @Test
    public void argumentsWithUrlReservedCharactersArriveWhole() throws Exception {
        login("demo");
        // '#', '&', '+' and '%' have meanings in URLs, so the name arrives whole only if the
        // client escapes them.
        client.changeIndicateurName(1L, "Parcelle #2 & Co + 50%", "DUMMY");
        AgspJsonRestWebserviceChangeIndicateurAlertResult result = next(AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        assertFalse(result.getInfoMessage().startsWith("Erreur"));
        assertEquals("Parcelle #2 & Co + 50%", indicator(1).getName());
    }

    @Test
    public void testConnectionTellsWhetherTheServerAnswers() throws Exception {
        // 0 means the server answered.
        assertEquals(0, client.testConnection());
        int closedPort;
        // Opening and closing a socket on port 0 gives a port that, right afterwards, has no
        // listener, so testConnection returns 1.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        client.setPort(closedPort);
        assertEquals(1, client.testConnection());
    }
}
