/*
 * Thrown by NetSmtpClient.testStmpServer when the host seems inactive or the HELO exchange fails;
 * its message starts with server and port, as in "host:25".
 */
package org.pririfen.util;

import com.pririfen.exported.AgspException;

public class NetSmtpClientServerIsNotRespondingException extends AgspException {

    public NetSmtpClientServerIsNotRespondingException() {
        super();
    }

    public NetSmtpClientServerIsNotRespondingException(String server, String port) {
        super(server + ":" + port + " is not reponding as a smtp server (timeout)");
    }
}
