/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

public class AccountState {
    private final String reference;
    private final String address;
    private final String serviceAlias;

    AccountState(String reference, String address, String serviceAlias) {
        this.reference = reference;
        this.address = address;
        this.serviceAlias = serviceAlias;
    }

    public String getReference() {
        return reference;
    }

    public String getAddress() {
        return address;
    }

    public String getServiceAlias() {
        return serviceAlias;
    }
}
