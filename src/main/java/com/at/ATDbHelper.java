/*
 * Keeps a queue of pending URLs in one SQLite table, one row per URL with a time stamp and an
 * integer id, and reads it back oldest first. Every ordered query sorts by time_stamps ascending,
 * so deleteUrls, getHitTimestamp and getWaitTask all count from the oldest entry. Failures are
 * caught inside each method and reported as a false, empty, zero or null result.
 */
package com.at;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ATDbHelper extends SQLiteOpenHelper {

	public ATDbHelper(Context context) {
		super(context, "com.at.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// _id INTEGER PRIMARY KEY aliases the SQLite rowid, so rows inserted without an id get one
		// assigned automatically.
		String sql = "CREATE TABLE IF NOT EXISTS " + "tb_waitTask" + " (" + "time_stamps INTEGER NOT NULL , "
				+ "url TEXT NOT NULL , " + "_id INTEGER PRIMARY KEY " + ");";
		database.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	public boolean insertUrl(String url) {
		return insertUrl(new ATTagOperation(url));
	}

	public boolean insertUrl(ATTagOperation operation) {
		boolean result = true;
		try {
			getWritableDatabase().insert("tb_waitTask", null, operation.getContentValue(0));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public boolean deleteUrl(int id) {
		boolean result = true;
		try {
			getWritableDatabase().delete("tb_waitTask", "_id=?", new String[] { Integer.toString(id) });
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private static final String[] columns = new String[] { "_id", "url", "time_stamps" };

	/**
	 * Deletes up to count of the oldest rows by calling deleteUrl on each id in turn. With count 3
	 * and five rows, rows 1 to 3 are deleted and index 4 ends the loop, while a count of zero or
	 * less breaks on the first row and deletes nothing.
	 */
	public boolean deleteUrls(int count) {
		boolean result = true;
		SQLiteDatabase sql = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = sql.query("tb_waitTask", columns, null, null, null, null, "time_stamps ASC");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int index = 1;
					do {
						if (index > count) {
							break;
						} else {
							// A failed single delete makes this method report false.
							if (!deleteUrl(cursor.getInt(0)))
								result = false;
							index++;
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			result = false;
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * getReadableDatabase opens the database when needed, so this reports the state after that
	 * open.
	 */
	public boolean isOpen() {
		return getReadableDatabase().isOpen();
	}

	/**
	 * Builds one ATTagOperation per row from its url, _id and time_stamps, oldest first; after an
	 * exception the rows read so far are still returned.
	 */
	public ArrayList<ATTagOperation> getWaitTask() {
		SQLiteDatabase sql = getReadableDatabase();
		Cursor cursor = null;
		ArrayList<ATTagOperation> tasks = new ArrayList<ATTagOperation>();
		try {
			cursor = sql.query("tb_waitTask", columns, null, null, null, null, "time_stamps ASC");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						tasks.add(new ATTagOperation(cursor.getString(1), cursor.getInt(0), cursor.getLong(2)));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tasks;
	}

	/**
	 * A later getReadableDatabase or getWritableDatabase call on this helper opens the database
	 * again.
	 */
	public boolean closedb() {
		boolean result = true;
		try {
			getWritableDatabase().close();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public void outPrintRecord() {
		SQLiteDatabase sql = getReadableDatabase();
		try {
			Cursor cursor = sql.query("tb_waitTask", columns, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int index = 1;
				do {
					System.out.println("ID=" + cursor.getString(0) + "\nUrl=" + cursor.getString(1) + "\nTimestamp ? ="
							+ cursor.getString(2));
					index++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the full query and takes the cursor's row count; a failure yields 0.
	 */
	public int getCount() {
		Cursor cursor = null;
		SQLiteDatabase sql = this.getReadableDatabase();
		int count = 0;
		try {
			cursor = sql.query("tb_waitTask", columns, null, null, null, null, "time_stamps ASC");
			if (cursor != null && cursor.getCount() > 0) {
				count = cursor.getCount();
			}
			cursor.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Returns the time_stamps value of the num-th oldest row, counting from 1, as text. For num 2
	 * the first row only raises index to 2, the second row matches and index 3 ends the loop; num
	 * below 1 or above the row count gives null.
	 */
	public String getHitTimestamp(int num) {
		SQLiteDatabase sql = getReadableDatabase();
		String timestamp = null;
		Cursor cursor = null;
		try {
			cursor = sql.query("tb_waitTask", columns, null, null, null, null, "time_stamps ASC");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int index = 1;
					do {
						if (index == num) {
							timestamp = cursor.getString(2);
						}
						index++;
						if (index > num)
							break;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}
		return timestamp;
	}
}
