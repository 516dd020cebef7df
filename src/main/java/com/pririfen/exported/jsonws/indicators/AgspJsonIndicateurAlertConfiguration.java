/*
 * Holds one indicator's alert configuration as a serializable bean: its identity and check period,
 * the owning user, the agribase it reads from, the previous and current check outcomes, threshold
 * and timing parameters, notification settings, the sensors it uses and the DataAtomicResult
 * series it gathered. Fields are private and are read and written only through plain getters and
 * setters. These store and return the given references as they are, so lists, maps and dates are
 * shared with the caller rather than copied. The only logic is toString, which walks all these
 * groups in a fixed order to build a labelled, multi-section text report, nesting each
 * DataAtomicResult's own report under a Donnees heading.
 */
package com.pririfen.exported.jsonws.indicators;

import com.pririfen.exported.jsonws.AgspJsonSensor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance also needs every element held in its lists and maps to be
 * serializable; DataAtomicResult is.
 */
public class AgspJsonIndicateurAlertConfiguration implements Serializable {

    // type d'indicateur
    private String type;
    private String name;
    private String originName;
    // indicateur id
    private long id;
    // frequence de vérifications, en minutes
    private int checkEveryXMinutes = 5;
    /**
     * Defaults to false; toString prints it on the rfFailure is critical line.
     */
    private boolean agribaseLinkFailureIsCritical = false;
    /**
     * Defaults to false, so a configuration built without a call to setActif is reported as
     * inactive.
     */
    private boolean actif;

    // les anciennes donnees
    private String lastStatus = "N/A";
    /**
     * Every last* text field starts as the literal N/A and the date starts at new Date(0), the
     * epoch instant, so an unset value prints as N/A or as the epoch rather than as null.
     */
    private String lastIntensite = "N/A";
    private Date lastCheckingDate = new Date(0);
    private String lastInfoMessage = "N/A";
    private String lastAgribaseLinkStatus = "N/A";

    // les nouvelles donnees
    private List<DataAtomicResult> dataTimeseries = new ArrayList<DataAtomicResult>();
    /**
     * The current* fields carry the same defaults as the last* ones; setting a current* value
     * leaves its last* counterpart untouched, since no method here moves one into the other.
     */
    private String currentStatus = "N/A";
    private String currentIntensite = "N/A";
    private Date currentCheckingDate = new Date(0);
    private String currentInfoMessage = "N/A";
    private String currentAgribaseLinkStatus = "N/A";

    /**
     * Both parameter maps start null; toString prints them through %s, giving null when unset and
     * otherwise the map's own toString, which for a HashMap looks like {key=value, ...}.
     */
    private Map<String, String> parametresSeuilsAlerteMap;
    private Map<String, String> parametresTimingMap;

    // user info
    private String userLogin;
    private long userId;

    // agribase info
    private String agribaseName;
    private long agribaseSerialNumber;
    private long agribaseId;
    /**
     * The supply, RF power, latitude and longitude values are primitives, so they read 0 (0.0 for
     * floats) until set, and the report cannot tell an unset value from a real zero.
     */
    private float agribaseAlimentation;
    private float agribaseAlimentationRfon;
    private int agribasePower;
    private float agribaseLatitude;
    private float agribaseLongitude;
    /**
     * Unlike dataTimeseries, this list and the email and phone lists start null. toString prints an
     * unset one as empty.
     */
    private List<AgspJsonSensor> usedSensorsList;

    // les alertes
    private boolean sendEmailOnStatusChange;
    /**
     * Both notification flags default to false, and the email and phone lists that go with them
     * start null.
     */
    private boolean sendSmsOnStatusChange;
    private List<String> emailsList;
    private List<String> telNumbersList;

    /**
     * Builds the report section by section: identification, user, origin, current status, previous
     * status, parameters, activation and alert settings, then the numbered sensor and data lists.
     * Each scalar line uses %-30s to left-justify the label in a 30-character column, so type
     * becomes the word plus 26 spaces before the colon and value. A label of 30 characters or more
     * is printed whole and pushes the colon right.
     */
    @Override
    public String toString() {
        // The header ends with a newline and each section title starts with another, so a blank
        // line separates the sections.
        StringBuilder buf = new StringBuilder("IndicateurAlertConfiguration() \n");

        buf.append(String.format("\n" + "/********  indentification  ********/" + "\n"));
        buf.append(String.format("- %-30s : %s\n", "type", this.getType()));
        buf.append(String.format("- %-30s : %s\n", "id", this.getId()));
        buf.append(String.format("- %-30s : %s\n", "checkingPeriod", this.getCheckEveryXMinutes()));
        buf.append(String.format("- %-30s : %s\n", "rfFailure is critical", this.isAgribaseLinkFailureIsCritical()));

        buf.append(String.format("\n" + "/********  utilisateur ********/" + "\n"));
        buf.append(String.format("- %-30s : %s\n", "login", this.getUserLogin()));
        buf.append(String.format("- %-30s : %s\n", "id de l'utilisateur", this.getUserId()));

        buf.append(String.format("\n" + "/********  Origine ********/" + "\n"));
        buf.append(String.format("- %-30s : %s\n", "origine", this.getOriginName()));
        buf.append(String.format("- %-30s : %s\n", "nom de l'agribase", this.getAgribaseName()));
        buf.append(String.format("- %-30s : %s\n", "numéro de série de l'agribase", this.getAgribaseSerialNumber()));
        buf.append(String.format("- %-30s : %s\n", "id interne de l'agribase", this.getAgribaseId()));
        buf.append(String.format("- %-30s : %s\n", "alimentation agribase", this.getAgribaseAlimentation()));
        buf.append(String.format("- %-30s : %s\n", "alimentation agribase rfon", this.getAgribaseAlimentationRfon()));
        buf.append(String.format("- %-30s : %s\n", "puissance rf agribase ", this.getAgribasePower()));
        buf.append(String.format("- %-30s : %s\n", "latitude agribase", this.getAgribaseLatitude()));
        buf.append(String.format("- %-30s : %s\n", "longitude agribase ", this.getAgribaseLongitude()));

        buf.append(String.format("\n" + "/********  Status  ********/" + "\n"));
        buf.append(String.format("- %-30s : %s\n", "status en cours", this.getCurrentStatus()));
        buf.append(String.format("- %-30s : %s\n", "intensite en cours", this.getCurrentIntensite()));
        buf.append(String.format("- %-30s : %s\n", "message en cours", this.getCurrentInfoMessage()));
        // Dates go through %s and so through Date.toString, which formats in the JVM's default
        // time zone; the default new Date(0) prints as the epoch instant in that zone.
        buf.append(String.format("- %-30s : %s\n", "date du status", this.getCurrentCheckingDate()));
        buf.append(String.format("- %-30s : %s\n", "agribase link status", this.getCurrentAgribaseLinkStatus()));

        buf.append(String.format("\n" + "/********  Status  Précédent ********/" + "\n"));
        buf.append(String.format("- %-30s : %s\n", "status précédent", this.getLastStatus()));
        buf.append(String.format("- %-30s : %s\n", "intensite précédente", this.getLastIntensite()));
        buf.append(String.format("- %-30s : %s\n", "message précédent", this.getLastInfoMessage()));
        buf.append(String.format("- %-30s : %s\n", "date du status précédent", this.getLastCheckingDate()));
        buf.append(String.format("- %-30s : %s\n", "agribase link status précédent",
                this.getLastAgribaseLinkStatus()));

        buf.append(String.format("\n" + "/********  Paramètres ********/" + "\n"));
        buf.append(String.format("- %-30s : %s\n", "seuils d'alerte", this.getParametresSeuilsAlerteMap()));
        buf.append(String.format("- %-30s : %s\n", "timing params", this.getParametresTimingMap()));

        buf.append(String.format("\n" + "/********  mise en service ********/" + "\n"));
        buf.append(String.format("- %-30s : %s\n", "indicateur actif ?", this.isActif()));
        buf.append(String.format("- %-30s : %s\n", "sendEmail ?", this.isSendEmailOnStatusChange()));
        buf.append(String.format("- %-30s : %s\n", "sendSms ?", this.isSendSmsOnStatusChange()));
        // List headings print the label alone; each entry follows on its own line, indented by
        // four spaces.
        buf.append(String.format("- %-30s : \n", "email list :"));
        // A list that was never set (absent from the json) prints as empty.
        if (this.getEmailsList() != null) for (String email : this.getEmailsList()) {
            buf.append(String.format("    - %-30s : %s\n", "email", email));
        }
        buf.append(String.format("- %-30s : \n", "tel numbers list :"));
        if (this.getTelNumbersList() != null) for (String number : this.getTelNumbersList()) {
            buf.append(String.format("    - %-30s : %s\n", "number", number));
        }

        buf.append(String.format("- %-30s : \n", "capteurs utilisés"));
        // ind numbers entries from 1 because it is incremented before formatting, so the first
        // sensor prints as '     - 1 : ...'. It is reset before the data loop so both lists
        // restart at 1.
        int ind = 0;
        if (this.getUsedSensorsList() != null) for (AgspJsonSensor result : this.getUsedSensorsList()) {
            ind++;
            buf.append(String.format("     - %d : %s\n", ind, result.toString()));
        }

        buf.append(String.format("- %-30s : \n", "Donnees"));
        ind = 0;
        // Unlike the three lists above, dataTimeseries is looped over with no null check, so
        // toString needs it non-null; it starts as an empty ArrayList, which prints just the
        // Donnees heading.
        for (DataAtomicResult result : this.getDataTimeseries()) {
            ind++;
            // Each DataAtomicResult renders its own multi-line report, so entry n shows its index
            // followed by that whole block; this format has no colon after the index, unlike the
            // sensor lines.
            buf.append(String.format("     - %d %s\n", ind, result.toString()));
        }
        return buf.toString();
    }

    public long getId() {
        return id;
    }

    public void setId(long idVal) {
        this.id = idVal;
    }

    public String getName() {
        return name;
    }

    public void setName(String nameVal) {
        this.name = nameVal;
    }

    public String getType() {
        return type;
    }

    public void setType(String typeVal) {
        this.type = typeVal;
    }

    public int getCheckEveryXMinutes() {
        return checkEveryXMinutes;
    }

    public void setCheckEveryXMinutes(int checkEveryXMinutesVal) {
        this.checkEveryXMinutes = checkEveryXMinutesVal;
    }

    public boolean isAgribaseLinkFailureIsCritical() {
        return agribaseLinkFailureIsCritical;
    }

    public void setAgribaseLinkFailureIsCritical(boolean agribaseLinkFailureIsCriticalVal) {
        this.agribaseLinkFailureIsCritical = agribaseLinkFailureIsCriticalVal;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originNameVal) {
        this.originName = originNameVal;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLoginVal) {
        this.userLogin = userLoginVal;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userIdVal) {
        this.userId = userIdVal;
    }

    public String getAgribaseName() {
        return agribaseName;
    }

    public void setAgribaseName(String agribaseNameVal) {
        this.agribaseName = agribaseNameVal;
    }

    public long getAgribaseSerialNumber() {
        return agribaseSerialNumber;
    }

    public void setAgribaseSerialNumber(long agribaseSerialNumberVal) {
        this.agribaseSerialNumber = agribaseSerialNumberVal;
    }

    public long getAgribaseId() {
        return agribaseId;
    }

    public void setAgribaseId(long agribaseIdVal) {
        this.agribaseId = agribaseIdVal;
    }

    public boolean isActif() {
        return actif;
    }

    public void setActif(boolean isActif_p) {
        this.actif = isActif_p;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatusVal) {
        this.currentStatus = currentStatusVal;
    }

    /**
     * Returns the stored Date itself, so mutating the returned object changes this configuration's
     * current checking date too.
     */
    public Date getCurrentCheckingDate() {
        return currentCheckingDate;
    }

    public void setCurrentCheckingDate(Date currentCheckingDateVal) {
        this.currentCheckingDate = currentCheckingDateVal;
    }

    public String getCurrentInfoMessage() {
        return currentInfoMessage;
    }

    public void setCurrentInfoMessage(String currentInfoMessageVal) {
        this.currentInfoMessage = currentInfoMessageVal;
    }

    public String getCurrentAgribaseLinkStatus() {
        return currentAgribaseLinkStatus;
    }

    public void setCurrentAgribaseLinkStatus(String currentAgribaseLinkStatusVal) {
        this.currentAgribaseLinkStatus = currentAgribaseLinkStatusVal;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatusVal) {
        this.lastStatus = lastStatusVal;
    }

    public Date getLastCheckingDate() {
        return lastCheckingDate;
    }

    public void setLastCheckingDate(Date lastCheckingDateVal) {
        this.lastCheckingDate = lastCheckingDateVal;
    }

    public String getLastInfoMessage() {
        return lastInfoMessage;
    }

    public void setLastInfoMessage(String lastInfoMessageVal) {
        this.lastInfoMessage = lastInfoMessageVal;
    }

    public String getLastAgribaseLinkStatus() {
        return lastAgribaseLinkStatus;
    }

    public void setLastAgribaseLinkStatus(String lastAgribaseLinkStatusVal) {
        this.lastAgribaseLinkStatus = lastAgribaseLinkStatusVal;
    }

    /**
     * May return null, since the map starts unset.
     */
    public Map<String, String> getParametresSeuilsAlerteMap() {
        return parametresSeuilsAlerteMap;
    }

    public void setParametresSeuilsAlerteMap(Map<String, String> parametresSeuilsAlerteMap) {
        this.parametresSeuilsAlerteMap = parametresSeuilsAlerteMap;
    }

    public Map<String, String> getParametresTimingMap() {
        return parametresTimingMap;
    }

    public void setParametresTimingMap(Map<String, String> parametresTimingMap) {
        this.parametresTimingMap = parametresTimingMap;
    }

    public float getAgribaseAlimentation() {
        return agribaseAlimentation;
    }

    public void setAgribaseAlimentation(float agribaseAlimentationVal) {
        this.agribaseAlimentation = agribaseAlimentationVal;
    }

    public float getAgribaseAlimentationRfon() {
        return agribaseAlimentationRfon;
    }

    public void setAgribaseAlimentationRfon(float agribaseAlimentationRfonVal) {
        this.agribaseAlimentationRfon = agribaseAlimentationRfonVal;
    }

    public float getAgribaseLatitude() {
        return agribaseLatitude;
    }

    public void setAgribaseLatitude(float agLat) {
        this.agribaseLatitude = agLat;
    }

    public float getAgribaseLongitude() {
        return agribaseLongitude;
    }

    public void setAgribaseLongitude(float agLong) {
        this.agribaseLongitude = agLong;
    }

    /**
     * Returns the live list, so series added through it are the ones toString prints.
     */
    public List<DataAtomicResult> getDataTimeseries() {
        return dataTimeseries;
    }

    public void setDataTimeseries(List<DataAtomicResult> dataTimeseries) {
        this.dataTimeseries = dataTimeseries;
    }

    /**
     * May return null until setUsedSensorsList is called, as the list starts unset.
     */
    public List<AgspJsonSensor> getUsedSensorsList() {
        return usedSensorsList;
    }

    public void setUsedSensorsList(List<AgspJsonSensor> jsonUsedSensors) {
        this.usedSensorsList = jsonUsedSensors;
    }

    /**
     * Like getTelNumbersList, may return null while the list is unset.
     */
    public List<String> getEmailsList() {
        return emailsList;
    }

    public void setEmailsList(List<String> emailsList) {
        this.emailsList = emailsList;
    }

    public List<String> getTelNumbersList() {
        return telNumbersList;
    }

    public void setTelNumbersList(List<String> telNumbersList) {
        this.telNumbersList = telNumbersList;
    }

    public boolean isSendSmsOnStatusChange() {
        return sendSmsOnStatusChange;
    }

    public void setSendSmsOnStatusChange(boolean sendSmsOnStatusChange) {
        this.sendSmsOnStatusChange = sendSmsOnStatusChange;
    }

    public boolean isSendEmailOnStatusChange() {
        return sendEmailOnStatusChange;
    }

    public void setSendEmailOnStatusChange(boolean sendEmailOnStatusChange) {
        this.sendEmailOnStatusChange = sendEmailOnStatusChange;
    }

    public int getAgribasePower() {
        return agribasePower;
    }

    public void setAgribasePower(int agribasePower) {
        this.agribasePower = agribasePower;
    }

    public String getLastIntensite() {
        return lastIntensite;
    }

    public void setLastIntensite(String lastIntensite) {
        this.lastIntensite = lastIntensite;
    }

    public String getCurrentIntensite() {
        return currentIntensite;
    }

    public void setCurrentIntensite(String currentIntensite) {
        this.currentIntensite = currentIntensite;
    }

}
