/*
 * Models one detector zone as ten strings: name, ID, zone type, arm state, infrared code, linkage
 * flag and its trigger, command type and content, and an open or closed state. Nothing is parsed
 * or checked. Values flow in through the ten-argument constructor or the setters and come out
 * unchanged through the getters. Flag-like fields such as IsLinkage and state are text, not
 * booleans, so callers must compare them with equals against whatever text was stored.
 */
package com.tordatia.home.bean;

/**
 * 探测器的类
 */
public class Detector {
	/**
	 * 探测器的名称
	 */
	private String name;
	/**
	 * 探测器的ID
	 */
	private String id;
	/**
	 * 防区的类型 :门禁，窗磁，遥控，手环，烟感
	 */
	private String areaType; 
	/**
	 * 防区的状态：布防，撤防
	 */
	private String securityType; 
	/**
	 * 防区的红外ID码
	 */
	private String IRCode;
	/**
	 * 防区的联动
	 */
	private String IsLinkage;
	/**
	 * 防区的联动的触发情景
	 */
	private String LinkTrig;
	/**
	 * 命令的类型
	 */
	private String cmdType;
	/**
	 * 命令的执行内容
	 */
	private String commandTyep;
	/**
	 * 防区的开启关闭状态
	 */
	private String state;
	
	/**
	 * Lists all ten fields in declaration order inside brackets, and fields that were never set
	 * print as null.
	 */
	@Override
	public String toString() {
		return "Detector [name=" + name + ", id =" + id + ", areaType=" + areaType
				+ ", securityType=" + securityType + ", IRCode=" + IRCode
				+ ", IsLinkage=" + IsLinkage + ", LinkTrig=" + LinkTrig
				+ ", cmdType=" + cmdType + ", commandTyep=" + commandTyep
				+ ", state=" + state + "]";
	}

	/**
	 * Leaves all ten fields null, so each one needs its setter before its getter returns anything.
	 */
	public Detector() {
		super();
	}
	
	

	

	/**
	 * Arguments are assigned in declaration order. The parameters iRCode, isLinkage and linkTrig
	 * differ from the capitalized fields only in case, which is why those three assignments need
	 * no this prefix. The other seven share their field's exact name and must use this, or they
	 * would only reassign the parameter.
	 */
	public Detector(String name, String id, String areaType,
			String securityType, String iRCode, String isLinkage,
			String linkTrig, String cmdType, String commandTyep, String state) {
		super();
		this.name = name;
		this.id = id;
		this.areaType = areaType;
		this.securityType = securityType;
		IRCode = iRCode;
		IsLinkage = isLinkage;
		LinkTrig = linkTrig;
		this.cmdType = cmdType;
		this.commandTyep = commandTyep;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public String getSecurityType() {
		return securityType;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public String getIRCode() {
		return IRCode;
	}

	public void setIRCode(String iRCode) {
		IRCode = iRCode;
	}

	public String getIsLinkage() {
		return IsLinkage;
	}

	public void setIsLinkage(String isLinkage) {
		IsLinkage = isLinkage;
	}

	public String getLinkTrig() {
		return LinkTrig;
	}

	public void setLinkTrig(String linkTrig) {
		LinkTrig = linkTrig;
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public String getCommandTyep() {
		return commandTyep;
	}

	public void setCommandTyep(String commandTyep) {
		this.commandTyep = commandTyep;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
