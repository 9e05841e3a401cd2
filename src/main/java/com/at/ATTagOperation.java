package com.at;

import android.content.ContentValues;

/**
 * One stored hit of table tb_waitTask: its URL, row id and the time it was made.
 */
public class ATTagOperation {

	private String url;
	private int id;
	private long timestamp;

	public ATTagOperation(String url) {
		this(url, 0, System.currentTimeMillis());
	}

	public ATTagOperation(String url, int id, long timestamp) {
		this.url = url;
		this.id = id;
		this.timestamp = timestamp;
	}

	public String getUrl() {
		return url;
	}

	public int getId() {
		return id;
	}

	/**
	 * The row's columns; an id of 0 or less lets the database choose the _id.
	 */
	public ContentValues getContentValue(int id) {
		ContentValues values = new ContentValues();
		if (id > 0) {
			values.put("_id", id);
		}
		values.put("url", url);
		values.put("time_stamps", timestamp);
		return values;
	}
}
