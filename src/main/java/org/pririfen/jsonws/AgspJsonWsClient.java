package org.pririfen.jsonws;

import android.util.Log;

import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAgribasesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAvailableMeasureTypesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetDataResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceLoginResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceMethodsAndParametersCall;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceGetIndicateurAlertResult;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgspJsonWsClient implements Serializable {

    private String serverUrl = "www.sensorhub.example";
    private int port = 80;
    private String app = "pririfen-web-reader";
    private String jsonWsName = "jsonRestWebservice";
    private String login;
    private String password;
    private long sessionId;//Agsp session id number
    private boolean debug = false;
    private boolean httpVerbose = true;

    // Answers reach the listeners on the tasks' threads while a service may add or remove itself.
    List<AgspJsonWsClientListener> listeners = new CopyOnWriteArrayList<AgspJsonWsClientListener>();
    AgspAtomicTasksQueue tasksQueue = new AgspAtomicTasksQueue();
    transient ObjectMapper jsonBuilder = new ObjectMapper();

    /************************* Constructeurs ***************************/

    public AgspJsonWsClient(){
        jsonBuilder.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /************************* Les listeners ***************************/

    public void addListener( AgspJsonWsClientListener listener ){
        if(!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener( AgspJsonWsClientListener listener ){
        if(listeners.contains(listener)) listeners.remove(listener);
    }

    /************************* stop and kill / cancel all ***************************/
    /* ***************** public *******************/
    /**
     * Kill tout : signal aux process de s'arreter + cancel toutes les taches qui
     * n'ont pas encore commencees.
     */
    public void stopAndKillAll() {
        tasksQueue.killPendingProcess();
        tasksQueue.stopAndKill();
    }

    /**
     * Signal aux processus de s'arreter.
     */
    public void killPendingProcesses() {
        tasksQueue.killPendingProcess();
    }

    /************************* Les methodes ***************************/

    /**
     * Pour voir si can contacter le serveur ou pas
     * @return 0 si ok, 1 si erreur
     */
    public int testConnection() {
        int returnv = 0;
        try {
            if (this.executeRequestOnServer("").isEmpty()) returnv = 1;
        }
        catch (Exception e) {
            returnv = 1;
        }
        return returnv;
    }

    /**
     * Enregistre le identifiant et password et demande la connection au serveur pour avoir une session agsp
     * La creation du json en String a partir des parametres ce fait dans le thread appelant et pas dans la tache
     * asynchrone, les parametres utilises sont donc ceux qui existent au moment de l'appel.
     * @param user le login donne par l'utilisateur
     * @param password_p ie password donne par l'utilisateur
     * @return 0 si ok (ajoute correctement à la queue), 1 si pb json
     */
    public int login(String user, String password_p) {
        login = user;
        password = password_p;
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.LOGIN_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.LOGIN_PARAMETER_1_LOGIN, user);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.LOGIN_PARAMETER_2_PASSWORD, password);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode login, lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                loginImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    private void loginImpl(String params) {
        AgspJsonRestWebserviceLoginResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceLoginResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client  lors dans la methode login, lors de l'ecriture du json", ex);
        }
        //Si ca marche on enregistre la sessionid de l'uilisateur
        setSessionId(-1L);
        if (res != null) {
            if (res.isLoginOk()) {
                setSessionId(res.getPririfenSessionId());
            }
        }
        sendLoginResultToListeners(res);
    }

    /**
     * Va chercher les agribases de l'user de la session
     * La creation du json en String a partir des parametres ce fait dans le thread appelant et pas dans la tache
     * asynchrone.
     * @return 0 si ok, 1 si pb de json
     */
    public int getAgribases() {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASES_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASES_PARAMETER_AGSP_SESSION_ID, getSessionId());
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAgribase(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                getAgribasesImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    private void getAgribasesImpl( String params ) {
        AgspJsonRestWebserviceGetAgribasesResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceGetAgribasesResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAgribaseImpl, lors de l'ecriture du json", ex);
        }
        //On envoi meme si erreur
        sendGetAgribaseResultToListeners(res);
    }

    /**
     * Va chercher les types de mesure dispo et les implanatation (declinaisons)
     * correspondantes pour une agribase
     * La creation du json en String a partir des parametres ce fait dans le thread appelant et pas dans la tache
     * asynchrone.
     * @param agribaseSerialNumber  le serial number (id public) de l'agribse sur lequel on travaille
     * @return 0 si ok, 1 erreur
     */
    public int getAvailableMeasureTypes(int agribaseSerialNumber) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AVAILABLE_MEASURE_TYPES_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AVAILABLE_MEASURE_TYPES_PARAMETER_1_AGSP_SESSION_ID, getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AVAILABLE_MEASURE_TYPES_PARAMETER_2_AGRIBASE_SERIALNUMBER, agribaseSerialNumber);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAvailableMeasureType(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                getAvailableMeasureTypesImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    private void getAvailableMeasureTypesImpl(String params) {
        AgspJsonRestWebserviceGetAvailableMeasureTypesResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceGetAvailableMeasureTypesResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAvailableMeasureTypeImpl(), lors de l'ecriture du json", ex);
        }
        sendGetAvailableMeasureTypesToListeners(res);
    }

    /**
     * Va chercher les données d'un capteur
     * La creation du json en String a partir des parametres ce fait dans le thread appelant et pas dans la tache
     * asynchrone.
     * @param sensorInternalId Serial number interne du capteur sur lequel on travaille,
     * @param from la date de debut des mesures
     * @param to la date de fin de mesures
     * @param personalKey la cle qui permet d'acceder aux données privees du capteur
     * @return 0 si ok, 1 erreur
     */
    public int getSensorData(long sensorInternalId, Date from, Date to, String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.GET_SENSOR_DATA_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_SENSOR_DATA_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_SENSOR_DATA_METHOD_PARAMETER_2_FROM,
                from.getTime());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_SENSOR_DATA_METHOD_PARAMETER_3_TO,
                to.getTime());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_SENSOR_DATA_METHOD_PARAMETER_4_SENSOR_INTERNAL_ID,
                sensorInternalId);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_SENSOR_DATA_METHOD_PARAMETER_5_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getSensorData(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                getSensorDataImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    private void getSensorDataImpl(String params) {
        AgspJsonRestWebserviceGetDataResult res = null;
        try
        {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceGetDataResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getSensorDataImpl(), lors de l'ecriture du json", ex);
        }
        sendGetSensorDataResultToListeners(res);
    }

    /**
     * Va chercher les données d'une agribase.
     * La creation du json en String a partir des parametres ce fait dans le thread appelant et pas dans la tache
     * asynchrone.
     * @param agribaseInternalId id interne de l'agribase sur laquelle on travaille,
     * @param measureType le type de mesure dont on veut les données (ex "Température de l'air"))
     * @param declinaison si plusieurs mesures au sein d'une agribase (ex : 10, 20, 30 cm)
     * @param from la date de debut des mesures
     * @param to la date de fin de mesures
     * @param personalKey la cle qui permet d'acceder aux données privees
     * @return 0 si ok, 1 erreur
     */
    public int getAgribaseData(long agribaseInternalId, String measureType, String declinaison, Date from, Date to,
                               String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD_PARAMETER_2_FROM,
                from.getTime());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD_PARAMETER_3_TO,
                to.getTime());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD_PARAMETER_4_AGRIBASE_INTERNAL_ID,
                agribaseInternalId);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD_PARAMETER_5_MEASURE_TYPE,
                measureType);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD_PARAMETER_6_DECLINAISON,
                declinaison);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_AGRIBASE_DATA_METHOD_PARAMETER_7_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAgribaseData(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                getAgribaseDataImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    private void getAgribaseDataImpl(String params) {
        AgspJsonRestWebserviceGetDataResult res = null;
        try
        {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceGetDataResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAgribaseDataImpl(), lors de l'ecriture du json", ex);
        }
        sendGetAgribaseDataResultToListeners(res);
    }

    /**
     * Va chercher tous les indicateurs d'alerte de l'utilisateur.
     * @param personalKey la cle qui permet d'acceder aux données privees
     * @return 0 si ok, 1 si erreur
     */
    public int getAllIndicateursAlert(String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.GET_INDICATEURS_ALERT_BY_USER_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_INDICATEURS_ALERT_BY_USER_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_INDICATEURS_ALERT_BY_USER_METHOD_PARAMETER_2_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAllIndicateursAlert(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                getAllIndicateursAlertImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    void getAllIndicateursAlertImpl(String params ) {
        AgspJsonRestWebserviceGetIndicateurAlertResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceGetIndicateurAlertResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getAllIndicateursAlertImpl(), lors de l'ecriture du json", ex);
        }
        sendGetAllIndicateursAlertToListeners(res);

    }

    /**
     * Va chercher les indicateurs d'alerte d'une agribase.
     * @param agribaseSerialNumber le serial number (id public) de l'agribase
     * @param personalKey la cle qui permet d'acceder aux données privees
     * @return 0 si ok, 1 si pb de json
     */
    public int getIndicateursAlertByAgribase(Integer agribaseSerialNumber, String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_PARAMETER_2_AGRIBASE_SERIALNUMBER_ID,
                agribaseSerialNumber);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_PARAMETER_3_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getIndicateursAlertByAgribase(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                getIndicateursAlertByAgribaseImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    void getIndicateursAlertByAgribaseImpl(String params) {
        AgspJsonRestWebserviceGetIndicateurAlertResult res = null;
        try{
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceGetIndicateurAlertResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client lors dans la methode getIndicateursAlertByAgribaseImpl(), lors de l'ecriture du json", ex);
        }
        sendGetIndicateurAlertToListeners(res);
    }

    /**
     * Change le nom de l'indiceur
     * @param indicateurInternalId id interne de l'indicateur
     * @param newName le nouveau nom
     * @param personalKey la cle qui permet d'acceder aux données privees
     * @return 0 si ok, 1 si pb de json
     */
    public int changeIndicateurName(Long indicateurInternalId, String newName, String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_NAME_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID,
                indicateurInternalId);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_3_INDICATEUR_NEW_NAME,
                newName);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_4_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception sur le client lors dans la methode changeIndicateurName(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                changeIndicateurNameImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    void changeIndicateurNameImpl(String params) {
        AgspJsonRestWebserviceChangeIndicateurAlertResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception sur le client lors dans la methode changeIndicateurNameImpl(), lors de l'ecriture du json", ex);
        }
        sendChangeIndicateurNameToListeners(res);
    }

    /**
     * Change le paramètre correspond à paramName du seuil
     * @param indicateurInternalId id interne de l'indicateur
     * @param paramName le nom du parametre
     * @param seauilValue la nouvelle valeur du seuil
     * @param personalKey la cle qui permet d'acceder aux données privees
     * @return 0 si ok, 1 si erreur
     */
    public int changeIndicateurParamSeuil(Long indicateurInternalId, String paramName, String seauilValue, String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID,
                indicateurInternalId);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_3_PARAM_NAME,
                paramName);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_4_SEUIL_VALUE,
                seauilValue);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_5_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception lors dans la methode changeIndicateurParamSeuil(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                changeIndicateurParamSeuilImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    void changeIndicateurParamSeuilImpl(String params) {
        AgspJsonRestWebserviceChangeIndicateurAlertResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception lors dans la methode changeIndicateurNameImpl(), lors de l'ecriture du json", ex);
        }
        sendChangeParamSeuilToListeners(res);
    }

    /**
     * Force la verification de l'indicateur indicateurInternalId a la date checkDate
     * @param indicateurInternalId id interne de l'indicateur
     * @param checkDate la date de verification
     * @param personalKey la cle qui permet d'acceder aux données privees
     * @return 0 si ok, 1 si erreur
     */
    public int forceIndicateurCheck(Long indicateurInternalId, Date checkDate, String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID,
                indicateurInternalId);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_3_DATE,
                checkDate.getTime());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_4_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception lors dans la methode forceIndicateurCheck(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                forceIndicateurCheckImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    void forceIndicateurCheckImpl(String params) {
        AgspJsonRestWebserviceChangeIndicateurAlertResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception lors dans la methode forceIndicateurCheckImpl(), lors de l'ecriture du json", ex);
        }
        sendForceIndicateurCheckToListeners(res);
    }

    /**
     * Active desactive un indicateur.
     * @param indicateurInternalId id interne de l'indicateur
     * @param activation true pour activer, false pour desactiver
     * @param personalKey la cle qui permet d'acceder aux données privees
     * @return 0 si ok, 1 si pb de json
     */
    public int changeIndicateurActivation(Long indicateurInternalId, Boolean activation, String personalKey) {
        int status=0;
        // On cree touts les json de parametres et on les passe a la methode et c'est celle la qui se fait connaitre qui
        //appelle lajson builder avec son type
        AgspJsonRestWebserviceMethodsAndParametersCall params = new AgspJsonRestWebserviceMethodsAndParametersCall();
        params.setMethod(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_1_AGSP_SESSION_ID,
                getSessionId());
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID,
                indicateurInternalId);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_3_ACTIVATION,
                activation);
        params.addParam(AgspJsonRestWebserviceMethodsAndParametersCall.CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_4_PERSONAL_KEY,
                personalKey);
        String jsonStrParam = "?";
        try {
            jsonStrParam = jsonBuilder.writeValueAsString(params);
        }
        catch (Exception e) {
            status=1;
            sendErrorMessageToListeners("Exception lors dans la methode changeIndicateurActivation(), lors de l'ecriture du json", e);
        }
        tasksQueue.addAtomicTask(new AgspAtomicTask(jsonStrParam) {
            @Override
            public void run() {
                changeIndicateurActivationImpl(this.params);
                stopAndCancel();
            }
        });
        return status;
    }

    void changeIndicateurActivationImpl(String params) {
        AgspJsonRestWebserviceChangeIndicateurAlertResult res = null;
        try {
            String returnv = executeRequestOnServer(params);
            res = jsonBuilder.readValue(returnv, AgspJsonRestWebserviceChangeIndicateurAlertResult.class);
        }
        catch (Exception ex) {
            sendErrorMessageToListeners("Exception lors dans la methode changeIndicateurActivationImpl(), lors de l'ecriture du json", ex);
        }
        sendChangeIndicateurActivationListeners(res);
        }

    /************************* Les methodes ***************************/

    /**
     * Fait la requete au serveur et renvoie la reponse json en String (vide si erreur).
     **/
    private synchronized String executeRequestOnServer(String arguments) {
        StringBuilder returnv = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            String urlStr;
            if (arguments.length() > 0) {
                String escapedArguments = URLEncoder.encode(arguments, "UTF-8").replace("+", "%20");
                urlStr = String.format("http://%s:%d/%s/app?service=%s&arguments=%s", getServerUrl(), getPort(),
                                getApp(), getJsonWsName(), escapedArguments);
            }
            else {
                urlStr = String.format("http://%s:%d/%s/app", getServerUrl(), getPort(), getApp());
            }
            //Les arguments (identifiants, cles) ne sont pas journalises
            if(httpVerbose) Log.i("AGSP", urlStr.contains("?") ? urlStr.substring(0, urlStr.indexOf('?')) : urlStr);
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(10000);//0 --> infini
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                sendErrorMessageToListeners("Failed : HTTP error code : "+ conn.getResponseCode(), null);
            }
            try (BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())))) {
                if(httpVerbose) Log.i("AGSP", "Output from Server .... \n");
                //Je remplis le string builder
                String output;
                while ((output = br.readLine()) != null) {
                    if(httpVerbose) Log.i("AGSP", output);
                    returnv.append(output);
                }
            }
        }
        catch (MalformedURLException e) {
            sendErrorMessageToListeners("MalformedUrl", e);
        }
        catch (SocketTimeoutException e) {
            sendErrorMessageToListeners("TimeOut (pas internet probalement", e);
        }
        catch (IOException e) {
            sendErrorMessageToListeners("Io error", e);
        }
        catch (Exception e) {
            sendErrorMessageToListeners("? error", e);
        }
        finally {
            if (conn != null) conn.disconnect();
        }
        return returnv.toString();
    }

    /**
     * Transmet le resultat a chaque listener, a la suite d'une requete asynchrone
     */
    private void sendLoginResultToListeners(AgspJsonRestWebserviceLoginResult rest ) {
        for(AgspJsonWsClientListener listener : listeners) listener.processLoginResult(rest);
    }

    private void sendGetAgribaseResultToListeners(AgspJsonRestWebserviceGetAgribasesResult rest ) {
        for(AgspJsonWsClientListener listener : listeners) listener.processGetAgribasesResult(rest);
    }

    private void sendGetAvailableMeasureTypesToListeners(AgspJsonRestWebserviceGetAvailableMeasureTypesResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processGetAvailableMeasureTypes(res);
    }

    private void sendGetSensorDataResultToListeners(AgspJsonRestWebserviceGetDataResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processGetSensorData(res);
    }

    private void sendGetAgribaseDataResultToListeners(AgspJsonRestWebserviceGetDataResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processGetAgribaseData(res);
    }

    private void sendGetAllIndicateursAlertToListeners(AgspJsonRestWebserviceGetIndicateurAlertResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processGetAllIndicateursAlert(res);
    }

    private void sendGetIndicateurAlertToListeners(AgspJsonRestWebserviceGetIndicateurAlertResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processGetIndicateursAlertByAgribase(res);
    }

    private void sendChangeIndicateurNameToListeners(AgspJsonRestWebserviceChangeIndicateurAlertResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processChangeIndicateurName(res);
    }

    private void sendChangeParamSeuilToListeners(AgspJsonRestWebserviceChangeIndicateurAlertResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processChangeIndicateurParamSeuil(res);
    }

    private void sendForceIndicateurCheckToListeners(AgspJsonRestWebserviceChangeIndicateurAlertResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processForceIndicateurCheck(res);
    }

    private void sendChangeIndicateurActivationListeners(AgspJsonRestWebserviceChangeIndicateurAlertResult res) {
        for(AgspJsonWsClientListener listener : listeners) listener.processChangeIndicateurActivation(res);
    }

    /**
     * Quand il y a une erreur avec Agsp
     */
    private void sendErrorMessageToListeners(String mess, Exception e ) {
        Log.i("AGSP","ERREUR MESSAGE DANS AGSPCLIENT !!!!!!!!!!!!!!!");
        for(AgspJsonWsClientListener listener : listeners) listener.processErrorMessage(mess, e);
    }

    /************************* Getters et setters ***************************/

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getJsonWsName() {
        return jsonWsName;
    }

    public void setJsonWsName(String jsonWsName) {
        this.jsonWsName = jsonWsName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        tasksQueue.setDebug(debug);
    }

    public boolean isHttpVerbose() {
        return httpVerbose;
    }

    public void setHttpVerbose(boolean httpVerbose) {
        this.httpVerbose = httpVerbose;
    }
}
