package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** My credit: credit limit, identity check and Zhima authorisation. */
@ContentView(R.layout.activity_credit_index)
public class CreditIndexActivity extends BaseActivity {

	@BindView(R.id.creditLimit)
	private TextView creditLimitText;

	@BindView(R.id.nameChekcStatus)
	private TextView nameCheckStatusText;

	@BindView(R.id.zhimaStatus)
	private TextView zhimaStatusText;

	/**
	 * Holds both the user info and the money data shown on this page.
	 */
	BindedBankCardsInfo bankCardsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("信用指数");
		showBackButton();

		pageContentDao = new PageContentDAO(getApplicationContext());
		// A cached copy, if any, is shown at once. CreditIndexLoadTask then loads a fresh one
		// behind the dialog.
		bankCardsInfo = pageContentDao.getContentAs(getPageName(), BindedBankCardsInfo.class);
		if (bankCardsInfo != null) {
			showCreditIndex();
		}
		showProgressDialog(this);
		new CreditIndexLoadTask(this).execute();
	}

	void showCreditIndex() {
		UserInfo user = bankCardsInfo.getUserInfo();
		creditLimitText.setText("" + bankCardsInfo.getUserMoney().getTotalCreditLimit());
		// Only status 2 counts as verified; every other value shows as not verified.
		nameCheckStatusText.setText(user.getIdCardStatus() == 2 ? "已认证" : "未认证");
		// A score of 0 or below is shown as not authorised.
		zhimaStatusText.setText(user.getZhimaScore() > 0 ? "" + user.getZhimaScore() : "未授权");
	}

	@OnClick(R.id.check)
	private void onCheckClick(View view) {
		// Does nothing before any data has loaded, and nothing once the user is verified.
		if (bankCardsInfo != null && bankCardsInfo.getUserInfo().getIdCardStatus() != 2) {
			startActivity(UserValidateActivity.class);
		}
	}

	@OnClick(R.id.zhimaCheck)
	private void onZhimaCheckClick(View view) {
		// Clicks are ignored until the credit data has been loaded or read from cache.
		if (bankCardsInfo == null) {
			return;
		}
		UserInfo user = bankCardsInfo.getUserInfo();
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		// With a score, the score page gets that score. Without one, the authorisation page gets
		// the minimum score limit.
		if (user.getZhimaScore() > 0) {
			params.put("score", user.getZhimaScore());
			startActivity(ZhimaScoreActivity.class, params);
		} else {
			params.put("zhimaScoreLimit", user.getZhimaScoreMiniLimit());
			startActivity(ZhimaCheckActivity.class, params);
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
