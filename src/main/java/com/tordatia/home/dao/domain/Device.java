/*
 * Common string fields of a gateway device. Each one carries @Column, and DAOSupport walks up
 * superclasses, so these columns are stored for every annotated subclass such as Light and Outlet.
 * Device itself has no @TableName or @ID, so it cannot be stored on its own.
 */
package com.tordatia.home.dao.domain;

import com.tordatia.home.dao.SmartDBHelper;
import com.tordatia.home.dao.annoation.Column;

/**
 * 网关上的一个设备；Light 与 Outlet 以这些列存入 smart.db
 */
public class Device {

	//设备ID
	@Column(SmartDBHelper.TABLE_DEVICE_ID)
	private String device_id;
	//设备类型
	@Column(SmartDBHelper.TABLE_DEVICE_TYPE)
	private String device_type;
	//设备名称
	@Column(SmartDBHelper.TABLE_DEVICE_NAME)
	private String device_name;
	//设备的区域
	@Column(SmartDBHelper.TABLE_DEVICE_AREA)
	private String device_area;
	//设备状态
	@Column(SmartDBHelper.TABLE_DEVICE_STATE)
	private String device_state;

	public Device() {
		super();
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDevice_area() {
		return device_area;
	}

	public void setDevice_area(String device_area) {
		this.device_area = device_area;
	}

	public String getDevice_state() {
		return device_state;
	}

	public void setDevice_state(String device_state) {
		this.device_state = device_state;
	}

	@Override
	public String toString() {
		// Light and Outlet put their class name and _id in front of this text.
		return "Device [device_id=" + device_id + ", device_type=" + device_type
				+ ", device_name=" + device_name + ", device_area="
				+ device_area + ", device_state=" + device_state + "]";
	}
}
