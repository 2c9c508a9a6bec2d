/*
 * Holds one smart outlet: an int switch value, a boolean status, an int _id alongside a string ID,
 * and area, name, type and connection-state strings. The eight-argument constructor sets every
 * field. The no-argument one leaves the ints at 0, status false and the strings null. Values pass
 * through the getters and setters without conversion.
 */
package com.tordatia.home.bean;

//智能插座
public class OutletBean {
	/**
	 * Because of the is prefix, JavaBeans-style tools see a property named status here, paired
	 * with setStatus.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Arguments follow the field declaration order: two ints around a boolean, then five strings.
	 * Mixing up btnSwitch and _id at a call site compiles without complaint.
	 */
	public OutletBean(int btnSwitch, boolean status, int _id, String iD,
			String areaID, String deviceName, String deviceTypeID, String state) {
		super();
		this.btnSwitch = btnSwitch;
		this.status = status;
		this._id = _id;
		ID = iD;
		AreaID = areaID;
		DeviceName = deviceName;
		DeviceTypeID = deviceTypeID;
		this.state = state;
	}

	/**
	 * Prints all eight fields, the switch and status values first.
	 */
	@Override
	public String toString() {
		return "OutletBean [btnSwitch=" + btnSwitch + ", status=" + status
				+ ", _id=" + _id + ", ID=" + ID + ", AreaID=" + AreaID
				+ ", DeviceName=" + DeviceName + ", DeviceTypeID="
				+ DeviceTypeID + ", state=" + state + "]";
	}

	public OutletBean() {
		super();
	}

	/**
	 * btnSwitch and status are separate fields set independently, and nothing here keeps one in
	 * line with the other.
	 */
	private int btnSwitch;// 开关
	private boolean status;// 插座的状态
	/**
	 * The int _id and the string ID below are independent. Setting one never updates the other.
	 */
	private int _id;// 插座的id值
	private String ID;// 插座的id值
	private String AreaID;// 区域id
	private String DeviceName;// 插座的名字
	private String DeviceTypeID; // 插座的类型id
	private String state; // 连接状态

	public int getBtnSwitch() {
		return btnSwitch;
	}

	public void setBtnSwitch(int btnSwitch) {
		this.btnSwitch = btnSwitch;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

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

}
