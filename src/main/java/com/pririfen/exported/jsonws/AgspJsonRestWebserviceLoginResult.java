/*
 * Login reply: a success flag and the session id issued with it, on top of the shared result
 * fields.
 */
package com.pririfen.exported.jsonws;

import java.io.Serializable;

public class AgspJsonRestWebserviceLoginResult 
	extends AgspJsonRestWebserviceResult  
	implements Serializable
{

	private boolean loginOk = false;
	
	private long pririfenSessionId = 0;

	
	public boolean isLoginOk() 
	{
		return loginOk;
	}

	public void setLoginOk(boolean loginOk) 
	{
		this.loginOk = loginOk;
	}

	public long getPririfenSessionId() 
	{
		return pririfenSessionId;
	}

	public void setPririfenSessionId(long pririfenSessionId) {
		this.pririfenSessionId = pririfenSessionId;
	}
	
	public String toString()
	{
		// Uses the inherited infoMessage; loginOk true, id 42 and message "ok" give "loginOk :
		// true, pririfenSessionId : 42, infomessage : ok ".
		return String.format( "loginOk : %s, pririfenSessionId : %d, infomessage : %s ", loginOk, pririfenSessionId, infoMessage );
	}
	
}
