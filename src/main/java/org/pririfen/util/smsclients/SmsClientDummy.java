/*
 * Stub SMS client that sends nothing: sendMessage returns "dummy", every delivery check returns
 * true, and account info is "dummy".
 */
package org.pririfen.util.smsclients;

public class SmsClientDummy extends AgspSmsClient
{

	@Override
	public String sendMessage(String telephone, String message)
			throws Exception
	{
		return "dummy";
	}

	@Override
	public boolean isThisMessageHasBeenSent(String smsMessageId)
			throws Exception
	{
			return true;
	}

	@Override
	public String getAccountInfo()
			throws Exception
	{
		return "dummy";
	}

}
