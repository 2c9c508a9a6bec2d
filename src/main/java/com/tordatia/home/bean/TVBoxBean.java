/*
 * Holds one TV box command: device ID, command type ID, command value, command ID, command name
 * and display name, all strings stored as given. The bean is built with all six values at once, or
 * with none and then filled through the setters. The getters return the stored values untouched.
 */
package com.tordatia.home.bean;

//电视盒子实体类
public class TVBoxBean {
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

	/**
	 * Each parameter differs from its capitalized field only in case, so the bare assignments
	 * write the fields and no this prefix is needed.
	 */
	public TVBoxBean(String deviceID, String commandTypeID,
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

	/**
	 * Leaves all six fields null until their setters run.
	 */
	public TVBoxBean() {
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
	 * Joins all six fields in bracketed key=value form, and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "TVBoxBean [DeviceID=" + DeviceID + ", CommandTypeID="
				+ CommandTypeID + ", CommandValue=" + CommandValue + ", ID="
				+ ID + ", CommandName=" + CommandName + ", CommandDisplayName="
				+ CommandDisplayName + "]";
	}

}
