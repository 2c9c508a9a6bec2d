/*
 * Holds a light record with an int _id and a separate string ID, plus area ID, name, type ID,
 * state and an int btnSwitch. Two constructors differ only in whether _id is given. Without it,
 * _id defaults to 0. btnSwitch is filled only by its setter, and the getters return exactly what
 * was stored.
 */
package com.tordatia.home.bean;

public class LightBean {

	/**
	 * _id is not assigned here and stays 0 until set_id runs.
	 */
	public LightBean(String iD, String areaID, String deviceName,
			String deviceTypeID, String state) {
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
	 * Also stores _id. Nothing here checks that _id and the string ID refer to the same light.
	 */
	public LightBean(int _id, String iD, String areaID, String deviceName,
			String deviceTypeID, String state) {
		super();
		this._id = _id;
		ID = iD;
		AreaID = areaID;
		DeviceName = deviceName;
		DeviceTypeID = deviceTypeID;
		this.state = state;
	}

	public LightBean() {
		super();
	}

	private int _id;
	private String ID;
	private String AreaID;
	private String DeviceName;
	private String DeviceTypeID;
	private String state;

	/**
	 * Left out of every constructor, so a freshly built bean reads 0 until setBtnSwitch.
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
	 * Prints btnSwitch and _id ahead of the string fields, in bracketed key=value form.
	 */
	@Override
	public String toString() {
		return "LightBean [btnSwitch=" + btnSwitch + ", _id=" + _id + ", ID="
				+ ID + ", AreaID=" + AreaID + ", DeviceName=" + DeviceName
				+ ", DeviceTypeID=" + DeviceTypeID + ", state=" + state + "]";
	}
}
