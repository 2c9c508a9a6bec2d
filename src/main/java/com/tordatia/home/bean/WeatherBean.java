/*
 * Holds one day's weather as strings exactly as received: the date, high and low temperature,
 * conditions, wind speed and current temperature.
 */
package com.tordatia.home.bean;

/**
 * 天气信息
 */
public class WeatherBean {

	//日期
	private String Date;
	//最高气温
	private String HighTmp;
	//最低气温
	private String LowTmp;
	//天气
	private String Weather;
	//风速
	private String WingSpeed;
	//当前气温
	private String Temp;

	public WeatherBean() {
		super();
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getHighTmp() {
		return HighTmp;
	}

	public void setHighTmp(String highTmp) {
		HighTmp = highTmp;
	}

	public String getLowTmp() {
		return LowTmp;
	}

	public void setLowTmp(String lowTmp) {
		LowTmp = lowTmp;
	}

	public String getWeather() {
		return Weather;
	}

	public void setWeather(String weather) {
		Weather = weather;
	}

	public String getWingSpeed() {
		return WingSpeed;
	}

	public void setWingSpeed(String wingSpeed) {
		WingSpeed = wingSpeed;
	}

	/**
	 * Temp has a setter but no getter, so it can be read back only through toString.
	 */
	public void setTemp(String temp) {
		Temp = temp;
	}

	@Override
	public String toString() {
		return "WeatherBean [Date=" + Date + ", HighTmp=" + HighTmp
				+ ", LowTmp=" + LowTmp + ", Weather=" + Weather
				+ ", WingSpeed=" + WingSpeed + ", Temp=" + Temp + "]";
	}
}
