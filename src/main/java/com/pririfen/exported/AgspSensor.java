package com.pririfen.exported;

import java.io.Serializable;

/**
 * Un capteur d'un satellite, identifie par son id interne (voir AgspSatellite.getSensorById).
 */
public class AgspSensor 
	implements Serializable
{
	private long id = -1;

	public long getId() 
	{
		return id;
	}

	public void setId(long id_p) 
	{
		this.id = id_p;
	}
}
