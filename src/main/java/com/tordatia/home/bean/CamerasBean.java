/*
 * Holds one camera's ID, arm or disarm status, area, login user and password, and MAC address as
 * plain strings. Nothing is validated or converted: values go in through the six-argument
 * constructor or the setters and come back unchanged through the getters. With the no-argument
 * constructor every field starts as null until a setter runs.
 */
package com.tordatia.home.bean;

public class CamerasBean {

	/**
	 * 摄像头的ID
	 */
	private String cameraID;
	/**
	 * 摄像头布撤防的状态
	 */
	private String cameraStatus;
	/**
	 * 摄像头所在的区域
	 */
	private String cameraArea;
	
	/**
	 * 摄像头的用户名
	 */
	private String user;
	
	/**
	 * 摄像头的设备密码
	 */
	private String password;
	
	/**
	 * 摄像头的MAC地址;
	 */
	private String cameraMac;
	
	

	/**
	 * Arguments are stored in declaration order; all six are strings, so swapping two at a call
	 * site still compiles but fills the wrong fields.
	 */
	public CamerasBean(String cameraID, String cameraStatus, String cameraArea,
			String user, String password, String cameraMac) {
		super();
		this.cameraID = cameraID;
		this.cameraStatus = cameraStatus;
		this.cameraArea = cameraArea;
		this.user = user;
		this.password = password;
		this.cameraMac = cameraMac;
	}

	public CamerasBean() {
		super();
	}


	public String getCameraID() {
		return cameraID;
	}

	public void setCameraID(String cameraID) {
		this.cameraID = cameraID;
	}

	public String getCameraStatus() {
		return cameraStatus;
	}

	public void setCameraStatus(String cameraStatus) {
		this.cameraStatus = cameraStatus;
	}

	public String getCameraArea() {
		return cameraArea;
	}

	public void setCameraArea(String cameraArea) {
		this.cameraArea = cameraArea;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getCameraMac() {
		return cameraMac;
	}

	public void setCameraMac(String cameraMac) {
		this.cameraMac = cameraMac;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Builds a single line that concatenates every field, and a field that was never set prints as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "CameraBean " + "cameraID=" + cameraID + ", cameraStatus="
				+ cameraStatus + ", cameraArea=" + cameraArea + ", user="
				+ user + ", password=" + password + ", cameraMac=" + cameraMac
			 ;
	}

}
