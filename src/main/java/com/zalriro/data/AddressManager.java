/*
 * Stores and reads address records in the SQLite table "addresses" through a DBOpenHelper. Each
 * method opens a writable database, does one insert or query, and closes it before returning. All
 * methods write that handle into the single db field, so each call replaces whatever handle an
 * earlier call left there.
 */
package com.zalriro.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManager {
	private DBOpenHelper helper;
	private SQLiteDatabase db;

	public AddressManager(Context mContext) {
		helper = new DBOpenHelper(mContext);
	}

	/**
	 * Returns the new row id, cast to int, when the insert yields a positive id (for example 1 for
	 * the first row), and -1 when the insert fails or no database is returned.
	 */
	public int saveAddress(String name, String address, String payAddress) {
		int flag = -1;

		db = helper.getWritableDatabase();
		if (db != null) {
			ContentValues contentValues = new ContentValues();

			contentValues.put("name", name);
			contentValues.put("app_address", address);
			// Fall back to the app address when no pay address is given
			if (payAddress != null) {
				contentValues.put("pay_address", payAddress);
			} else {
				contentValues.put("pay_address", address);
			}

			long status = db.insert("addresses", null,
					contentValues);

			db.close();

			if (status > 0) {
				flag = (int) status;
			}
		}

		return flag;
	}

	/**
	 * Turns each row into a map keyed by the three column names "name", "app_address" and
	 * "pay_address". An empty table gives an empty list.
	 */
	public List<Map<String, String>> getAddresses() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM addresses", null);
		if (cursor != null) {
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, String> obj = new HashMap<String, String>();
	            obj.put("name", cursor.getString(cursor.getColumnIndex("name")));
	            obj.put("app_address", cursor.getString(cursor.getColumnIndex("app_address")));
	            obj.put("pay_address", cursor.getString(cursor.getColumnIndex("pay_address")));

				data.add(obj);

				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		} else {
			db.close();
		}

		return data;
	}
	
	/**
	 * Reports whether the table holds at least one row. It reads only the first row's position,
	 * not any column values.
	 */
	public boolean isExist() {
		boolean result = false;
		
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM addresses", null);
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.isAfterLast()) {
				result = false;
				cursor.close();
				db.close();
			} else {
				result = true;
				cursor.close();
				db.close();
			}
		} else {
			result = false;
			db.close();
		}
		
		return result;
	}
}
