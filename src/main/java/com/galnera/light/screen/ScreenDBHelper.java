/*
 * SQLite helper for the screen database. The table holds one integer bg column, and rows are
 * identified by SQLite's implicit rowid. Upgrading drops and recreates the table, so stored
 * screens are lost.
 */
package com.galnera.light.screen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * db helper class screen
 * 
 */
public class ScreenDBHelper extends SQLiteOpenHelper {

	private static final String name = "com.galnera.light.screen.db";

	public static final String table = "screen";

	// rowid
	public static final String id = "rowid";

	// backgound color
	public static final String bg = "bg";

	private static final int version = 1;

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + table + " (" + bg + " integer" + ");";
		db.execSQL(sql);
	}

	/**
	 * Package-private: only ScreenDataBase in this package opens the database.
	 */
	ScreenDBHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + table);
		onCreate(db);
	}

}
