/*
 * Holds a device record with two separate identifiers, an int _id and a string ID, plus area ID,
 * name, type ID, state and an int btnSwitch. The five-argument constructor leaves _id at 0, while
 * the six-argument one sets it. Neither constructor touches btnSwitch, so it stays 0 until
 * setBtnSwitch is called.
 */
package com.tordatia.home.bean;

public class DeviceBean {
	/**
	 * _id keeps its default of 0 here. Callers that need it must call set_id or use the
	 * six-argument constructor.
	 */
	public DeviceBean(String iD, String areaID, String deviceName,String deviceTypeID, String state) {
		super();
		ID = iD;
		AreaID = areaID;
		DeviceName = deviceName;
		DeviceTypeID = deviceTypeID;
		this.state = state;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Same as the five-argument form, but it also stores _id. Nothing links _id to the string ID,
	 * so the two can disagree.
	 */
	public DeviceBean(int _id, String iD, String areaID, String deviceName,String deviceTypeID, String state) {
		super();
		this._id = _id;
		ID = iD;
		AreaID = areaID;
		DeviceName = deviceName;
		DeviceTypeID = deviceTypeID;
		this.state = state;
	}

	public DeviceBean() {
		super();
	}

	private int _id;
	private String ID;
	private String AreaID;
	private String DeviceName;
	private String DeviceTypeID;
	private String state;

	/**
	 * No constructor sets this, so it reads 0 until setBtnSwitch assigns it.
	 */
	private int btnSwitch;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getDeviceTypeID() {
		return DeviceTypeID;
	}

	public void setDeviceTypeID(String deviceTypeID) {
		DeviceTypeID = deviceTypeID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getBtnSwitch() {
		return btnSwitch;
	}

	public void setBtnSwitch(int btnSwitch) {
		this.btnSwitch = btnSwitch;
	}

	/**
	 * Prints btnSwitch and _id first, then the five string fields, in bracketed key=value form.
	 */
	@Override
	public String toString() {
		return "LightBean [btnSwitch=" + btnSwitch + ", _id=" + _id + ", ID="
				+ ID + ", AreaID=" + AreaID + ", DeviceName=" + DeviceName
				+ ", DeviceTypeID=" + DeviceTypeID + ", state=" + state + "]";
	}
}
