/*
 * Exercises two SMS clients through their shared calls. The Esendex client must give distinct ids
 * to two sends, report a sent id as delivered and an unknown id as not, and lower the message
 * limit in its account text by exactly the number of messages sent. The dummy client returns fixed
 * strings and counts any id as sent.
 */
package org.pririfen.util.smsclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sending an SMS, checking its delivery and reading the account, through Esendex; the dummy client. */
public class SmsClientsTest {

    /**
     * Every account built here gets the same user and password, so two clients differ only in
     * their account reference.
     */
    private static SmsClientEsendex esendex(String account) {
        SmsClientEsendex client = new SmsClientEsendex();
        client.setUserId("agsp");
        client.setUserPasswd("secret");
        client.setAccountId(account);
        return client;
    }

    @Test
    public void anSmsIsSentThenDeliveredAndCountsAgainstTheAccount() throws Exception {
        SmsClientEsendex client = esendex("EX0001");
        String before = client.getAccountInfo();
        String id = client.sendMessage("+33600000000", "Passage au feu rouge");
        assertNotEquals(id, client.sendMessage("+33600000000", "Retour au feu vert"));
        assertTrue(client.isThisMessageHasBeenSent(id));
        assertFalse(client.isThisMessageHasBeenSent("unknown-id"));

        String after = client.getAccountInfo();
        assertTrue(after, after.startsWith("Account state info\nReference EX0001\nAddress agsp\n"));
        // The pattern drops everything through "message limit: " and keeps the digits, and (?s)
        // lets .* cross line breaks. This works only while the limit line is the text's last line;
        // otherwise text after it stays in and parseInt throws.
        int limitBefore = Integer.parseInt(before.replaceAll("(?s).*message limit: (\\d+)\\n", "$1"));
        int limitAfter = Integer.parseInt(after.replaceAll("(?s).*message limit: (\\d+)\\n", "$1"));
        assertEquals(limitBefore - 2, limitAfter);
        assertTrue(esendex("EX0002").getAccountInfo().contains("Reference EX0002\n"));
    }

    @Test
    public void theDummyClientSendsNothingAndCountsEverythingAsSent() throws Exception {
        SmsClientDummy dummy = new SmsClientDummy();
        assertEquals("dummy", dummy.sendMessage("+33600000000", "m"));
        assertTrue(dummy.isThisMessageHasBeenSent("any"));
        assertEquals("dummy", dummy.getAccountInfo());
    }
}
