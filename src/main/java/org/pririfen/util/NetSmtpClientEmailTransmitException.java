/*
 * Thrown by NetSmtpClient.run when sending fails; the constructor that takes a message puts a
 * fixed description before it.
 */
package org.pririfen.util;

import com.pririfen.exported.AgspException;

public class NetSmtpClientEmailTransmitException extends AgspException {

    public NetSmtpClientEmailTransmitException() {
        super();
    }

    public NetSmtpClientEmailTransmitException(String messg) {
        super("Problem occurs during email transmission :"+messg);
    }
}
