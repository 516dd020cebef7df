package com.pririfen.exported.jsonws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * La donnee representee ici correspond a une agribase 
 * 
 */
public class AgspJsonRestWebserviceGetDataAtomicResult
	extends AgspJsonRestWebserviceResult  
	implements Serializable
{
	
		public static String FUNCTION_GET_SENSOR_DATA = "getSensorData()";
		public static String FUNCTION_GET_REQUEST_TYPE = "getRequestData()";

		/**
		 * specifie si c est getSensorData ou (autruement getAgribaseData)
		 */
		private String origin = "?";
		
		/**
		 * idulisant interne du capteur
		 * 
		 */
		private Long sensorInternalId = -1L;
		
		/**
		 * Identifiant de passerelle lisible (E000000003 par exemple)
		 */
		private Integer agribaseSerialNumber = -1;
		
		/**
		 * Le nombre de valeurs de mesures.
		 * 
		 * Correspond au nombre d'elements dans <code>dataValues</code>
		 */
		private Integer dataCount = -1;
		
		
		/**
		 * Liste de dates
		 * 
		 * Millisecondes depuis le 0/1/1970
		 *  
		 */
		private List<Long> dataDates= new ArrayList<Long>();
	
		/**
		 * Liste de mesures de valeurs depuis un temps donne
		 * on commence par la date la plus recente
		 * 
		 */
		private List<Float> dataValues= new ArrayList<Float>();
		
		
		public String getOrigin() {
			return origin;
		}

		public void setOrigin(String origin) {
			this.origin = origin;
		}

		public List<Long> getDataDates() 
		{
			return dataDates;
		}
		
		/**
		 * No copy is made; the caller's list becomes this object's list.
		 */
		public void setDataDates(List<Long> dataDates) 
		{
			this.dataDates = dataDates;
		}
		
		public List<Float> getDataValues() 
		{
			return dataValues;
		}
	
		public void setDataValues(List<Float> dataValues)
		{
			this.dataValues = dataValues;
		}

		public Long getSensorInternalId() {
			return sensorInternalId;
		}

		public void setSensorInternalId(Long sensorInternalId) {
			this.sensorInternalId = sensorInternalId;
		}

		public Integer getAgribaseSerialNumber() {
			return agribaseSerialNumber;
		}

		public void setAgribaseSerialNumber(Integer agribaseSerialNumber) {
			this.agribaseSerialNumber = agribaseSerialNumber;
		}

		public Integer getDataCount() {
			return dataCount;
		}

		public void setDataCount(Integer dataCount) {
			this.dataCount = dataCount;
		}

}
