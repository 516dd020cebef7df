/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

public class EsendexHeader {
    final String username;
    final String password;
    final String account;

    public EsendexHeader(String username, String password, String account) {
        this.username = username;
        this.password = password;
        this.account = account;
    }
}
