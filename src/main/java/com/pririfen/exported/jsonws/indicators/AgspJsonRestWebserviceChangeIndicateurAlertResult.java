/*
 * Carries the outcome of a change request on one indicator alert: a label for the operation, a
 * configuration (null until set) and before/after values for a rename or a threshold change. The
 * existing comments mark which fields serve which change; any field not set stays at its N/A
 * initializer. functionCall defaults to the name-change label, and the one-argument constructor
 * can replace it with any string, such as one of the four FUNCTION_* labels. These fields add to
 * whatever AgspJsonRestWebserviceResult provides.
 */
package com.pririfen.exported.jsonws.indicators;

import com.pririfen.exported.jsonws.AgspJsonRestWebserviceResult;

import java.io.Serializable;

public class AgspJsonRestWebserviceChangeIndicateurAlertResult extends AgspJsonRestWebserviceResult implements Serializable {

    /**
     * Labels for functionCall; they are public, static and not final, so reassigning one changes
     * what later code reading it sees, including the default at the functionCall initializer.
     */
    public static String FUNCTION_CHANGE_INDICATEUR_NAME = "changeIndicateurName()";
    public static String FUNCTION_CHANGE_INDICATEUR_SEUIL_VALUE = "changeIndicateurParamSeuil()";
    public static String FUNCTION_FORCE_INDICATEUR_CHECKING = "forceCheckIndicateur()";
    public static String FUNCTION_CHANGE_INDICATEUR_ACTIVATION = "changeIndicateurActivation()";

    // le resultat
    private AgspJsonIndicateurAlertConfiguration updatedIndicateurAlertConfiguration = null;

    /**
     * Read from the static field each time an instance is created, so it copies whatever
     * FUNCTION_CHANGE_INDICATEUR_NAME holds at that moment.
     */
    private String functionCall = FUNCTION_CHANGE_INDICATEUR_NAME;

    // in case of change of name ...
    // precise the old and new values here ...
    private String newName = "N/A";
    private String oldName = "N/A";

    // in case of change of alert threshold (seuil) ...
    // precise the param name, old and new value
    private String paramName = "N/A";
    private String newSeuilValue = "N/A";
    private String oldSeuilValue = "N/A";

    /**
     * Kept as a String rather than a Date, and N/A until set.
     */
    private String checkDate = "N/A";

    /**
     * Defaults to N/A here, whereas the get-result class defaults its personalKey to undefined.
     */
    private String personalKey = "N/A";

    public AgspJsonRestWebserviceChangeIndicateurAlertResult() {
    }

    /**
     * Sets only functionCall, storing the argument unchecked, null included; every other field
     * keeps its initializer.
     */
    public AgspJsonRestWebserviceChangeIndicateurAlertResult(String functionName) {
        this.functionCall = functionName;
    }

    public String getPersonalKey() {
        return personalKey;
    }

    public void setPersonalKey(String personalKey) {
        this.personalKey = personalKey;
    }

    public AgspJsonIndicateurAlertConfiguration getUpdatedIndicateurAlertConfiguration() {
        return updatedIndicateurAlertConfiguration;
    }

    public void setUpdatedIndicateurAlertConfiguration(
            AgspJsonIndicateurAlertConfiguration updatedIndicateurAlertConfiguration) {
        this.updatedIndicateurAlertConfiguration = updatedIndicateurAlertConfiguration;
    }

    public String getFunctionCall() {
        return functionCall;
    }

    public void setFunctionCall(String functionCall) {
        this.functionCall = functionCall;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getNewSeuilValue() {
        return newSeuilValue;
    }

    public void setNewSeuilValue(String newSeuilValue) {
        this.newSeuilValue = newSeuilValue;
    }

    public String getOldSeuilValue() {
        return oldSeuilValue;
    }

    public void setOldSeuilValue(String oldSeuilValue) {
        this.oldSeuilValue = oldSeuilValue;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

}
