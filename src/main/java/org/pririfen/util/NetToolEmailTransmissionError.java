/*
 * Exception type built on AgspException whose message prefixes the given detail with a notice
 * about email transmission.
 */
package org.pririfen.util;

import com.pririfen.exported.AgspException;

class NetToolEmailTransmissionError extends AgspException {
	
	public NetToolEmailTransmissionError() {
		super();
	}

	public NetToolEmailTransmissionError(String messg) {
		super("Proble occurs during email transmission :" + messg);
	}
}
