/*
 * Pair of area id and name, set once in the constructor and never changed. It has no column
 * annotations, so DAOSupport does not store it.
 */
package com.tordatia.home.dao.domain;

/**
 * 区域
 */
public class Area {

	//区域id
	private String areaID;
	//区域名称
	private String areaName;

	public Area(String areaID, String areaName) {
		super();
		this.areaID = areaID;
		this.areaName = areaName;
	}

	public String getAreaID() {
		return areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	@Override
	public String toString() {
		return "Area [areaID=" + areaID + ", areaName=" + areaName + "]";
	}
}
