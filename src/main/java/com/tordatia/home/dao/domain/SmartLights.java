package com.tordatia.home.dao.domain;

import com.tordatia.home.dao.SmartDBHelper;
import com.tordatia.home.dao.annoation.TableName;

/**
 * 智能灯，与 Light 是 light 表中的同一行：SmartHome 以 SmartLights 写入，以 Light 读出
 */
@TableName(SmartDBHelper.TABLE_LIGHT_NAME)
public class SmartLights extends Light {

	/**
	 * Inherits Light's key and Device's columns, and adds no column of its own.
	 */
	public SmartLights() {
		super();
	}
}
