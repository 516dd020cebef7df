package com.pririfen.exported.jsonws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Decrit une Agribase. 
 * 
 * * getInternalId correspond a l'attribut id deja utilise
 *   le champ id etant un int. 
 *   Cependant, cette information doit etre un long
 * 
 *   El le nom du champ ayant desormais de l'importance, il a ete
 *   change
 *    
 */
public class AgspJsonAgribase  implements Serializable
{
	/**
	 *  "DHT11 Vigne 1"  
	 */
	private String name;
	
	/**
	 * La passerelle {On pourra bientot supprimer ce champ}
	 * 
	 * ID de <gatewaySerial> 
	 */
	private String gatewayName = "";
	
	/**
	 * login du proprietaire de l'antenne (peut etre different
	 * du proprietaire du capteur)
	 */
	private String proprioLogin = "";
	
	/**
	 * Les capteurs qui appartiennent a cette agribase
	 */
	private List <AgspJsonSensor> sensors = new ArrayList <AgspJsonSensor>();
	
	/**
	 * ce serial est deja present dans le JSON du retour par defaut et est un int 
	 * 
	 * Correspond a  <capNum> 
	 * 
	 */
	private int serialNumber;
	
	



	/**
	 * 
	 * True identifiant 
	 * 
	 * id de <capId>
	 */
	private long internalId;
	
	
	
	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	@Override
	public int hashCode()
	{
		// Truncates the long id to its low 32 bits. For example, ids 1 and 4294967297 both hash to
		// 1, but equals still tells them apart.
		return (int)this.getInternalId();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean returnValue = false;
				

		// Requires exactly the same class, so an instance of a subclass never equals an instance
		// of this class.
		if ( obj != null && obj.getClass()== this.getClass() )
		{
			// Equality uses internalId alone; name, serial number and sensors are ignored.
			if (  ((AgspJsonAgribase)obj).getInternalId() == this.getInternalId() )
			{
				returnValue = true;
			}
		}

		return returnValue;
	}
	
	
	public String getGatewayName() {
		return gatewayName;
	}

	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}

	public String getProprioLogin() {
		return proprioLogin;
	}

	public void setProprioLogin(String proprioLogin) {
		this.proprioLogin = proprioLogin;
	}

	public List<AgspJsonSensor> getSensors() {
		return sensors;
	}

	public void setSensors(List<AgspJsonSensor> sensors) {
		this.sensors = sensors;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	public long getInternalId() {
		return internalId;
	}

	public void setInternalId(long internalId) {
		this.internalId = internalId;
	}
	
}
