/*
 * Carries one message's description, its number held as a string and a read flag. The no-argument
 * constructor leaves the flag false and both strings null.
 */
package com.tordatia.home.bean;

/**
 * 消息类
 * 
 */
public class MessageBean {

	/**
	 * 消息中的描述
	 */
	private String description;
	
	/**
	 * 消息的id号
	 */
	private String number;
	
	/**
	 * 消息是否已读
	 */
	private boolean isRead;
	
	
	
	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public String getNumber() {
		return number;
	}



	public void setNumber(String number) {
		this.number = number;
	}



	/**
	 * The boolean getter uses the is prefix, so JavaBeans-style tools see a property named read,
	 * matching setRead.
	 */
	public boolean isRead() {
		return isRead;
	}



	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}



	public MessageBean(String description, String number, boolean isRead) {
		super();
		this.description = description;
		this.number = number;
		this.isRead = isRead;
	}



	public MessageBean() {
		super();
	}



	/**
	 * Prints description, number and the read flag in bracketed form.
	 */
	@Override
	public String toString() {
		return "MessageBean [description=" + description + ", number="
				+ number + ", isRead=" + isRead + "]";
	}
	
	
}
