/*
 * Holds the schema version passed to DBHelper; raising it makes SQLite call onUpgrade on existing
 * files.
 */
package com.beltarix.bolend.db;

import android.content.Context;

public class DatabaseConfig {
	public static String DATABASE_NAME = "bolend.db";
	public static int DATABASE_VERSION = 18;

	private DatabaseConfig() {

	}

	public static String getPassword(Context context) {
		return "123456";
	}
}
