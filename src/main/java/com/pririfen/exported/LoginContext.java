/*
 * Serializable pair of a numeric session key and its login name, returned by the web-service login
 * and passed to the query methods.
 */
package com.pririfen.exported;

import java.io.Serializable;

public class LoginContext 
	implements Serializable
{
	private static final long serialVersionUID = 644054054054L;
	
	private long key;
	private String login;

	public LoginContext()
	{
		
	}

	public LoginContext( long key, String login )
	{
		this.key = key;
		this.login = login;
	}

	/**
	 * Recuperation de la clef
	 * 
	 * 
	 * @return la clef pour cette requete
	 */
	public Long getKey() 
	{
		// Boxes the primitive on each call; the no-argument constructor leaves the key at 0.
		return new Long(key);
	}

	public String getLogin() 
	{
		return login;
	}

	public void setLogin(String login) { this.login = login; }

	
	
	
	
}
