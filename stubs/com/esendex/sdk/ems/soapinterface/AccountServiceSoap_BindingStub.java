/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

public class AccountServiceSoap_BindingStub {
    private EsendexHeader header;

    public void setHeader(EsendexHeader header) {
        this.header = header;
    }

    /** The header's account: its reference, its user, and the alias it sends under. */
    public AccountState getAccountState() {
        return new AccountState(header.account, header.username, header.account + "/" + header.username);
    }

    /** Messages the header's account may still send. */
    public int getMessageLimit() {
        return Gateway.ACCOUNT_MESSAGE_LIMIT - Gateway.sentCount(header.account);
    }
}
