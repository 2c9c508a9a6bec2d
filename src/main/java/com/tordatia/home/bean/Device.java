/*
 * Holds a device record of five strings, the ID, area ID, name, type ID and state. They are set
 * through the constructor or setters and returned unchanged by the getters.
 */
package com.tordatia.home.bean;

public class Device {
	/**
	 * The parameter ID has the field's exact name, so this.ID is required. Without it the
	 * assignment would write the parameter to itself and leave the field null.
	 */
	public Device(String ID, String areaID, String deviceName,
			String deviceTypeID, String state) {
		super();
		this.ID = ID;
		this.areaID = areaID;
		this.deviceName = deviceName;
		this.deviceTypeID = deviceTypeID;
		this.state = state;
	}
	public Device() {
		super();
	}
	private String ID;
	private String areaID;
	private String deviceName;
	private String deviceTypeID;
	/**
	 * State is free text, and this class enforces no set of allowed values.
	 */
	private String state;
	

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getAreaID() {
		return areaID;
	}
	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getDeviceTypeID() {
		return deviceTypeID;
	}
	public void setDeviceTypeID(String deviceTypeID) {
		this.deviceTypeID = deviceTypeID;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Prints all five fields in bracketed key=value form.
	 */
	@Override
	public String toString() {
		return "Device [ID=" + ID + ", areaID=" + areaID + ", deviceName="
				+ deviceName + ", deviceTypeID=" + deviceTypeID + ", state="
				+ state + "]";
	}
	
	
}
