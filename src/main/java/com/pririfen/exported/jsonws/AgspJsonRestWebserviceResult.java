package com.pririfen.exported.jsonws;

import java.io.Serializable;

/**
 * Base of every webservice answer: the server's information message ("infoMessage" in the JSON).
 */
public class AgspJsonRestWebserviceResult implements Serializable
{
	protected String infoMessage;

	public AgspJsonRestWebserviceResult()
	{
	}

	public String getInfoMessage()
	{
		return infoMessage;
	}

	public void setInfoMessage(String infoMessage)
	{
		this.infoMessage = infoMessage;
	}
}
