/*
 * Stand-in for the Esendex SOAP SDK (com.esendex.sdk.ems.soapinterface), which no registry serves:
 * only the members SmsClientEsendex calls, over an in-memory gateway instead of the SMS service.
 */
package com.esendex.sdk.ems.soapinterface;

import java.util.HashMap;
import java.util.Map;

/** The in-memory gateway: the messages sent, by id, and each account's count of messages. */
class Gateway {
    /** Messages an account may send before its limit is reached. */
    static final int ACCOUNT_MESSAGE_LIMIT = 1000;

    private static final Map<String, String[]> messagesById = new HashMap<String, String[]>();
    private static final Map<String, Integer> sentByAccount = new HashMap<String, Integer>();
    private static int lastId = 0;

    static synchronized String store(EsendexHeader header, String to, String body) {
        if (header == null) {
            throw new IllegalStateException("No Esendex header set");
        }
        if (sentCount(header.account) >= ACCOUNT_MESSAGE_LIMIT) {
            throw new IllegalStateException("Message limit reached for account " + header.account);
        }
        String id = header.account + "-" + (++lastId);
        messagesById.put(id, new String[] {header.account, to, body});
        sentByAccount.put(header.account, sentCount(header.account) + 1);
        return id;
    }

    static synchronized boolean holds(String id) {
        return messagesById.containsKey(id);
    }

    static synchronized int sentCount(String account) {
        Integer count = sentByAccount.get(account);
        return count == null ? 0 : count;
    }
}
