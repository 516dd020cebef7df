/*
 * Thrown by NetFtpClient when connecting, logging in, changing directory or transferring fails.
 */
package org.pririfen.util;

import com.pririfen.exported.AgspException;

public class NetFtpClientException extends AgspException {

    public NetFtpClientException(){
        super();
    }

    public NetFtpClientException(String messg) {
        super(messg);
    }
}
