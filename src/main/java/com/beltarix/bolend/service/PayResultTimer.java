package com.beltarix.bolend.service;

import android.os.CountDownTimer;

import com.beltarix.bolend.activity.OverRechargeSuccessActivity;
import com.beltarix.bolend.activity.RechargeSuccessActivity;
import com.beltarix.bolend.base.BaseActivity;

import java.io.Serializable;
import java.util.Map;

/** 支付后等待服务器确认结果，再打开结果页 */
final class PayResultTimer extends CountDownTimer {

	final BaseActivity activity;
	final int type;
	final Map<String, Serializable> params;

	/**
	 * params are passed unchanged to the result page; ticks are ignored, and only the finish
	 * matters.
	 */
	PayResultTimer(long millisInFuture, long countDownInterval, BaseActivity activity, int type,
			Map<String, Serializable> params) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.type = type;
		this.params = params;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.hideProgressDialog();
		// 3 = 还款前补足余额的充值，其余（绑卡充值、充值）都到充值成功页
		activity.startActivity(type == 3 ? OverRechargeSuccessActivity.class : RechargeSuccessActivity.class, params);
		// Closes the paying page after the result page is started, so back does not return to it.
		activity.finish();
	}
}
