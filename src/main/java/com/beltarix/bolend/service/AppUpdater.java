package com.beltarix.bolend.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.AppVersion;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 检查新版本，提示用户并启动 UpdateService 下载安装包 */
public class AppUpdater implements DialogInterface.OnDismissListener {

	final BaseActivity activity;
	final AppVersion version;
	/**
	 * Read in onDismiss and decides whether UpdateService is started.
	 */
	boolean updateConfirmed;
	private Runnable next;

	public AppUpdater(BaseActivity activity, AppVersion version) {
		this.activity = activity;
		this.version = version;
	}

	/** 有新版本时弹出更新提示，返回 true；对话框关闭后执行 next */
	public boolean checkUpdate(Runnable next) {
		if (!isNewerVersion(activity, version.getVersion())) {
			return false;
		}
		// next is kept only when the dialog is shown. When false is returned, the caller must
		// continue by itself.
		this.next = next;
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.soft_update_title)
				.setMessage(activity.getString(R.string.soft_update_info, version.getVersion()))
				.setPositiveButton(R.string.soft_update_updatebtn, new ConfirmListener(this))
				.setNegativeButton(R.string.soft_update_later, new DismissListener(this))
				.create();
		// The dismiss listener fires for either button and for cancel, so next runs once,
		// whichever way the dialog closes.
		dialog.setOnDismissListener(this);
		dialog.show();
		return true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (updateConfirmed) {
			Intent intent = new Intent(activity, UpdateService.class);
			intent.putExtra("appVersion", version);
			activity.startService(intent);
		}
		if (next != null) {
			next.run();
		}
	}

	public static String getCurrentVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// An unknown version gives "", and every part then counts as 0.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** latest 是否比当前安装的版本新（按点分数字比较） */
	public static boolean isNewerVersion(Context context, String latest) {
		if (latest == null) {
			return false;
		}
		String[] latestParts = latest.trim().split("\\.");
		String[] currentParts = getCurrentVersion(context).split("\\.");
		// Missing or non-numeric parts count as 0. So "1.2.10" is newer than "1.2.9", and "1.2"
		// equals "1.2.0", giving false.
		for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
			int diff = part(latestParts, i) - part(currentParts, i);
			if (diff != 0) {
				return diff > 0;
			}
		}
		return false;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 下载的安装包须与服务器给出的 MD5 一致 */
	public static boolean verifyApk(Context context, AppVersion version, String apkPath) {
		// Without a server MD5 the package is never accepted.
		if (version.getMd5() == null) {
			return false;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(apkPath);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// %032x restores the leading zeros that BigInteger drops. A digest starting with byte
			// 0x0a still yields 32 characters.
			String md5 = String.format("%032x", new BigInteger(1, md.digest()));
			return md5.equalsIgnoreCase(version.getMd5());
		} catch (IOException e) {
			return false;
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
	}
}
