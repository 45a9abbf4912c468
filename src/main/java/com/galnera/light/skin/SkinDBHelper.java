/*
 * Opens the skin database, whose single table declares only an integer bg column; rows are
 * addressed through SQLite's implicit rowid, which is why id names rowid.
 */
package com.galnera.light.skin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * db helper class skin
 * 
 */
public class SkinDBHelper extends SQLiteOpenHelper {

	private static final String name = "com.galnera.light.skin.db";

	public static final String table = "skin";

	// rowid
	public static final String id = "rowid";

	// background color
	public static final String bg = "bg";

	private static final int version = 1;

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + table + " (" + bg + " integer" + ");";
		db.execSQL(sql);
	}

	SkinDBHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and every stored skin, then recreates it empty.
		db.execSQL("drop table if exists " + table);
		onCreate(db);
	}

}
