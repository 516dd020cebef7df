/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

public class SendServiceLocator {
    public SendServiceSoap_BindingStub getSendServiceSoap() {
        return new SendServiceSoap_BindingStub();
    }
}
