package com.pririfen.exported;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AgspSatellite 
	implements Serializable
{
	private static final long serialVersionUID = 324054054054L;

	/**
	 * -1 until setId is called.
	 */
	private long idSatellite = -1; 
  
	
	//Informations sur le satellite
	private Coordinates location = new Coordinates();
	private String name;
	
	//ne nombre a 10 chiffres (clef primaire)
	private long serialNumber;
	
	//definis la portee des mesures associees a la passerelle
	private long activityStartDate;
	private long activityEndDate;
	

	//Informations sur la gateway
	private Coordinates gatewayLocation = new Coordinates();
	private String gatewayName;
	private long gatewaySerialNumber;

	
	private  String userName = "not set";

	//Ensemble des capteurs (passes par une couche d'abstraction)
	private List agspSensors = new ArrayList();
	
	
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(  "\n"                                                            );	
		buffer.append(  "==== AGRIBASE DESCRIPTION ===\n"                                            );
		buffer.append(  "name : " + name + "\n"                                            );	
		buffer.append(  "internal id :" + idSatellite + "\n"                                            );	
		buffer.append(  "serial number :" + serialNumber + "\n"                                            );	
		buffer.append(  "user name :" + getUserName() + "\n"                                            );	
		
	
		buffer.append(  "coordinates :" + location.toString() + "\n"    	);	
		// An unset end date of 0 prints as the epoch instant, rendered in the device time zone.
		buffer.append(  "last activity : " + new Date( activityEndDate ) + "\n"               );	
	
		buffer.append(  "sensors count : "     + agspSensors.size()                       );
		
		return buffer.toString(); 
	}
	
	
	public AgspSatellite()
	{
		
	}

	/**
	 * Recuperation de l'identifiant interne du satellite
	 *
	 * @return idSatellite
	 */
	public long getId() 
	{
		return idSatellite;
	}

	
	public  void setId( long idSatellite_p )
	{
		idSatellite  = idSatellite_p;
	}
	
	
	/**
	 * Position de la passerelle 
	 * 
	 * @return Les coordonnees de la passerelle
	 */
	public Coordinates getLocation() 
	{
		// Returns the live object, so changes made through it alter this satellite.
		return location;
	}

	public void setLocation(Coordinates location) 
	{
		this.location = location;
	}

	/**
	 * Date de debut et de fin de la periode d'activite car il se peut quil manque des donnees relatives à une certaine periode de temps (entretien, coupures)
	 * @return la date de debut associee à la passerelle
	 */
	public long getActivityStartDate() 
	{
		return activityStartDate;
	}

	public void setActivityStartDate(long activityStartDate) 
	{
		this.activityStartDate = activityStartDate;
	}

	/**
	 * Derniere  mise jour (discutable, mais fonctionne plus ou moins)
	 * 
	 * @return L'evenement le plus recent connu pour cette passerelle 
	 */
	public long getActivityEndDate() 
	{
		return activityEndDate;
	}

	public void setActivityEndDate(long activityEndDate) 
	{
		this.activityEndDate = activityEndDate;
	}
	
	
	public String getName() 
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return Les coordonnees de la passerelle
	 */
	public Coordinates getGatewayLocation() 
	{
		return gatewayLocation;
	}

	/**
	 * TODO retrouver les informations de localisation de la passerelle a partir des informations contenues dans la table gateway 
	 * @param gatewayLocation
	 * 
	 */
	public void setGatewayLocation(Coordinates gatewayLocation) 
	{
		this.gatewayLocation = gatewayLocation;
	}



	public String getGatewayName() 
	{
		return gatewayName;
	}

	public void setGatewayName(String gatewayName) 
	{
		this.gatewayName = gatewayName;
	}

	public long getGatewaySerialNumber() 
	{
		return gatewaySerialNumber;
	}

	public void setGatewaySerialNumber(long gatewaySerialNumber) 
	{
		this.gatewaySerialNumber = gatewaySerialNumber;
	}

	/**
	 * @return Liste de capteurs recenses sur cette passerelle correspondants aux donnees stockees dans le webservice
	 */
	public List getAgspSensors() 
	{
		// Returns the live list: additions made by callers are visible to getSensorById.
		return agspSensors;
	}
	
	
	/**
	 * Retourne le premier capteur identifie par l'argument, ou <code>null</code>
	 *  
	 * @param id
	 * 
	 * @return
	 */
	public AgspSensor getSensorById( long id )
	{
		AgspSensor agspSensor = null;
		
		Iterator iterator = agspSensors.iterator();
		while ( iterator.hasNext() )
		{
			AgspSensor element = (AgspSensor)iterator.next();
			
			if ( element.getId() == id )
			{
				agspSensor = element;
				break;
			}
		}
			
		return agspSensor;
	}

	
	/**
	 * No copy is made, and null is accepted. After null, getSensorById and toString throw
	 * NullPointerException.
	 */
	public void setAgspSensors(List agspSensors) 
	{
		this.agspSensors = agspSensors;
	}

	public long getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(long serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getUserName() 
	{
		return userName;
	}

	public void setUserName(String userName) 
	{
		this.userName = userName;
	}
	
}
