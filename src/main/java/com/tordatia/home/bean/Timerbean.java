/*
 * Holds one gateway timer's fields as strings filled in by setters. Only Name and Enabled can be
 * read back, and toString prints every field for logging.
 */
package com.tordatia.home.bean;

/**
 * 网关的定时器
 */
public class Timerbean {

	private String ID;
	private String Type;
	private String FunctionID;
	private String Name;
	//是否启用，"1" 启用，"0" 停用
	private String Enabled;
	private String ExecStyle;
	private String ExecDate;
	private String ExecTime;
	private String State;

	public Timerbean() {
		super();
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setFunctionID(String functionID) {
		FunctionID = functionID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getEnabled() {
		return Enabled;
	}

	public void setEnabled(String enabled) {
		Enabled = enabled;
	}

	public void setExecStyle(String execStyle) {
		ExecStyle = execStyle;
	}

	public void setExecDate(String execDate) {
		ExecDate = execDate;
	}

	public void setExecTime(String execTime) {
		ExecTime = execTime;
	}

	public void setState(String state) {
		State = state;
	}

	@Override
	public String toString() {
		// Lists all nine fields in declaration order, including those without a getter, so a
		// logged timer shows its full state.
		return "Timerbean [ID=" + ID + ", Type=" + Type + ", FunctionID="
				+ FunctionID + ", Name=" + Name + ", Enabled=" + Enabled
				+ ", ExecStyle=" + ExecStyle + ", ExecDate=" + ExecDate
				+ ", ExecTime=" + ExecTime + ", State=" + State + "]";
	}
}
