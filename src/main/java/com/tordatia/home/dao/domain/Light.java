/*
 * A Device with an autoincrement _id: insert leaves the id to the database, and queryAll fills it
 * in.
 */
package com.tordatia.home.dao.domain;

import com.tordatia.home.dao.SmartDBHelper;
import com.tordatia.home.dao.annoation.Column;
import com.tordatia.home.dao.annoation.ID;
import com.tordatia.home.dao.annoation.TableName;

/**
 * 照明灯，存放在 smart.db 的 light 表中
 */
@TableName(SmartDBHelper.TABLE_LIGHT_NAME)
public class Light extends Device {

	//表中的主键
	@ID(autoincrement = true)
	@Column(SmartDBHelper.TABLE_ID)
	private int _id;

	public Light() {
		super();
	}

	public int get_id() {
		return _id;
	}

	@Override
	public String toString() {
		// getSimpleName gives the runtime class, so a SmartLights prints its own name.
		return getClass().getSimpleName() + " [_id=" + _id + "] " + super.toString();
	}
}
