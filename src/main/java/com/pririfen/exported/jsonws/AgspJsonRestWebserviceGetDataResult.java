/*
 * Reply to one data query: measure type, unit, period bounds as text, the agribase concerned, a
 * key matching the request, and one atomic result per sensor. Header fields start at placeholder
 * values such as "?", -1 and "undefined", and functionCall starts at the sensor-data constant. The
 * atomic list starts empty and grows through addAtomicResult; setAtomicResults swaps in the
 * caller's list, and later additions go into that list instead.
 */
package com.pririfen.exported.jsonws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AgspJsonRestWebserviceGetDataResult 
	extends AgspJsonRestWebserviceResult  
	implements Serializable
{

		public static String FUNCTION_GET_SENSOR_DATA = "getSensorData()";
		public static String FUNCTION_GET_AGRIBASE_DATA = "getAgribaseData()";

		private String measureType = "?";
		
		/**
		 * identifiant d'antenne lisible (E000002456)
		 * 
		 */
		private Integer agribaseSerialNumber = -1;

		
		/**
		 * Long internal id of the agribase, kept beside the readable int serial number; -1 until
		 * set.
		 */
		private Long agribaseInternalId = -1L;
		
		/**
		 * Permet d'identifier une resultat de requete.
		 * 
		 * C est cette propriete  qui permet de
		 * verifier la concordance entre les deux flux de donnees
		 *  
		 */
		private String personalKey = "undefined";
		
		/**
		 * getSensorData() ou getAgribaseData()
		 * 
		 * 
		 * 
		 */
		private String functionCall = FUNCTION_GET_SENSOR_DATA;
		
		private String unit = "?";
		
		/**
		 * representation textuelle de la date de debut 
		 */
		private String from = "?";
		/**
		 * Textual end of the period, counterpart of from.
		 */
		private String to = "?";

		
		
		/**
		 * Resultats atomiques pour chaque capteur
		 * 
		 */
		private List<AgspJsonRestWebserviceGetDataAtomicResult> atomicResults = new ArrayList<AgspJsonRestWebserviceGetDataAtomicResult>();
		
		
		public void addAtomicResult ( AgspJsonRestWebserviceGetDataAtomicResult result_p)
		{
			// Null results are dropped, so this method never adds a null entry.
			if ( result_p != null )
			{
				// Goes through the getter, so it appends to whichever list setAtomicResults last
				// installed; if that list is null, this throws NullPointerException.
				this.getAtomicResults().add(result_p);
			}
		}
		
		public String getMeasureType() 
		{
			return measureType;
		}

		public void setMeasureType(String measureType)
		{
			this.measureType = measureType;
		}

		public String getUnit() 
		{
			return unit;
		}

		public void setUnit(String unit) 
		{
			this.unit = unit;
		}
		
		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String to) {
			this.to = to;
		}


		public Integer getAgribaseSerialNumber() {
			return agribaseSerialNumber;
		}

		public void setAgribaseSerialNumber(Integer agribaseSerialNumber) {
			this.agribaseSerialNumber = agribaseSerialNumber;
		}

		public String getFunctionCall() {
			return functionCall;
		}

		public void setFunctionCall(String functionCall) {
			this.functionCall = functionCall;
		}

		public String getPersonalKey() {
			return personalKey;
		}

		public void setPersonalKey(String personalKey) {
			this.personalKey = personalKey;
		}

		public List<AgspJsonRestWebserviceGetDataAtomicResult> getAtomicResults() {
			return atomicResults;
		}

		/**
		 * Stores the given list by reference, so the caller and this object share it afterwards.
		 */
		public void setAtomicResults(
				List<AgspJsonRestWebserviceGetDataAtomicResult> atomicResults) {
			this.atomicResults = atomicResults;
		}

		public Long getAgribaseInternalId() {
			return agribaseInternalId;
		}

		public void setAgribaseInternalId(Long agribaseInternalId) {
			this.agribaseInternalId = agribaseInternalId;
		}
}
