package com.tordatia.home.dao.domain;

/**
 * 门锁
 */
public class Lock {

	//设备ID
	private String device_id;
	//设备类型
	private String device_type;
	//设备名称
	private String device_name;

	public Lock() {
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

	@Override
	public String toString() {
		return "Lock [device_id=" + device_id + ", device_type=" + device_type
				+ ", device_name=" + device_name + "]";
	}
}
