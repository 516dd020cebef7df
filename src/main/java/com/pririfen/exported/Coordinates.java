/*
 * Mutable serializable point holding latitude and longitude in degrees and altitude in centimetres
 * as plain doubles, with getters, setters and a one-line text form.
 */
package com.pririfen.exported;

import java.io.Serializable;

public class Coordinates 
	implements Serializable
{

	private static final long serialVersionUID = 544054054054L;


	//en degres
	private double latitude = 0.0;
	
	//en degres 
	private double longitude = 0.0;
	
	// en centimetre
	private double altitude = -1.0;
	
	
	/**
	 * Leaves latitude and longitude at 0.0 and altitude at -1.0.
	 */
	public Coordinates()
	{
		
	}
	
	public Coordinates( double lat_p, double long_p, double altitude_p  )
	{
		this.latitude = lat_p;
		this.longitude = long_p;
		this.altitude = altitude_p;
		
	}
	
	
	public String toString()
	{
		// There is no space before the altitude: new Coordinates(45.5, 4.8, 200.0) prints
		// "lat/long/alt : 45.5 / 4.8 /200.0".
		return "lat/long/alt : " + latitude + " / " + longitude + " /" + altitude ;
	}
	
	public double getLatitude() 
	{
		return latitude;
	}
	public void setLatitude(double latitude) 
	{
		this.latitude = latitude;
	}
	public double getLongitude() 
	{
		return longitude;
	}
	public void setLongitude(double longitude_p) 
	{
		this.longitude = longitude_p;
	}
	public double getAltitude() 
	{
		return altitude;
	}
	public void setAltitude(double altitude) 
	{
		this.altitude = altitude;
	}
	
}
