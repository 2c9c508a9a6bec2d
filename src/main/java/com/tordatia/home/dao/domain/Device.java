package com.tordatia.home.dao.domain;

/**
 * 网关上的一个设备
 */
public class Device {

	//设备ID
	private String device_id;
	//设备类型
	private String device_type;
	//设备名称
	private String device_name;
	//设备的区域
	private String device_area;
	//设备状态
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
		return "Device [device_id=" + device_id + ", device_type=" + device_type
				+ ", device_name=" + device_name + ", device_area="
				+ device_area + ", device_state=" + device_state + "]";
	}
}
