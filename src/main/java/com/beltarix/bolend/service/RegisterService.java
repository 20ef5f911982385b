package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.RegisterActivity;
import com.beltarix.bolend.activity.RegisterApplyAuthActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.common.AccountUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 注册三步：发送短信验证码、校验验证码、设置密码 */
public class RegisterService {

	/**
	 * Key of the last send time for this mobile, e.g. "555" gives "1555".
	 */
	static String timeKey(String mobile) {
		return "1" + mobile;
	}

	/** 发送注册验证码；间隔未到时不重发，只显示倒计时 */
	public static void sendCaptcha(BaseActivity activity, String mobile) {
		// Wait left in ms is last send + interval - now. With a 60000 ms interval and a send 45000
		// ms ago, 15000 is left.
		long left = AccountUtils.getLastSendTime(activity, timeKey(mobile))
				+ AccountUtils.CAPTCHA_INTERVAL_MS - System.currentTimeMillis();
		if (left > 0) {
			onCaptchaSent(activity, mobile, left);
			return;
		}
		activity.showProgressDialog(activity, "正在发送验证码...");
		new RegisterCaptchaTask(activity, mobile).execute(new String[0]);
	}

	/**
	 * On the auth page the running timer is replaced by one of countdown ms ticking each second;
	 * elsewhere the auth page is opened with the mobile, and no countdown starts.
	 */
	static void onCaptchaSent(BaseActivity activity, String mobile, long countdown) {
		if (activity instanceof RegisterApplyAuthActivity) {
			RegisterApplyAuthActivity page = (RegisterApplyAuthActivity) activity;
			page.captchaTimer.cancel();
			page.captchaTimer = page.new CaptchaCountDownTimer(countdown, 1000);
			page.captchaTimer.start();
		} else {
			openWithMobile(activity, RegisterApplyAuthActivity.class, mobile);
		}
	}

	static void openWithMobile(BaseActivity activity, Class<?> page, String mobile) {
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		map.put("mobile", mobile);
		activity.startActivity(page, map);
	}

	public static void verifyCaptcha(BaseActivity activity, String mobile, String code) {
		activity.showProgressDialog(activity);
		new RegisterVerifyTask(activity, mobile, code).execute(new String[0]);
	}

	static void onCaptchaVerified(BaseActivity activity, String mobile) {
		openWithMobile(activity, RegisterActivity.class, mobile);
	}

	/** 注册成功后标记新用户（MainTabs 据此打开通讯录引导）并登录 */
	public static void register(BaseActivity activity, PageContentDAO dao, String mobile, String password) {
		activity.showProgressDialog(activity, "正在注册...");
		new RegisterSubmitTask(activity, dao, mobile, password).execute(new String[0]);
	}
}
