/*
 * Sends SMS, checks delivery and reads account details through the Esendex SOAP SDK. Each method
 * builds a header from the inherited user id, password and account id, gets a new service stub and
 * attaches the header before calling. No stub is kept between calls. The id returned by
 * sendMessage is what isThisMessageHasBeenSent polls.
 */
package org.pririfen.util.smsclients;

import com.esendex.sdk.ems.soapinterface.AccountServiceLocator;
import com.esendex.sdk.ems.soapinterface.AccountServiceSoap_BindingStub;
import com.esendex.sdk.ems.soapinterface.AccountState;
import com.esendex.sdk.ems.soapinterface.EsendexHeader;
import com.esendex.sdk.ems.soapinterface.MessageStatusCode;
import com.esendex.sdk.ems.soapinterface.MessageType;
import com.esendex.sdk.ems.soapinterface.SendServiceLocator;
import com.esendex.sdk.ems.soapinterface.SendServiceSoap_BindingStub;

public class SmsClientEsendex extends AgspSmsClient
{

	@Override
	public String sendMessage(String telephone_ , String message_) throws Exception
	{
		EsendexHeader essHeader = new EsendexHeader(getUserId(), getUserPasswd(), getAccountId());

		SendServiceLocator ssl = new SendServiceLocator();

		SendServiceSoap_BindingStub endpoint = (SendServiceSoap_BindingStub)ssl.getSendServiceSoap();		

		endpoint.setHeader(essHeader);

		String messageID = endpoint.sendMessage(telephone_, message_, MessageType.Text);
		
		return (messageID);
	}

	@Override
	public boolean isThisMessageHasBeenSent(String messageID_) throws Exception
	{

		EsendexHeader essHeader = new EsendexHeader(getUserId(), getUserPasswd(), getAccountId());

		SendServiceLocator ssl = new SendServiceLocator();

		SendServiceSoap_BindingStub endpoint = (SendServiceSoap_BindingStub)ssl.getSendServiceSoap();		

		endpoint.setHeader(essHeader);

		// Queued only gives the variable a value, because the loop body always runs once and
		// overwrites it.
		MessageStatusCode status = MessageStatusCode.Queued;

		int poll = 0;
		// Polls at most 10 times with a 100 ms pause before each, so an undelivered message
		// returns false after about one second; any status other than Delivered keeps the loop
		// going.
		do
		{
			// Safety pause.
			Thread.sleep(100);

			// Get this message status.
			status = endpoint.getMessageStatus(messageID_);

			// Increment the poll counter.
			poll++;

			System.out.println("Poll = " + poll + " status is " + status.getValue());
		}
		while (status != MessageStatusCode.Delivered && poll < 10);

		return (status == MessageStatusCode.Delivered);
	}

	@Override
	public String getAccountInfo() throws Exception
	{
		EsendexHeader essHeader = new EsendexHeader(getUserId(), getUserPasswd(), getAccountId());

		AccountServiceLocator asl = new AccountServiceLocator();

		// Reads the locator's default address and sets it back unchanged, so the call goes to the
		// default endpoint.
		String endPoint = asl.getAccountServiceSoapAddress();
		asl.setAccountServiceSoapEndpointAddress(endPoint);
		System.out.println("Using url/endpoint "+ asl.getAccountServiceSoapAddress());

		AccountServiceSoap_BindingStub endPointBinder = (AccountServiceSoap_BindingStub)asl.getAccountServiceSoap();		

		endPointBinder.setHeader(essHeader);

		AccountState state = endPointBinder.getAccountState();

		String returnv = "";
		
		returnv += "Account state info\n";
		
		returnv += "Reference " + state.getReference() + "\n";
		returnv += "Address " + state.getAddress() + "\n";
		returnv += "Service Alias " + state.getServiceAlias() + "\n";

		// The limit comes from a second SOAP call on the same stub and header.
		int limit = endPointBinder.getMessageLimit();

		returnv += "Current account message limit: " + limit + "\n";
		
		return(returnv);
	}


}
