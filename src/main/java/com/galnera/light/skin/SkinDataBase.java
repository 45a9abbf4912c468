/*
 * Stores skins in the skin table, with each method opening its own helper and database, running
 * one statement and closing everything in finally. Exceptions are caught and turned into a
 * fallback result: true from isEmpty, null from the single getters, an empty or partial list,
 * false from the deletes, -1 from addSkin and nothing from updateSkin.
 */
package com.galnera.light.skin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * data than use skins
 * 
 */
public class SkinDataBase {

	/**
	 * Order matters: every reader takes the rowid with getLong(0) and bg with getInt(1).
	 */
	private final String[] columns = new String[] { SkinDBHelper.id,
			SkinDBHelper.bg };

	public boolean isEmpty(Context c) {
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		SQLiteDatabase database = null;
		Cursor cursor = null;
		int i = 0;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query(SkinDBHelper.table,
					new String[] { "count(1)" }, null, null, null, null, null);
			cursor.moveToFirst();
			i = cursor.getInt(0);
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		// i stays 0 when the count fails, so an unreadable table also counts as empty.
		return i <= 0;
	}

	public void updateSkin(Context c, Skin skin) {
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SkinDBHelper.bg, skin.getBg());
			// Only bg changes, in the row whose rowid equals the skin's id; an id with no row
			// updates nothing without notice.
			database.update(SkinDBHelper.table, values,
					SkinDBHelper.id + "=?",
					new String[] { skin.getId() + "" });
		} catch (Exception ex) {

		} finally {
			close(null, database);
		}
	}

	public Skin getTopSkin(Context c) {
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		SQLiteDatabase database = null;
		Cursor cursor = null;

		Skin skin = null;
		try {
			database = dbHelper.getReadableDatabase();
			// The limit "0,1" means offset 0 and one row; with no ordering, the top skin is
			// whichever row SQLite returns first.
			cursor = database.query(SkinDBHelper.table, columns, null, null,
					null, null, null, "0,1");
			if (cursor.moveToFirst()) {
				skin = new Skin(cursor.getLong(0), cursor.getInt(1));
			}
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		return skin;
	}

	public Skin getSkin(Context c, long id) {
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		SQLiteDatabase database = null;
		Cursor cursor = null;

		Skin skin = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query(SkinDBHelper.table, columns,
					SkinDBHelper.id + "=?", new String[] { id + "" }, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				skin = new Skin(cursor.getLong(0), cursor.getInt(1));
			}
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		return skin;
	}

	public List<Skin> getSkins(Context c) {
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		List<Skin> skins = new ArrayList<Skin>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query(SkinDBHelper.table, columns, null, null,
					null, null, null);
			// The cursor starts before the first row, so moveToNext visits every row in turn.
			while (cursor.moveToNext()) {
				Skin e = new Skin(cursor.getLong(0), cursor.getInt(1));
				skins.add(e);
			}
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		return skins;
	}

	public boolean deleteSkin(Context c, long id) {
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// True only when at least one row had that rowid.
			return database.delete(SkinDBHelper.table, SkinDBHelper.id
					+ "=?", new String[] { id + "" }) > 0;
		} catch (Exception ex) {
			return false;
		} finally {
			close(null, database);
		}
	}

	public long addSkin(Context c, Skin skin) {
		long i = -1;
		ContentValues cv = new ContentValues();
		cv.put(SkinDBHelper.bg, skin.getBg());
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// insert returns the new rowid, or -1 when the row is not inserted, and either value
			// is written back into the skin, so callers can read skin.getId() after the call.
			skin.setId(database.insert(SkinDBHelper.table, null, cv));
			i = skin.getId();
		} catch (Exception ex) {

		} finally {
			close(null, database);
		}
		return i;
	}

	public boolean clearSkins(Context c) {
		SQLiteOpenHelper dbHelper = new SkinDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// A null where clause deletes all rows; an already empty table returns false.
			return database.delete(SkinDBHelper.table, null, null) > 0;
		} catch (Exception ex) {
			return false;
		} finally {
			close(null, database);
		}
	}

	/**
	 * The cursor is closed before the database it reads from.
	 */
	private void close(Cursor cursor, SQLiteDatabase database) {
		if (cursor != null) {
			cursor.close();
		}
		if (database != null) {
			database.close();
		}
	}
}
