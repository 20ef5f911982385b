/*
 * ORMLite open helper for one SQLite file per account, named by the encrypted account plus
 * ".data", with its version taken from DatabaseConfig. One list of entity classes drives table
 * creation, upgrade and manual reset. Any version change drops and recreates every table, so
 * stored rows do not survive it.
 */
package com.beltarix.bolend.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.beltarix.bolend.bean.EnumType;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.bean.PayBankArea;
import com.beltarix.bolend.bean.PhoneEntry;
import com.beltarix.bolend.bean.Region;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.PasswordEncryptor;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Adding an entity here gives it a table on create, upgrade and reset alike.
	 */
	Class<?>[] entityClasses={
		Friend.class,
		PhoneEntry.class,
		Region.class,
		EnumType.class,
		PageContent.class,
		PayBankArea.class
	};
	public DBHelper(Context context) {
		super(context, PasswordEncryptor.encrypt(AccountUtils.getAccount(context)) + ".data", null, DatabaseConfig.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// The try wraps the whole loop, so one failing createTable skips every table after it.
			for (int i = 0; i < entityClasses.length; i++) {
				TableUtils.createTable(connectionSource, entityClasses[i]);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			for (Class<?> clazz : entityClasses) {
				// The true flag ignores errors, so a table missing from the old schema does not
				// stop the drop.
				TableUtils.dropTable(connectionSource, clazz, true);
			}
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Performs the same drop-and-create as onUpgrade on demand, using the helper's own connection
	 * source and writable database.
	 */
	public void dropAndRecreate() {
		try {
			for (Class<?> clazz : entityClasses) {
				TableUtils.dropTable(getConnectionSource(), clazz, true);
			}
			onCreate(getWritableDatabase(), getConnectionSource());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void close() {
		super.close();
	}
}
