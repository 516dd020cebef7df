/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

public enum MessageType { Text, Binary, SmartMessage, Unicode }
