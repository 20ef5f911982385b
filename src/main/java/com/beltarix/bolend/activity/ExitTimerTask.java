package com.beltarix.bolend.activity;

import java.util.TimerTask;

class ExitTimerTask extends TimerTask {

	final MainTabs activity;

	ExitTimerTask(MainTabs activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 两秒内未再次按返回键，取消退出
		MainTabs.exitPending = false;
		// The timer stops after this single run.
		activity.exitTimer.cancel();
	}
}
