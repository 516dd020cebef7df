/*
 * Exception for a host that cannot be resolved or probed; its message names the server that could
 * not be reached.
 */
package org.pririfen.util;

import com.pririfen.exported.AgspException;

public class NetToolServerIsNotRespondingException extends AgspException {


	public NetToolServerIsNotRespondingException() {
		super();
	}

	public NetToolServerIsNotRespondingException(String server) {
		super("unable to reach " + server);
	}
}
