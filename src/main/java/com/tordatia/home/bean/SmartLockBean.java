package com.tordatia.home.bean;

/**
 * No getters, setters or constructors are given, so these fields can only be read or written
 * inside this class.
 */
public class SmartLockBean {

	//设备的区域名称
	private String device_area;
	//设备ID
	private String device_id;
	//设备名称
	private String device_name;
	//设备状态
	private String device_state;
	//设备类型
	private String device_type;
}
