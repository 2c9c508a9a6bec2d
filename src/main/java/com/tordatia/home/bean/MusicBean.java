/*
 * Plain holder for one song: its database row id and its name, both of which toString prints.
 */
package com.tordatia.home.bean;

/**
 * 歌曲
 */
public class MusicBean {

	//数据库中的id
	private int _id;
	//歌曲名
	private String name;

	public MusicBean() {
		super();
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "MusicBean [_id=" + _id + ", name=" + name + "]";
	}
}
