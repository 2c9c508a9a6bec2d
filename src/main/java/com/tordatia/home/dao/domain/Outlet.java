/*
 * Same shape as Light, but for the outlet table: an autoincrement _id that insert skips and
 * queryAll fills, on top of the Device columns.
 */
package com.tordatia.home.dao.domain;

import com.tordatia.home.dao.SmartDBHelper;
import com.tordatia.home.dao.annoation.Column;
import com.tordatia.home.dao.annoation.ID;
import com.tordatia.home.dao.annoation.TableName;

/**
 * 智能插座，存放在 smart.db 的 outlet 表中
 */
@TableName(SmartDBHelper.TABLE_OUTLET_NAME)
public class Outlet extends Device {

	//表中的主键
	@ID(autoincrement = true)
	@Column(SmartDBHelper.TABLE_ID)
	private int _id;

	public Outlet() {
		super();
	}

	public int get_id() {
		return _id;
	}

	@Override
	public String toString() {
		// Puts the runtime class name and _id in front of the Device text.
		return getClass().getSimpleName() + " [_id=" + _id + "] " + super.toString();
	}
}
