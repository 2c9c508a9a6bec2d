/*
 * Stores music names in t_music and finds one by exact name. insert assigns each key itself by
 * asking findid for the current maximum. The sd field is shared and reassigned by every method,
 * and findid leaves it open inside insert, which closes it afterwards.
 */
package com.tordatia.home.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordatia.home.bean.MusicBean;
import com.tordatia.home.db.Dbhelper;

public class MusicDao {

	private Dbhelper dh;
	private SQLiteDatabase sd;

	public MusicDao(Context context) {
		dh = new Dbhelper(context);
	}

	public void insert(MusicBean music) {
		sd = dh.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The key is one above the largest _id in t_music; for example a max of 3 gives 4.
		values.put("_id", findid() + 1);
		values.put("name", music.getName());
		sd.insert("t_music", null, values);
		sd.close();
	}

	/**
	 * max(_id) always returns a single row, so the loop returns on its first pass. The cursor is
	 * closed there, while sd stays open for the caller.
	 */
	public int findid() {
		sd = dh.getReadableDatabase();
		Cursor cursor = sd.rawQuery("select max(_id) from t_music", null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			cursor.close();
			return id;
		}
		return 0;
	}

	/**
	 * Returns a MusicBean holding the _id and name of the first row whose name matches exactly. It
	 * returns null when nothing matches, when name is null, or when the database is not open.
	 */
	public MusicBean findMusicByName(String name) {
		MusicBean music = null;
		sd = dh.getReadableDatabase();
		if (sd.isOpen()) {
			// a null name matches no row
			Cursor cursor = name == null ? null : sd
					.rawQuery("select * from t_music where name = ?",
							new String[] { name });
			if (cursor != null && cursor.moveToFirst()) {
				int _id = cursor.getInt(0);
				String song = cursor.getString(1);
				cursor.close();
				sd.close();
				music = new MusicBean();
				music.set_id(_id);
				music.setName(song);
				System.out.println("=====Music列表" + music.toString());
				return music;
			} else {
				if (cursor != null) {
					cursor.close();
				}
				sd.close();
			}
		}
		return music;
	}

}
