/*
 * Stand-in for the remote alerts server that the app and org.pririfen.jsonws.AgspJsonWsClient
 * talk to, which can't be had. It answers the client's requests from in-memory data loaded at
 * start from alerts-seed.json beside it, and keeps the changes it is sent until it stops.
 *
 * Statuses (forceCheckIndicateur, and every indicator at start) come from the newest values at or
 * before the check date:
 * - gel: ALERT when the newest "TEMPERATURE HUMIDE" value is at or below "Seuil d'alerte",
 *   WARNING when it is less than 1 degree above it;
 * - watermark: ALERT when the newest value at a depth reaches "Seuil d'alerte", WARNING when it
 *   reaches that depth's "Seuil profondeur <N>cm";
 * - decagon: ALERT when the newest value at a depth is below its "Seuil bas ...d<N>cm", WARNING
 *   when it is above its "Seuil haut ...d<N>cm".
 * The agribase link is "LINK OK" when its newest value is less than two hours older than the
 * check date, "LINK FAILED" otherwise.
 *
 * Run alone: java alertsserver.AlertsServer [port, default 80]
 */
package alertsserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pririfen.exported.jsonws.AgspJsonAgribase;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAgribasesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAvailableMeasureTypesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetDataAtomicResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetDataResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceLoginResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceResult;
import com.pririfen.exported.jsonws.AgspJsonSensor;
import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceGetIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.DataAtomicResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertsServer {

    static final String APP_PATH = "/pririfen-web-reader/app";
    static final long HOUR = 3600_000L;
    /** The window of values an indicator carries, back from its newest value. */
    static final long INDICATOR_WINDOW = 48 * HOUR;
    static final long LINK_TIMEOUT = 2 * HOUR;
    static final Pattern DEPTH = Pattern.compile("([0-9]+) *cm");

    /** The seed file's content. */
    public static class Seed {
        public List<User> users = new ArrayList<User>();
        public List<AgspJsonAgribase> agribases = new ArrayList<AgspJsonAgribase>();
        public List<Series> series = new ArrayList<Series>();
        public List<AgspJsonIndicateurAlertConfiguration> indicators = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
    }

    public static class User {
        public String login;
        public String password;
        public long id;
    }

    /** A sensor's values, one every stepMinutes, the last endHoursAgo hours before the start. */
    public static class Series {
        public long sensorInternalId;
        public String unit;
        public int stepMinutes = 60;
        public int endHoursAgo = 0;
        public List<Float> values = new ArrayList<Float>();
        List<Long> dates = new ArrayList<Long>();
    }

    private final ObjectMapper json = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<Long, AgspJsonAgribase> agribaseBySensor = new HashMap<Long, AgspJsonAgribase>();
    private final Map<Long, AgspJsonSensor> sensors = new HashMap<Long, AgspJsonSensor>();
    private final Map<Long, Series> seriesBySensor = new HashMap<Long, Series>();
    private final Map<Long, AgspJsonIndicateurAlertConfiguration> indicators = new LinkedHashMap<Long, AgspJsonIndicateurAlertConfiguration>();
    private final Map<Long, String> sessionLogins = new HashMap<Long, String>();
    private final Map<Long, Long> sessionLastUse = new HashMap<Long, Long>();
    private final List<AgspJsonAgribase> agribases;
    private final long sessionLifetimeMs;
    private final ServerSocket socket;
    private final Thread acceptor;

    public static void main(String[] args) throws Exception {
        AlertsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 80, 30 * 60 * 1000L);
        System.out.println("Alerts server listening on port " + server.getPort());
        server.acceptor.join();
    }

    /** Starts a server on port (0: a free one) whose sessions last sessionLifetimeMs unused. */
    public static AlertsServer start(int port, long sessionLifetimeMs) throws IOException {
        try (InputStream seed = AlertsServer.class.getResourceAsStream("alerts-seed.json")) {
            return new AlertsServer(port, sessionLifetimeMs, seed);
        }
    }

    AlertsServer(int port, long sessionLifetimeMs, InputStream seedFile) throws IOException {
        this.sessionLifetimeMs = sessionLifetimeMs;
        Seed seed = json.readValue(seedFile, Seed.class);
        long now = System.currentTimeMillis();
        for (User user : seed.users) {
            users.put(user.login, user);
        }
        agribases = seed.agribases;
        for (AgspJsonAgribase agribase : agribases) {
            for (AgspJsonSensor sensor : agribase.getSensors()) {
                sensor.setAgribaseSerialNumber(agribase.getSerialNumber());
                sensors.put(sensor.getInternalId(), sensor);
                agribaseBySensor.put(sensor.getInternalId(), agribase);
            }
        }
        for (Series series : seed.series) {
            long step = series.stepMinutes * 60_000L;
            long last = (now - series.endHoursAgo * HOUR) / step * step;
            for (int i = 0; i < series.values.size(); i++) {
                series.dates.add(last - (series.values.size() - 1 - i) * step);
            }
            seriesBySensor.put(series.sensorInternalId, series);
        }
        for (AgspJsonIndicateurAlertConfiguration indic : seed.indicators) {
            List<AgspJsonSensor> used = new ArrayList<AgspJsonSensor>();
            for (AgspJsonSensor sensor : indic.getUsedSensorsList()) {
                used.add(sensors.get(sensor.getInternalId()));
            }
            indic.setUsedSensorsList(used);
            AgspJsonAgribase agribase = agribaseBySensor.get(used.get(0).getInternalId());
            indic.setAgribaseName(agribase.getName());
            indic.setAgribaseSerialNumber(agribase.getSerialNumber());
            indic.setAgribaseId(agribase.getInternalId());
            indic.setUserId(users.get(indic.getUserLogin()).id);
            indic.setEmailsList(indic.getEmailsList() == null ? new ArrayList<String>() : indic.getEmailsList());
            indic.setTelNumbersList(indic.getTelNumbersList() == null ? new ArrayList<String>() : indic.getTelNumbersList());
            check(indic, new Date(now));
            indicators.put(indic.getId(), indic);
        }
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        acceptor = new Thread(this::acceptConnections, "alerts-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    // ---------------------------------------------------------------- HTTP

    private void acceptConnections() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread worker = new Thread(() -> serve(connection), "alerts-server-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket c = connection) {
            InputStream in = c.getInputStream();
            String requestLine = readLine(in);
            while (!readLine(in).isEmpty()) {
                // headers: none is needed
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "";
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            int status = 200;
            String type = "application/json";
            String body;
            if (path.matches("/robots_android_[0-9]+_[0-9]+\\.txt")) {
                type = "text/plain";
                body = "User-agent: *\nDisallow:\n";
            } else if (path.equals(APP_PATH)) {
                int arguments = target.indexOf("&arguments=");
                body = arguments < 0 ? json.writeValueAsString(result(new AgspJsonRestWebserviceResult(), "Serveur d'alertes disponible"))
                        : answer(percentDecode(target.substring(arguments + "&arguments=".length())));
            } else {
                status = 404;
                type = "text/plain";
                body = "Not found";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "; charset=UTF-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            System.out.println("alerts-server: " + e);
        }
    }

    /** A line of the request, its bytes taken as ISO-8859-1 so that none is lost. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** %XX escapes to bytes ('+' stays '+', a '%' not followed by two hex digits stays), as UTF-8. */
    static String percentDecode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()
                    && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- the webservice

    /** The JSON answer to one call of the webservice. */
    synchronized String answer(String arguments) throws IOException {
        String method;
        JsonNode parameters;
        try {
            JsonNode call = json.readTree(arguments);
            method = call.get("method").asText();
            parameters = call.get("parameters");
            if (parameters == null) {
                throw new IllegalArgumentException("no parameters");
            }
        } catch (Exception e) {
            return json.writeValueAsString(result(new AgspJsonRestWebserviceResult(), "Erreur : arguments illisibles"));
        }
        System.out.println("alerts-server: " + method);
        try {
            return json.writeValueAsString(call(method, parameters));
        } catch (RuntimeException e) {
            return json.writeValueAsString(result(new AgspJsonRestWebserviceResult(), "Erreur : " + e.getMessage()));
        }
    }

    private AgspJsonRestWebserviceResult call(String method, JsonNode p) {
        if (method.equals("login")) {
            return login(text(p, "login"), text(p, "password"));
        }
        String login = sessionLogin(number(p, "pririfenSessionId"));
        switch (method) {
            case "getAgribases": {
                AgspJsonRestWebserviceGetAgribasesResult result = new AgspJsonRestWebserviceGetAgribasesResult();
                result.setAgribases(login == null ? null : agribasesOf(login));
                return sessionResult(result, login, "Agribases de " + login);
            }
            case "getAvailableMeasureTypes": {
                AgspJsonRestWebserviceGetAvailableMeasureTypesResult result = new AgspJsonRestWebserviceGetAvailableMeasureTypesResult();
                if (login != null) {
                    Set<String> types = new LinkedHashSet<String>();
                    for (AgspJsonSensor sensor : agribase(login, "serialNumber", number(p, "agribaseSerialNumber")).getSensors()) {
                        types.add(sensor.getMeasureType());
                    }
                    result.setAvailableMeasureTypes(new ArrayList<String>(types));
                }
                return sessionResult(result, login, "Types de mesure disponibles");
            }
            case "getSensorData":
            case "getAgribaseData":
                return login == null ? sessionResult(new AgspJsonRestWebserviceGetDataResult(), null, "")
                        : data(login, method, p);
            case "getIndicateursAlertByUser":
            case "getIndicateursAlertByAgribase": {
                AgspJsonRestWebserviceGetIndicateurAlertResult result = new AgspJsonRestWebserviceGetIndicateurAlertResult();
                result.setPersonalKey(text(p, "personalKey"));
                if (login != null) {
                    List<AgspJsonIndicateurAlertConfiguration> list = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
                    for (AgspJsonIndicateurAlertConfiguration indic : indicators.values()) {
                        if (indic.getUserLogin().equals(login) && (method.equals("getIndicateursAlertByUser")
                                || indic.getAgribaseSerialNumber() == number(p, "agribaseSerialNumber"))) {
                            list.add(withSeries(indic));
                        }
                    }
                    result.setIndicateurAlertList(list);
                }
                return sessionResult(result, login, "Indicateurs de " + login);
            }
            case "changeIndicateurAlertName":
            case "changeIndicateurSeuilParam":
            case "forceCheckIndicateur":
            case "setIndicateurActivation":
                return change(login, method, p);
            default:
                throw new IllegalArgumentException("methode inconnue " + method);
        }
    }

    private AgspJsonRestWebserviceLoginResult login(String login, String password) {
        AgspJsonRestWebserviceLoginResult result = new AgspJsonRestWebserviceLoginResult();
        User user = users.get(login);
        if (user == null || !user.password.equals(password)) {
            return result(result, "Login ou mot de passe invalide");
        }
        long session = random.nextLong() & Long.MAX_VALUE;
        sessionLogins.put(session, login);
        sessionLastUse.put(session, System.currentTimeMillis());
        result.setLoginOk(true);
        result.setPririfenSessionId(session);
        return result(result, "Authentification OK pour login : " + login);
    }

    /** The login of a session this server issued and that is still in use; null otherwise. */
    private String sessionLogin(long session) {
        Long lastUse = sessionLastUse.get(session);
        long now = System.currentTimeMillis();
        if (lastUse == null || now - lastUse > sessionLifetimeMs) {
            sessionLogins.remove(session);
            sessionLastUse.remove(session);
            return null;
        }
        sessionLastUse.put(session, now);
        return sessionLogins.get(session);
    }

    private static <T extends AgspJsonRestWebserviceResult> T result(T result, String message) {
        result.setInfoMessage(message);
        return result;
    }

    private static <T extends AgspJsonRestWebserviceResult> T sessionResult(T result, String login, String message) {
        return result(result, login == null ? "Session invalide ou expiree, reconnectez-vous" : message);
    }

    private List<AgspJsonAgribase> agribasesOf(String login) {
        List<AgspJsonAgribase> list = new ArrayList<AgspJsonAgribase>();
        for (AgspJsonAgribase agribase : agribases) {
            if (agribase.getProprioLogin().equals(login)) {
                list.add(agribase);
            }
        }
        return list;
    }

    /** The user's agribase whose serialNumber or internalId is id. */
    private AgspJsonAgribase agribase(String login, String key, long id) {
        for (AgspJsonAgribase agribase : agribasesOf(login)) {
            if ((key.equals("serialNumber") ? agribase.getSerialNumber() : agribase.getInternalId()) == id) {
                return agribase;
            }
        }
        throw new IllegalArgumentException("agribase inconnue " + id);
    }

    private AgspJsonRestWebserviceGetDataResult data(String login, String method, JsonNode p) {
        long from = number(p, "from");
        long to = number(p, "to");
        AgspJsonRestWebserviceGetDataResult result = new AgspJsonRestWebserviceGetDataResult();
        List<AgspJsonSensor> chosen = new ArrayList<AgspJsonSensor>();
        AgspJsonAgribase agribase;
        if (method.equals("getSensorData")) {
            AgspJsonSensor sensor = sensors.get(number(p, "sensorInternalId"));
            agribase = sensor == null ? null : agribaseBySensor.get(sensor.getInternalId());
            if (agribase == null || !agribase.getProprioLogin().equals(login)) {
                throw new IllegalArgumentException("capteur inconnu " + number(p, "sensorInternalId"));
            }
            chosen.add(sensor);
            result.setMeasureType(sensor.getMeasureType());
            result.setFunctionCall(AgspJsonRestWebserviceGetDataResult.FUNCTION_GET_SENSOR_DATA);
        } else {
            agribase = agribase(login, "internalId", number(p, "agribaseInternalId"));
            String declinaison = p.hasNonNull("declinaison") ? p.get("declinaison").asText() : null;
            for (AgspJsonSensor sensor : agribase.getSensors()) {
                if (sensor.getMeasureType().equals(text(p, "measureType"))
                        && (declinaison == null || sensor.getName().contains(declinaison))) {
                    chosen.add(sensor);
                }
            }
            result.setMeasureType(text(p, "measureType"));
            result.setFunctionCall(AgspJsonRestWebserviceGetDataResult.FUNCTION_GET_AGRIBASE_DATA);
        }
        result.setAgribaseSerialNumber(agribase.getSerialNumber());
        result.setAgribaseInternalId(agribase.getInternalId());
        result.setPersonalKey(text(p, "personalKey"));
        result.setFrom(String.valueOf(from));
        result.setTo(String.valueOf(to));
        for (AgspJsonSensor sensor : chosen) {
            Series series = seriesBySensor.get(sensor.getInternalId());
            AgspJsonRestWebserviceGetDataAtomicResult atomic = new AgspJsonRestWebserviceGetDataAtomicResult();
            atomic.setOrigin(sensor.getName());
            atomic.setSensorInternalId(sensor.getInternalId());
            atomic.setAgribaseSerialNumber(agribase.getSerialNumber());
            for (int i = 0; series != null && i < series.dates.size(); i++) {
                if (series.dates.get(i) >= from && series.dates.get(i) <= to) {
                    atomic.getDataDates().add(series.dates.get(i));
                    atomic.getDataValues().add(series.values.get(i));
                }
            }
            atomic.setDataCount(atomic.getDataDates().size());
            result.setUnit(series == null ? "?" : series.unit);
            result.addAtomicResult(atomic);
        }
        return result(result, "Donnees de " + chosen.size() + " capteur(s)");
    }

    private AgspJsonRestWebserviceChangeIndicateurAlertResult change(String login, String method, JsonNode p) {
        AgspJsonRestWebserviceChangeIndicateurAlertResult result = new AgspJsonRestWebserviceChangeIndicateurAlertResult();
        result.setPersonalKey(text(p, "personalKey"));
        if (login == null) {
            return sessionResult(result, null, "");
        }
        AgspJsonIndicateurAlertConfiguration indic = indicators.get(number(p, "indicateurAlertId"));
        if (indic == null || !indic.getUserLogin().equals(login)) {
            throw new IllegalArgumentException("indicateur inconnu " + number(p, "indicateurAlertId"));
        }
        String message;
        if (method.equals("changeIndicateurAlertName")) {
            result.setFunctionCall(AgspJsonRestWebserviceChangeIndicateurAlertResult.FUNCTION_CHANGE_INDICATEUR_NAME);
            result.setOldName(indic.getName());
            indic.setName(text(p, "indicateurNewName"));
            result.setNewName(indic.getName());
            message = "Nom change";
        } else if (method.equals("changeIndicateurSeuilParam")) {
            String name = text(p, "paramName");
            String value = text(p, "seuilValue");
            if (!indic.getParametresSeuilsAlerteMap().containsKey(name)) {
                throw new IllegalArgumentException("seuil inconnu " + name);
            }
            Float.parseFloat(value);
            result.setFunctionCall(AgspJsonRestWebserviceChangeIndicateurAlertResult.FUNCTION_CHANGE_INDICATEUR_SEUIL_VALUE);
            result.setParamName(name);
            result.setOldSeuilValue(indic.getParametresSeuilsAlerteMap().put(name, value));
            result.setNewSeuilValue(value);
            message = "Seuil change";
        } else if (method.equals("forceCheckIndicateur")) {
            Date checkDate = new Date(number(p, "checkDate"));
            check(indic, checkDate);
            result.setFunctionCall(AgspJsonRestWebserviceChangeIndicateurAlertResult.FUNCTION_FORCE_INDICATEUR_CHECKING);
            result.setCheckDate(String.valueOf(checkDate.getTime()));
            message = "Indicateur verifie : " + indic.getCurrentStatus();
        } else {
            result.setFunctionCall(AgspJsonRestWebserviceChangeIndicateurAlertResult.FUNCTION_CHANGE_INDICATEUR_ACTIVATION);
            indic.setActif(p.get("activation").asBoolean());
            message = indic.isActif() ? "Indicateur active" : "Indicateur desactive";
        }
        result.setUpdatedIndicateurAlertConfiguration(withSeries(indic));
        return result(result, message);
    }

    private static String text(JsonNode p, String name) {
        JsonNode node = p.get(name);
        if (node == null || node.isNull()) {
            throw new IllegalArgumentException("parametre manquant " + name);
        }
        return node.asText();
    }

    private static long number(JsonNode p, String name) {
        JsonNode node = p.get(name);
        if (node == null || !node.canConvertToLong()) {
            throw new IllegalArgumentException("parametre manquant " + name);
        }
        return node.asLong();
    }

    // ---------------------------------------------------------------- indicators

    /** The indicator with its sensors' values of the INDICATOR_WINDOW up to its checking date. */
    private AgspJsonIndicateurAlertConfiguration withSeries(AgspJsonIndicateurAlertConfiguration indic) {
        List<DataAtomicResult> list = new ArrayList<DataAtomicResult>();
        for (AgspJsonSensor sensor : indic.getUsedSensorsList()) {
            Series series = seriesBySensor.get(sensor.getInternalId());
            int newest = newestIndex(series, indic.getCurrentCheckingDate().getTime());
            if (newest < 0) {
                continue;
            }
            DataAtomicResult result = new DataAtomicResult();
            result.setOrigin(sensor.getName());
            result.setMeasureType(sensor.getMeasureType());
            result.setUnit(series.unit);
            List<Long> dates = new ArrayList<Long>();
            List<Float> values = new ArrayList<Float>();
            for (int i = 0; i <= newest; i++) {
                if (series.dates.get(i) > series.dates.get(newest) - INDICATOR_WINDOW) {
                    dates.add(series.dates.get(i));
                    values.add(series.values.get(i));
                }
            }
            result.setDataDates(dates);
            result.setDataValues(values);
            result.setDataCount(dates.size());
            list.add(result);
        }
        indic.setDataTimeseries(list);
        return indic;
    }

    /** Index of the newest value at or before time; -1 when there is none. */
    private static int newestIndex(Series series, long time) {
        int newest = -1;
        for (int i = 0; series != null && i < series.dates.size(); i++) {
            if (series.dates.get(i) <= time) {
                newest = i;
            }
        }
        return newest;
    }

    /** Checks the indicator at checkDate: the current status becomes the last one. */
    void check(AgspJsonIndicateurAlertConfiguration indic, Date checkDate) {
        indic.setLastStatus(indic.getCurrentStatus());
        indic.setLastCheckingDate(indic.getCurrentCheckingDate());
        indic.setLastAgribaseLinkStatus(indic.getCurrentAgribaseLinkStatus());
        indic.setLastInfoMessage(indic.getCurrentInfoMessage());

        Map<String, String> seuils = indic.getParametresSeuilsAlerteMap();
        Map<String, Float> newestByMeasure = new HashMap<String, Float>();
        Map<Integer, Float> newestByDepth = new HashMap<Integer, Float>();
        long newestDate = 0;
        for (AgspJsonSensor sensor : indic.getUsedSensorsList()) {
            Series series = seriesBySensor.get(sensor.getInternalId());
            int newest = newestIndex(series, checkDate.getTime());
            if (newest >= 0) {
                float value = series.values.get(newest);
                newestDate = Math.max(newestDate, series.dates.get(newest));
                newestByMeasure.putIfAbsent(sensor.getMeasureType(), value);
                Integer depth = depth(sensor.getName());
                if (depth != null) {
                    newestByDepth.merge(depth, value, Math::max);
                }
            }
        }

        String status = "OK";
        String type = indic.getType();
        if (type.contains("gel")) {
            Float wet = newestByMeasure.get("TEMPERATURE HUMIDE");
            float seuil = Float.parseFloat(seuils.get("Seuil d'alerte"));
            status = wet == null ? "OK" : wet <= seuil ? "ALERT" : wet < seuil + 1 ? "WARNING" : "OK";
        } else {
            boolean alert = false, warning = false;
            for (Map.Entry<String, String> seuil : seuils.entrySet()) {
                Integer depth = depth(seuil.getKey());
                Float value = depth == null ? null : newestByDepth.get(depth);
                float limit = Float.parseFloat(seuil.getValue());
                if (value == null) {
                    continue;
                }
                if (type.contains("watermark") && seuil.getKey().contains("Seuil profondeur")) {
                    warning |= value >= limit;
                    alert |= value >= Float.parseFloat(seuils.get("Seuil d'alerte"));
                } else if (type.contains("decagon") && seuil.getKey().contains("Seuil bas")) {
                    alert |= value < limit;
                } else if (type.contains("decagon") && seuil.getKey().contains("Seuil haut")) {
                    warning |= value > limit;
                }
            }
            status = alert ? "ALERT" : warning ? "WARNING" : "OK";
        }
        indic.setCurrentStatus(status);
        indic.setCurrentAgribaseLinkStatus(checkDate.getTime() - newestDate < LINK_TIMEOUT ? "LINK OK" : "LINK FAILED");
        indic.setCurrentCheckingDate(checkDate);
        indic.setCurrentInfoMessage("Verifie le " + checkDate + " : " + status);
    }

    /** The depth in cm that a name gives ("Watermark 30cm", "Seuil bas d10cm"), or null. */
    private static Integer depth(String name) {
        Matcher matcher = DEPTH.matcher(name);
        return matcher.find() ? Integer.valueOf(matcher.group(1)) : null;
    }
}
