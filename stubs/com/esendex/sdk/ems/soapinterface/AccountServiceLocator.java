/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

public class AccountServiceLocator {
    private String address = "in-memory:AccountService";

    public String getAccountServiceSoapAddress() {
        return address;
    }

    public void setAccountServiceSoapEndpointAddress(String address) {
        this.address = address;
    }

    public AccountServiceSoap_BindingStub getAccountServiceSoap() {
        return new AccountServiceSoap_BindingStub();
    }
}
