/*
 * Process-wide mutable device name, password and id, plus two integers shared through static
 * fields.
 */
package com.tordatia.home.camera.util;

public class SystemValue {
	public static String deviceName = null;
	public static String devicePass = null;
	public static String deviceId = null;
	
	public static int TYPE = 0;
	public static int PARAM = 0;
}
