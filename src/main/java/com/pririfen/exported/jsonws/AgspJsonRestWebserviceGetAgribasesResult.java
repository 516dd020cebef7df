/*
 * Web-service result adding the agribase list to the shared result fields; getAgribases returns
 * null until setAgribases has run.
 */
package com.pririfen.exported.jsonws;

import java.io.Serializable;
import java.util.List;

public class AgspJsonRestWebserviceGetAgribasesResult
extends AgspJsonRestWebserviceResult  
implements Serializable
{
	private List<AgspJsonAgribase> agribases = null;
	
	public List<AgspJsonAgribase> getAgribases()
	{
		return agribases;
	}

	public void setAgribases( List<AgspJsonAgribase> agribases ) 
	{
		this.agribases = agribases;
	}
	
	
	

}
