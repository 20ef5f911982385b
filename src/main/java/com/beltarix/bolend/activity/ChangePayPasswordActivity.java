package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 修改（或首次设置）支付密码 */
@ContentView(value = R.layout.activity_user_change_pay_password)
public class ChangePayPasswordActivity extends BaseActivity {

	@BindView(value = R.id.oldPasswordLayout)
	private View oldPasswordLayout;

	@BindView(value = R.id.old_password)
	private EditText oldPasswordInput;

	@BindView(value = R.id.new_password)
	private EditText newPasswordInput;

	@BindView(value = R.id.check_new_password)
	private EditText checkPasswordInput;

	UserMoney userMoney;
	boolean hasPayPassword;
	String oldPayPassword;
	String newPayPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("修改支付密码");
		setAdjustResize();
		pageContentDao = new PageContentDAO(getBaseActivity());
		// Prefills the old password when the "oldPassword" extra is given. A missing extra leaves
		// the field empty.
		oldPasswordInput.setText(getIntent().getStringExtra("oldPassword"));

		showProgressDialog(getBaseActivity());
		new PayPasswordStatusTask(this).execute();
	}

	/**
	 * Runs after PayPasswordStatusTask has set userMoney, and decides whether the old password is
	 * asked for.
	 */
	void showPayPasswordViews() {
		hasPayPassword = userMoney.isHasPayPassword();
		oldPasswordLayout.setVisibility(hasPayPassword ? View.VISIBLE : View.GONE);
		if (hasPayPassword) {
			// Only the true case is cached as "1"; a false status does not clear an earlier value.
			pageContentDao.putContent("hasPayPassword", "1");
		} else {
			// With no pay password yet, the old password row is hidden and the screen becomes
			// "set" instead of "change".
			setHeaderTitle("设置支付密码");
		}
	}

	@OnClick(value = R.id.do_changePayPassword)
	private void onSubmitClick(View v) {
		oldPayPassword = oldPasswordInput.getText().toString();
		newPayPassword = newPasswordInput.getText().toString();
		// The old password is checked only for length 6 and only when one exists.
		if (hasPayPassword && oldPayPassword.length() != 6) {
			showMessage("请输入6位原支付密码");
		} else if (!newPayPassword.matches("\\d{6}")) {
			showMessage("支付密码为6位数字");
		} else if (!newPayPassword.equals(checkPasswordInput.getText().toString())) {
			showMessage("两次输入的支付密码不一致");
		} else {
			showProgressDialog(getBaseActivity(), "正在提交中...");
			new PayPasswordSubmitTask(this).execute();
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
