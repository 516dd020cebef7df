/*
 * Checked AgspException subtype for authentication failures; the text constructor prepends a fixed
 * label to the message.
 */
package com.pririfen.exported;

public class AgspAuthentificationException 
	extends AgspException {

	private static final long serialVersionUID = 354054054054L;

	public AgspAuthentificationException ()
	{
		super();
	}
	
	public AgspAuthentificationException (String text)
	{
		super( "Authentification problem :  " + text );
	}
}
