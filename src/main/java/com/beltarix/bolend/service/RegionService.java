package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;

/** 地区数据缓存：从服务器重新下载并替换本地 Region 表 */
public class RegionService {

	public static void checkForUpdate(BaseActivity activity) {
		activity.showProgressDialog(activity, "正在清除缓存...");
		new RegionUpdateTask(activity).execute(new String[0]);
	}
}
