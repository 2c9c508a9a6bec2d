/*
 * Holds a gateway login name and password with plain getters and setters.
 */
package com.tordatia.home.bean;

/**
 * 网关的登录用户
 */
public class User {

	//用户名
	private String user;
	//密码
	private String password;

	public User() {
		super();
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toString() {
		// Only the user name is printed; the password is left out of the string.
		return "User [user=" + user + "]";
	}
}
