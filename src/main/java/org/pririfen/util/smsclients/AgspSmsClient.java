/*
 * Holds the gateway account (user id, password and account id) that concrete SMS clients read
 * through the getters. It declares the three operations each client implements: sending a message,
 * checking whether a message was sent, and reading account information, each of which may throw.
 */
package org.pririfen.util.smsclients;

/**
 * Base of the SMS clients: the gateway account they send through.
 */
public abstract class AgspSmsClient
{
	/**
	 * All three stay null until a setter is called, and nothing in this class checks them before a
	 * subclass uses them.
	 */
	private String userId;
	private String userPasswd;
	private String accountId;

	public abstract String sendMessage(String telephone, String message) throws Exception;

	public abstract boolean isThisMessageHasBeenSent(String smsMessageId) throws Exception;

	public abstract String getAccountInfo() throws Exception;

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserPasswd()
	{
		return userPasswd;
	}

	public void setUserPasswd(String userPasswd)
	{
		this.userPasswd = userPasswd;
	}

	public String getAccountId()
	{
		return accountId;
	}

	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}
}
