package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 我的个人信息：头像、所在地区、认证状态 */
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseUploadPhotoActivity {

	static final int REQUEST_REGION = 100;

	@BindView(R.id.head)
	private ImageView headView;
	@BindView(R.id.nameLabel)
	private TextView nameLabelText;
	@BindView(R.id.name)
	private TextView nameText;
	@BindView(R.id.genderText)
	private TextView genderText;
	@BindView(R.id.user_address)
	private TextView addressText;
	@BindView(R.id.idCardStatus)
	private TextView idCardStatusText;
	@BindView(R.id.imgStatus)
	private TextView imgStatusText;
	@BindView(R.id.educationStatus)
	private TextView educationStatusText;

	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToastLong("个人信息");
		showBackHint();
		pageContentDao = new PageContentDAO(getApplicationContext());
		userInfo = pageContentDao.getContentAs(getPageName(), UserInfo.class);
		if (userInfo != null) {
			showUserInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (userInfo == null) {
			showProgressDialog(this);
		}
		new UserProfileLoadTask(this).execute();
	}

	void showUserInfo() {
		nameText.setText(userInfo.getRealName());
		genderText.setText(userInfo.getGenderLabel());
		addressText.setText(userInfo.getUserAddress());
		UserDetailActivity.showHead(this, headView, nameLabelText, userInfo.getHeadImgURI(), userInfo.getHeadImgVer(),
				userInfo.getRealName());
		UserDetailActivity.showStatus(userInfo, idCardStatusText, imgStatusText, educationStatusText);
	}

	@OnClick(R.id.headLayout)
	private void onHeadClick(View view) {
		showUploadMenu(TYPE_AVATAR);
	}

	@OnClick(R.id.addressLayout)
	private void onAddressClick(View view) {
		Intent intent = new Intent(this, RegionSelectDeep1Activity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, REQUEST_REGION);
	}

	@OnClick(R.id.idCardLayout)
	private void onIdCardClick(View view) {
		if (userInfo != null && userInfo.getIdCardStatus() != 2) {
			startActivity3(UserValidateActivity.class);
		}
	}

	@OnClick(R.id.imgLayout)
	private void onImgClick(View view) {
		if (userInfo != null && userInfo.getImgStatus() != 2) {
			startActivity3(PhotoCheckActivity.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_REGION) {
			if (data != null && data.getStringExtra("cityName") != null && userInfo != null) {
				userInfo.setUserAddress(data.getStringExtra("cityName"));
				showProgressDialog(this, "正在保存...");
				new UserAddressSaveTask(this).execute();
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
