/*
 * Bundles three int values, an index, a position and a name code, into one object. The no-argument
 * constructor leaves all three at zero.
 */
package com.tordatia.home.bean;

/**
 * 控制信息
 */
public class DataInfo {

	private int DATA_INDEX;

	public int getDATA_INDEX() {
		return DATA_INDEX;
	}

	public void setDATA_INDEX(int dATA_INDEX) {
		DATA_INDEX = dATA_INDEX;
	}

	public int getDATA_POSITON() {
		return DATA_POSITON;
	}

	public void setDATA_POSITON(int dATA_POSITON) {
		DATA_POSITON = dATA_POSITON;
	}

	public int getDATA_NAME() {
		return DATA_NAME;
	}

	public void setDATA_NAME(int dATA_NAME) {
		DATA_NAME = dATA_NAME;
	}

	private int DATA_POSITON;

	private int DATA_NAME;
	
	

	/**
	 * Stores the arguments in index, position, name order, and all three are ints.
	 */
	public DataInfo(int dATA_INDEX, int dATA_POSITON, int dATA_NAME) {
		super();
		DATA_INDEX = dATA_INDEX;
		DATA_POSITON = dATA_POSITON;
		DATA_NAME = dATA_NAME;
	}

	public DataInfo() {
		super();
	}

	/**
	 * Prints all three ints in bracketed key=value form.
	 */
	@Override
	public String toString() {
		return "DataInfo [DATA_INDEX=" + DATA_INDEX + ", DATA_POSITON="
				+ DATA_POSITON + ", DATA_NAME=" + DATA_NAME + "]";
	}

}
