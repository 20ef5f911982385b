/*
 * Generic ORMLite data access base. A subclass supplies its entity class, and the constructor gets
 * a Dao for it from a DBHelper cached in a static field. The inherited methods save, query and
 * delete through that Dao. SQL errors are printed and swallowed, so failed reads return null and
 * failed writes do nothing.
 */
package com.beltarix.bolend.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;
import com.beltarix.bolend.db.DBHelper;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.PasswordEncryptor;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public abstract class BaseDAO<T> {

	/**
	 * Shared by every DAO instance of every entity type, so they all work on the same database
	 * file.
	 */
	private static DBHelper dbHelper = null;
	protected Dao<T, Serializable> dao;

	public BaseDAO(Context context) {
		// With no stored account the Dao is never fetched and stays null, so the data methods need
		// an account to exist first.
		if (AccountUtils.getAccount(context) !=null) {
			dbHelper = getDbHelper(context);
			try {
				dao = dbHelper.getDao(getEntityClass());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static DBHelper getDbHelper(Context context) {
		// 每个账号一个库：换了账号（登出后注册、换号登录）就换库
		String name = PasswordEncryptor.encrypt(AccountUtils.getAccount(context)) + ".data";
		// The name must be built exactly as DBHelper's constructor builds it; otherwise this check
		// never matches and a new helper is made on every call.
		if (dbHelper == null || !name.equals(dbHelper.getDatabaseName())) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}

	public static void resetDbHelper() {
		dbHelper = null;
	}

	public void save(T entity) {
		try {
			dao.createOrUpdate(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	public List<T> findAll() {
		List<T> list = null;
		try {
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void deleteAll() {
		try {
			TableUtils.clearTable(dao.getConnectionSource(), getEntityClass());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteByField(String columnName, Serializable value) {
		DeleteBuilder<T, Serializable> deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq(columnName, value);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public T findById(Serializable id) {
		T result = null;
		try {
			result = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	abstract Class<T> getEntityClass();
}
