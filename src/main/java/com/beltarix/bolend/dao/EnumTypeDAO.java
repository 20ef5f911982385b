/*
 * Data access for EnumType rows: looks entries up by type and key or by type alone, and maps
 * gender codes to fixed labels without touching the database.
 */
package com.beltarix.bolend.dao;

import android.content.Context;

import com.beltarix.bolend.bean.EnumType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EnumTypeDAO extends BaseDAO<EnumType> {

	public EnumTypeDAO(Context context) {
		super(context);
	}

	@Override
	Class<EnumType> getEntityClass() {
		return EnumType.class;
	}
	
	public EnumType findByTypeAndKey(String type, int key) {
		EnumType entry = new EnumType();
		entry.setKey(key);
		entry.setType(type);
		try {
			// queryForMatching combines with AND only those probe fields that differ from their
			// default value, so a key of 0 is not a condition and the first row of that type is
			// returned.
			List<EnumType> data = dao.queryForMatching(entry);
			if (data != null && data.size() > 0) {
				return data.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<EnumType> findByType(String type) {
		try {
			return dao.queryForEq("type", type);
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<EnumType>();
		}
	}

	//得到性别
	public String getGenderLabel(int key) {
		String value = null;
		// Key 1 gives the male label, 2 the female label, and any other key, including 0 or a
		// negative, the unknown label.
		switch (key) {
		case 1:
			value="男";
			break;
		case 2:
			value="女";
			break;
		default:
			value="未知";
			break;
		}
		return value;
	}
}
