/*
 * Reads the Region rows whose pid column equals the given integer, returning a possibly empty
 * list, or null if the query fails.
 */
package com.beltarix.bolend.dao;

import android.content.Context;

import com.beltarix.bolend.bean.Region;

import java.sql.SQLException;
import java.util.List;

public class RegionDAO extends BaseDAO<Region> {

	public RegionDAO(Context context) {
		super(context);
	}

	@Override
	Class<Region> getEntityClass() {
		return Region.class;
	}
	
	public List<Region> findByParentId(int pid){
		List<Region> list=null;
		try {
			list=dao.queryForEq("pid", pid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
