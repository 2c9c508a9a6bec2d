/*
 * Describes one curtain command record: device ID, command type ID, command value, command ID, and
 * an internal and a display name, plus a separate status string. Every value is a string stored
 * exactly as given. The six-argument constructor fills the command fields, and only setStatus ever
 * assigns status.
 */
package com.tordatia.home.bean;

//窗帘实体类
public class CurtainBean {
	/**
	 * Neither constructor sets this field, so it stays null until setStatus is called.
	 */
	private String status;
	/**
	 * 设备的ID
	 */
	private String DeviceID;
	/**
	 * 命令类型ID
	 */
	private String CommandTypeID;
	/**
	 * 命令值
	 */
	private String CommandValue;
	/**
	 * 命令ID
	 */
	private String ID;
	/**
	 * 命令名称
	 */
	private String CommandName;
	/**
	 * 命令的显示名称
	 */
	private String CommandDisplayName;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Parameters map one-to-one onto the command fields in order. The parameter iD differs from
	 * the field ID only in case, so the bare assignment writes the field, and status is left
	 * untouched.
	 */
	public CurtainBean(String deviceID, String commandTypeID,
			String commandValue, String iD, String commandName,
			String commandDisplayName) {
		super();
		DeviceID = deviceID;
		CommandTypeID = commandTypeID;
		CommandValue = commandValue;
		ID = iD;
		CommandName = commandName;
		CommandDisplayName = commandDisplayName;
	}

	public CurtainBean() {
		super();
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public String getCommandTypeID() {
		return CommandTypeID;
	}

	public void setCommandTypeID(String commandTypeID) {
		CommandTypeID = commandTypeID;
	}

	public String getCommandValue() {
		return CommandValue;
	}

	public void setCommandValue(String commandValue) {
		CommandValue = commandValue;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCommandName() {
		return CommandName;
	}

	public void setCommandName(String commandName) {
		CommandName = commandName;
	}

	public String getCommandDisplayName() {
		return CommandDisplayName;
	}

	public void setCommandDisplayName(String commandDisplayName) {
		CommandDisplayName = commandDisplayName;
	}

	/**
	 * Joins the six command fields in bracketed key=value form. Status is not included, so two
	 * beans that differ only in status print the same.
	 */
	@Override
	public String toString() {
		return "TVBoxBean [DeviceID=" + DeviceID + ", CommandTypeID="
				+ CommandTypeID + ", CommandValue=" + CommandValue + ", ID="
				+ ID + ", CommandName=" + CommandName + ", CommandDisplayName="
				+ CommandDisplayName + "]";
	}

}
