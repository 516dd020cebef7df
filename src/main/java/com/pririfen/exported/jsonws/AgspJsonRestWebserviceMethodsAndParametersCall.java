/*
 * Describes the calls of a JSON web service: each group of public static fields gives one remote
 * method's name, an expected parameter count, the key names of its parameters, the class of its
 * result and a sample request, while an instance is the request envelope itself. A caller sets the
 * method name, fills the parameter map through addParam using the key constants, and leaves
 * jsonWsVersion at "1.0" unless changed. The getter and setter pairs expose method, parameters and
 * jsonWsVersion as bean properties, matching the top-level names method and parameters in the
 * sample requests. No method of the class reads the static fields.
 */
package com.pririfen.exported.jsonws;

import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceGetIndicateurAlertResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgspJsonRestWebserviceMethodsAndParametersCall implements Serializable {

	//###################################
	//### MEMBRES PRIVES ###
	//###################################
	private String method;
	/**
	 * Sent as "1.0" unless setJsonWsVersion replaces it; method has no default and stays null
	 * until setMethod is called.
	 */
	private String jsonWsVersion = "1.0";
	/**
	 * Raw map, so values of any type can be stored under a key; a HashMap does not keep insertion
	 * order, so parameters may come out in another order than they were added.
	 */
	private Map parameters = new HashMap();

	//###################################
	//### SIGNATURE DES RETOURS ###
	//###################################
	public static String LOGIN_METHOD = "login";
	/**
	 * Two, one for each of the login and password keys below.
	 */
	public static int LOGIN_PARAM_COUNT = 2;
	public static String LOGIN_PARAMETER_1_LOGIN = "login";
	public static String LOGIN_PARAMETER_2_PASSWORD = "password";
	/**
	 * Class object for the response type paired with this method, kept next to its name so a
	 * caller can look both up from the same group.
	 */
	public static Class LOGIN_RETURNCLASS = AgspJsonRestWebserviceLoginResult.class;
	/**
	 * Shows the envelope shape: the method name at top level and the parameters as a nested object
	 * keyed by the parameter names.
	 */
	public static String LOGIN_PARAMETER_EXEMPLE = " {\"method\":\"login\",\"parameters\":{\"login\":\"demouser\",\"password\":\"demopass\"}}";
	/**
	 * Sample response: a message, a loginOk flag and the numeric session id that the other calls
	 * take under the session key.
	 */
	public static String LOGIN_RETURN_EXEMPLE = "            { \"infoMessage\" : \"Authentification OK pour login : demouser, password demopass\",\"loginOk\" : true,\"pririfenSessionId\" : 3573}";


	//## GET AGRIBASES
	public static String GET_AGRIBASES_METHOD = "getAgribases";
	public static int GET_AGRIBASES_PARAMETERS_COUNT = 1;
	/**
	 * Every method uses this same key for the session. The example values tie together: login
	 * returns pririfenSessionId 3573, and each example request passes that same 3573 back.
	 */
	public static String GET_AGRIBASES_PARAMETER_AGSP_SESSION_ID = "pririfenSessionId";
	public static String GET_AGRIBASES_PARAMETER_EXEMPLE = "{\"method\":\"getAgribases\",\"parameters\":{\"agriscopeSessionId\":3573}}";
	/**
	 * Class of the response listing the agribases reachable with the given session.
	 */
	public static Class GET_AGRIBASES_RETURNCLASS = AgspJsonRestWebserviceGetAgribasesResult.class;

	//## GET AVAILABLE MEASURE TYPES
	public static String GET_AVAILABLE_MEASURE_TYPES_METHOD = "getAvailableMeasureTypes";
	public static int GET_AVAILABLE_MEASURE_TYPES_PARAMETERS_COUNT = 2;
	public static String GET_AVAILABLE_MEASURE_TYPES_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	/**
	 * The agribase is named by its serial number, passed as the string "1001" in the sample.
	 */
	public static String GET_AVAILABLE_MEASURE_TYPES_PARAMETER_2_AGRIBASE_SERIALNUMBER = "agribaseSerialNumber";
	public static String GET_AVAILABLE_MEASURE_TYPES_PARAMETER_EXEMPLE = "{\"method\":\"getAvailableMeasureTypes\",\"parameters\":{\"agriscopeSessionId\":3573,\"agribaseSerialNumber\":\"1001\"}}";
	public static Class GET_AVAILABLE_MEASURE_TYPES_RETURNCLASS = AgspJsonRestWebserviceGetAvailableMeasureTypesResult.class;

	//## GET SENSOR DATA
	public static String GET_SENSOR_DATA_METHOD = "getSensorData";
	public static int GET_SENSOR_DATA_METHOD_PARAMETERS_COUNT = 4;
	public static String GET_SENSOR_DATA_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	public static String GET_SENSOR_DATA_METHOD_PARAMETER_2_FROM = "from";
	public static String GET_SENSOR_DATA_METHOD_PARAMETER_3_TO = "to";
	public static String GET_SENSOR_DATA_METHOD_PARAMETER_4_SENSOR_INTERNAL_ID = "sensorInternalId";
	public static String GET_SENSOR_DATA_METHOD_PARAMETER_5_PERSONAL_KEY = "personalKey";
	public static String GET_SENSOR_DATA_METHOD_EXEMPLE = "{\"method\":\"getSensorData\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\",\"sensorInternalId\":\"1001\",\"from\":\"10011233213\",\"to\":\"1001\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	/**
	 * getSensorData and getAgribaseData both pair with AgspJsonRestWebserviceGetDataResult, so one
	 * result type serves both data queries.
	 */
	public static Class GET_SENSOR_DATA_METHOD_RETURNCLASS = AgspJsonRestWebserviceGetDataResult.class;

	//## GET AGRIBASE DATA
	public static String GET_AGRIBASE_DATA_METHOD = "getAgribaseData";
	public static int GET_AGRIBASE_DATA_METHOD_PARAMETERS_COUNT = 4;
	public static String GET_AGRIBASE_DATA_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	public static String GET_AGRIBASE_DATA_METHOD_PARAMETER_2_FROM = "from";
	public static String GET_AGRIBASE_DATA_METHOD_PARAMETER_3_TO = "to";
	/**
	 * Where getSensorData takes a sensorInternalId, this call takes an agribaseInternalId, plus
	 * measureType and declinaison keys.
	 */
	public static String GET_AGRIBASE_DATA_METHOD_PARAMETER_4_AGRIBASE_INTERNAL_ID = "agribaseInternalId";
	public static String GET_AGRIBASE_DATA_METHOD_PARAMETER_5_MEASURE_TYPE = "measureType";
	public static String GET_AGRIBASE_DATA_METHOD_PARAMETER_6_DECLINAISON = "declinaison";
	public static String GET_AGRIBASE_DATA_METHOD_PARAMETER_7_PERSONAL_KEY = "personalKey";
	public static String GET_AGRIBASE_DATA_METHOD_EXEMPLE = "{\"method\":\"getAgribaseData\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\",\"sensorInternalId\":\"1001\",\"from\":\"10011233213\",\"to\":\"1001\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	public static Class GET_AGRIBASE_DATA_METHOD_RETURNCLASS = AgspJsonRestWebserviceGetDataResult.class;

	//## GET INDICATEURS ALERTE BY AGRIBASE
	public static String GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD = "getIndicateursAlertByAgribase";
	public static int GET_INDICATEURS_ALERT_METHOD_PARAMETERS_COUNT = 3;
	public static String GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	/**
	 * Narrows the query to one agribase by serial number; the by-user variant below drops this key
	 * and keeps only session and personal key.
	 */
	public static String GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_PARAMETER_2_AGRIBASE_SERIALNUMBER_ID = "agribaseSerialNumber";
	public static String GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_PARAMETER_3_PERSONAL_KEY = "personalKey";
	public static String GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_EXEMPLE = "{\"method\":\"getIndicateursAlertByAgribase\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\",\"agribaseSerialNumber\":\"1001\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	public static Class GET_INDICATEURS_ALERT_BY_AGRIBASE_METHOD_RETURNCLASS = AgspJsonRestWebserviceGetIndicateurAlertResult.class;

	//## GET INDICATEURS ALERTE BY USER (all user indicators)
	public static String GET_INDICATEURS_ALERT_BY_USER_METHOD = "getIndicateursAlertByUser";
	public static int GET_INDICATEURS_ALERT_BY_USER_METHOD_PARAMETERS_COUNT = 2;
	public static String GET_INDICATEURS_ALERT_BY_USER_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	public static String GET_INDICATEURS_ALERT_BY_USER_METHOD_PARAMETER_2_PERSONAL_KEY = "personalKey";
	public static String GET_INDICATEURS_ALERT_BY_USER_METHOD_EXEMPLE = "{\"method\":\"getIndicateursAlertByUser\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	/**
	 * Both indicator queries pair with the same AgspJsonRestWebserviceGetIndicateurAlertResult
	 * class.
	 */
	public static Class GET_INDICATEURS_ALERT_BY_USER_METHOD_RETURNCLASS = AgspJsonRestWebserviceGetIndicateurAlertResult.class;

	//## CHANGE INDICATEUR ALERT NAME
	public static String CHANGE_INDICATEUR_ALERT_NAME_METHOD = "changeIndicateurAlertName";
	public static int CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETERS_COUNT = 4;
	public static String CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	public static String CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID = "indicateurAlertId";
	/**
	 * The indicator is picked by indicateurAlertId and renamed to the value under this key.
	 */
	public static String CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_3_INDICATEUR_NEW_NAME = "indicateurNewName";
	public static String CHANGE_INDICATEUR_ALERT_NAME_METHOD_PARAMETER_4_PERSONAL_KEY = "personalKey";
	public static String CHANGE_INDICATEUR_ALERT_NAME_METHOD_EXEMPLE = "{\"method\":\"changeIndicateurAlertName\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\",\"indicateurAlertId\":\"1001\",\"indicateurNewName\":\"newName\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	/**
	 * The rename, threshold, force-check and activation calls all pair with
	 * AgspJsonRestWebserviceChangeIndicateurAlertResult.
	 */
	public static Class CHANGE_INDICATEUR_ALERT_NAME_METHOD_METHOD_RETURNCLASS = AgspJsonRestWebserviceChangeIndicateurAlertResult.class;

	//## CHANGE INDICATEUR ALERT SEUIL PARAM
	public static String CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD = "changeIndicateurSeuilParam";
	public static int CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETERS_COUNT = 5;
	public static String CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	public static String CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID = "indicateurAlertId";
	public static String CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_3_PARAM_NAME= "paramName";
	/**
	 * Key of the threshold value applied to the parameter named under paramName.
	 */
	public static String CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_4_SEUIL_VALUE = "seuilValue";
	public static String CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_PARAMETER_5_PERSONAL_KEY = "personalKey";
	public static String CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_EXEMPLE = "{\"method\":\"changeIndicateurAlertName\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\",\"indicateurAlertId\":\"1001\",\"paramName\":\"newName\",\"paramValue\":\"-12.3\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	public static Class CHANGE_INDICATEUR_ALERT_SEUIL_PARAM_METHOD_METHOD_RETURNCLASS = AgspJsonRestWebserviceChangeIndicateurAlertResult.class;

	//## FORCE CHECK INDICATEUR ALERTE
	public static String FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD = "forceCheckIndicateur";
	public static int FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETERS_COUNT = 4;
	public static String FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	public static String FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID = "indicateurAlertId";
	/**
	 * Key of the date at which the indicator check is run.
	 */
	public static String FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_3_DATE= "checkDate";
	public static String FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_PARAMETER_4_PERSONAL_KEY = "personalKey";
	public static String FORCE_CHECK_INDICATEUR_ALERT_PARAM_METHOD_EXEMPLE = "{\"method\":\"getSensorData\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\",\"indicateurAlertId\":\"1001\",\"checkDate\":\"10011233213\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	public static Class FORCE_CHECK_INDICATEUR_ALERT_PARAM__METHOD_METHOD_RETURNCLASS = AgspJsonRestWebserviceChangeIndicateurAlertResult.class;

	//## CHANGE INDICATEUR ACTIVATION
	public static String CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD = "setIndicateurActivation";
	public static int CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETERS_COUNT = 4;
	public static String CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_1_AGSP_SESSION_ID = "pririfenSessionId";
	public static String CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_2_INDICATEUR_ALERT_ID = "indicateurAlertId";
	/**
	 * In the sample request the activation value is the string "true", not a JSON boolean.
	 */
	public static String CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_3_ACTIVATION = "activation";
	public static String CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_PARAMETER_4_PERSONAL_KEY = "personalKey";
	public static String CHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_EXEMPLE = "{\"method\":\"getSensorData\",\"parameters\":{\"agriscopeSessionId\":3573,\"personalKey\":\"mykeytoremind\",\"indicateurAlertId\":\"1001\",\"activation\":\"true\"}}"; // todo; ajouter parametre & resultat dans l'exemple
	public static Class FCHANGE_INDICATEUR_ALERT_ACTIVATION_METHOD_RETURNCLASS = AgspJsonRestWebserviceChangeIndicateurAlertResult.class;

	//###################################
	//### METHODES ###
	//###################################

	/**
	 * Ajout d'un parametre et de sa valeur dans la liste des parametres
	 * @param paramName
	 * @param object
	 */
	public void addParam (String paramName, Object object) {
		// Writes into whatever map getParameters returns, so after setParameters the entry lands
		// in the replacement map; a key already present has its value overwritten, and a null map
		// set earlier makes this throw NullPointerException.
		getParameters().put(paramName, object);
	}

	//###################################
	//### GETTERS SETTERS ###
	//###################################
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		// Any string is stored; nothing checks it against the *_METHOD constants.
		this.method = method;
	}

	public  Map getParameters() {
		// Returns the live map, not a copy, so changes made by the caller show up in this
		// envelope.
		return parameters;
	}

	public void setParameters( Map parameters) {
		// Stores the given reference as is, dropping entries added earlier; later addParam calls
		// then write into the caller's map.
		this.parameters = parameters;
	}

	public String getJsonWsVersion() {
		return jsonWsVersion;
	}

	public void setJsonWsVersion(String jsonWsVersion) {
		// Replaces the "1.0" default carried by every new envelope.
		this.jsonWsVersion = jsonWsVersion;
	}
}
