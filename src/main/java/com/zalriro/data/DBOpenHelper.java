/*
 * Opens the app's SQLite file titans.db. SQLiteOpenHelper calls onCreate only when the file is
 * new, and that call builds the addresses table: an auto-numbered _id plus the text columns name,
 * app_address and pay_address.
 */
package com.zalriro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: table "addresses" holds the game servers to choose from.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "titans.db";
	private static final int DB_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, app_address TEXT, pay_address TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
