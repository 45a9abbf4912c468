/*
 * Data access for saved screens. Every method opens a new helper and database, runs one query, and
 * closes the cursor and database in a finally block. Any exception is swallowed and a neutral
 * result is returned instead: false, null, an empty list or -1. Rows are read through columns as
 * rowid then bg and become Screen(id, bg).
 */
package com.galnera.light.screen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * data than use screens
 * 
 */
public class ScreenDataBase {

	/**
	 * Column order matters: rows are read by position, index 0 as the id and index 1 as the
	 * colour.
	 */
	private final String[] columns = new String[] { ScreenDBHelper.id,
			ScreenDBHelper.bg };

	public boolean isEmpty(Context c) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		Cursor cursor = null;
		int i = 0;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query(ScreenDBHelper.table,
					new String[] { "count(1)" }, null, null, null, null, null);
			cursor.moveToFirst();
			// If the query throws, i stays 0 and the table is reported as empty.
			i = cursor.getInt(0);
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		return i <= 0;
	}

	public void updateScreen(Context c, Screen screen) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(ScreenDBHelper.bg, screen.getBg());
			// The update's affected-row count is ignored, so an unknown id fails silently.
			database.update(ScreenDBHelper.table, values,
					ScreenDBHelper.id + "=?",
					new String[] { screen.getId() + "" });
		} catch (Exception ex) {

		} finally {
			close(null, database);
		}
	}

	public Screen getTopScreen(Context c) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		Cursor cursor = null;

		Screen screen = null;
		try {
			database = dbHelper.getReadableDatabase();
			// The limit "0,1" means offset 0, count 1. With no ORDER BY this is whichever row
			// SQLite returns first; null means the table is empty.
			cursor = database.query(ScreenDBHelper.table, columns, null, null,
					null, null, null, "0,1");
			if (cursor.moveToFirst()) {
				screen = new Screen(cursor.getLong(0), cursor.getInt(1));
			}
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		return screen;
	}

	public Screen getScreen(Context c, long id) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		Cursor cursor = null;

		Screen screen = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query(ScreenDBHelper.table, columns,
					ScreenDBHelper.id + "=?", new String[] { id + "" }, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				screen = new Screen(cursor.getLong(0), cursor.getInt(1));
			}
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		return screen;
	}

	public List<Screen> getScreens(Context c) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		List<Screen> screens = new ArrayList<Screen>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query(ScreenDBHelper.table, columns, null, null,
					null, null, null);
			// moveToNext starts before the first row, so the loop visits every row; on error the
			// screens read so far are returned.
			while (cursor.moveToNext()) {
				Screen e = new Screen(cursor.getLong(0), cursor.getInt(1));
				screens.add(e);
			}
		} catch (Exception ex) {

		} finally {
			close(cursor, database);
		}
		return screens;
	}

	public boolean deleteScreen(Context c, long id) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// The id is concatenated into the where clause; the method returns true only if at
			// least one row was deleted.
			return database.delete(ScreenDBHelper.table, ScreenDBHelper.id
					+ "=" + id, null) > 0;
		} catch (Exception ex) {
			return false;
		} finally {
			close(null, database);
		}
	}

	public long addScreen(Context c, Screen screen) {
		long i = -1;
		ContentValues cv = new ContentValues();
		cv.put(ScreenDBHelper.bg, screen.getBg());
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// insert returns the new rowid, or -1 on failure. That value is written back into the
			// caller's Screen, so the object carries its database id afterwards.
			screen.setId(database.insert(ScreenDBHelper.table, null, cv));
			i = screen.getId();
		} catch (Exception ex) {

		} finally {
			close(null, database);
		}
		return i;
	}

	public boolean clearScreens(Context c) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// Also returns false when the table was already empty, since nothing was deleted.
			return database.delete(ScreenDBHelper.table, null, null) > 0;
		} catch (Exception ex) {
			return false;
		} finally {
			close(null, database);
		}
	}

	public boolean isExist(Context c, long id) {
		SQLiteOpenHelper dbHelper = new ScreenDBHelper(c);
		SQLiteDatabase database = null;
		Cursor cursor = null;
		int size = 0;
		try {
			// Opens the database writable although it only reads; the result is true when the
			// cursor has any row.
			database = dbHelper.getWritableDatabase();
			cursor = database.query(ScreenDBHelper.table, columns,
					ScreenDBHelper.id + "=?", new String[] { id + "" }, null,
					null, null, null);
			size = cursor.getCount();
		} catch (Exception e) {

		} finally {
			close(cursor, database);
		}
		return size > 0;
	}

	/**
	 * Either argument may be null; methods that never open a cursor pass null.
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
