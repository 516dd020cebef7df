/*
 * Declares the callbacks through which a JSON web-service client hands back its results: one
 * method per kind of request, each taking the parsed result object, plus an informational message
 * callback and an error callback that carries a string and the exception. Several requests share a
 * result type, so an implementer tells them apart only by which method is invoked.
 */
package org.pririfen.jsonws;

import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAgribasesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetAvailableMeasureTypesResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceGetDataResult;
import com.pririfen.exported.jsonws.AgspJsonRestWebserviceLoginResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceChangeIndicateurAlertResult;
import com.pririfen.exported.jsonws.indicators.AgspJsonRestWebserviceGetIndicateurAlertResult;

/**
 * 
 * @brief A listener with the callbacks of the json webservice client
 * 
 * 
 */
public interface AgspJsonWsClientListener {
	// debug
	void processInfoMessage(String message);

	// Business Logic
	void processGetAgribasesResult(AgspJsonRestWebserviceGetAgribasesResult r);

	void processGetAvailableMeasureTypes(
			AgspJsonRestWebserviceGetAvailableMeasureTypesResult r);

	/**
	 * Shares its result type with processGetAllIndicateursAlert; only the method called tells the
	 * two queries apart.
	 */
	void processGetIndicateursAlertByAgribase(
			AgspJsonRestWebserviceGetIndicateurAlertResult r);

	void processGetAllIndicateursAlert(
			AgspJsonRestWebserviceGetIndicateurAlertResult r);

	/**
	 * Agribase data and sensor data arrive as the same result type.
	 */
	void processGetAgribaseData(AgspJsonRestWebserviceGetDataResult r);

	void processGetSensorData(AgspJsonRestWebserviceGetDataResult r);

	/**
	 * The four indicator change callbacks all receive a change result object.
	 */
	void processChangeIndicateurActivation(
			AgspJsonRestWebserviceChangeIndicateurAlertResult r);

	void processChangeIndicateurParamSeuil(
			AgspJsonRestWebserviceChangeIndicateurAlertResult r);

	void processLoginResult(AgspJsonRestWebserviceLoginResult parsedResult);

	/**
	 * Receives the string and the exception that went with the failure.
	 */
	void processErrorMessage(final String url_login, final Exception e);

	void processForceIndicateurCheck(
			final AgspJsonRestWebserviceChangeIndicateurAlertResult r);

	void processChangeIndicateurName(
			final AgspJsonRestWebserviceChangeIndicateurAlertResult r);
}
