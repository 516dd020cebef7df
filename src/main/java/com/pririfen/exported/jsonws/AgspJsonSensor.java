/*
 * Holds one sensor as seen through the JSON web service: its name, type and measure type, its
 * internal id, its module and channel positions, and the serial number of its agribase. Identity
 * rests on internalId alone: equals and hashCode both read only that value, so two sensors with
 * the same id match even if every other field differs.
 */
package com.pririfen.exported.jsonws;

import java.io.Serializable;

public class AgspJsonSensor implements Serializable {

	//###################################
	//### MEMBRES PRIVES ###
	//###################################
	private String name;
	private String sensorType = "N/A";
	private String measureType = "N/A";
	private long internalId;
	private int modulePosition;
	private int channelPosition;
	/**
	 * Stays -1 until set, so toString shows AGRIBASE(-1) for a sensor with no agribase assigned.
	 */
	private long agribaseSerialNumber = -1;

	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits, so ids 1 and 4294967297 both hash to 1; equals
		// still tells them apart.
		return (int)this.getInternalId();
	}

	@Override
	public String toString() {
		// With only name "T1" set, the defaults give "T1/N/A/AGRIBASE(-1)/0".
		return this.name+"/"+this.sensorType+"/AGRIBASE("+this.agribaseSerialNumber+")/"+this.internalId;
	}

	@Override
	public boolean equals(Object obj) {
		boolean returnValue = false;
		// même classe
		if (obj!=null && obj.getClass()==this.getClass()) {
			if (((AgspJsonSensor)obj).getInternalId()==this.getInternalId()) {
				returnValue = true;
			}
		}
		return returnValue;
	}

	//###################################
	//### GETTERS SETTERS ###
	//###################################
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSensorType() {
		return sensorType;
	}

	public void setSensorType(String sensorType) {
		this.sensorType = sensorType;
	}

	public String getMeasureType() {
		return measureType;
	}

	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}

	public long getInternalId() {
		return internalId;
	}

	public void setInternalId(long internalId) {
		this.internalId = internalId;
	}

	public int getModulePosition() {
		return modulePosition;
	}

	public void setModulePosition(int modulePosition) {
		this.modulePosition = modulePosition;
	}

	public int getChannelPosition() {
		return channelPosition;
	}

	public void setChannelPosition(int channelPosition) {
		this.channelPosition = channelPosition;
	}

	public long getAgribaseSerialNumber() {
		return agribaseSerialNumber;
	}

	public void setAgribaseSerialNumber(long agribaseSerialNumber) {
		this.agribaseSerialNumber = agribaseSerialNumber;
	}
}
