/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

public class SendServiceSoap_BindingStub {
    private EsendexHeader header;

    public void setHeader(EsendexHeader header) {
        this.header = header;
    }

    /** Stores the message and returns its new id. */
    public String sendMessage(String recipient, String body, MessageType type) {
        return Gateway.store(header, recipient, body);
    }

    /** Delivered for a message the gateway holds, Queued otherwise. */
    public MessageStatusCode getMessageStatus(String id) {
        return Gateway.holds(id) ? MessageStatusCode.Delivered : MessageStatusCode.Queued;
    }
}
