/*
 * Adds nothing to Device, and without @TableName it cannot be stored by DAOSupport.
 */
package com.tordatia.home.dao.domain;

/**
 * 智能门锁：设备ID、名称和类型，与其它设备相同
 */
public class Lock extends Device {

	public Lock() {
		super();
	}
}
