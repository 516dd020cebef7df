/*
 * Web-service result adding the list of measure type names to the shared result fields; the getter
 * returns null until the setter has run.
 */
package com.pririfen.exported.jsonws;

import java.io.Serializable;
import java.util.List;

public class AgspJsonRestWebserviceGetAvailableMeasureTypesResult 
	extends AgspJsonRestWebserviceResult  
	implements Serializable
{
	private List<String> availableMeasureTypes = null;
	
	public List<String> getAvailableMeasureTypes()
	{
		return availableMeasureTypes;
	}

	public void setAvailableMeasureTypes( List<String> availableMeasureTypes ) 
	{
		this.availableMeasureTypes = availableMeasureTypes;
	}
}
