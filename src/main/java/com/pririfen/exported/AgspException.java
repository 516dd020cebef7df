/*
 * Base checked exception thrown by the web-service methods; both constructors simply forward to
 * Exception.
 */
package com.pririfen.exported;

public class AgspException 
	extends Exception
{

	private static final long serialVersionUID = 214054054054L;

	public AgspException ()
	{
		super();
	}
	
	public AgspException (String text)
	{
		super( text );
	}
	
}
