package com.beltarix.bolend.service;

import android.Manifest;
import android.content.pm.PackageManager;

import com.beltarix.bolend.activity.FragmentPage2;
import com.beltarix.bolend.dao.FriendDAO;
import com.beltarix.bolend.dao.PageContentDAO;

/** 朋友页每次显示时：导入通讯录、上传，再取回朋友列表 */
public class FriendSyncLauncher {

	static boolean running = false;

	public static void syncFragmentFriends(FragmentPage2 page, PageContentDAO dao, FriendDAO friendDao, boolean firstLoad) {
		if (running || page.getActivity() == null) {
			return;
		}
		if (firstLoad) {
			if (page.getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				page.getActivity().requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 1);
			}
			page.showProgressDialog(page.getActivity(), "正在查找通讯录朋友...");
		}
		running = true;
		new FriendSyncTask(page, dao, friendDao).execute();
	}
}
