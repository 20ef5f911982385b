package com.beltarix.bolend.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.UrlImageLoader;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.File;

/**
 * 个人资料：头像、地址和各项认证状态
 */
@ContentView(value = R.layout.activity_user_info)
public class UserInfoActivity extends BaseUploadPhotoActivity {

	@BindView(value = R.id.head)
	ImageView headImage;
	@BindView(value = R.id.name)
	TextView nameText;
	@BindView(value = R.id.genderText)
	TextView genderText;
	@BindView(value = R.id.user_address)
	TextView addressText;
	@BindView(value = R.id.idCardStatus)
	TextView idCardStatusText;
	@BindView(value = R.id.educationStatus)
	TextView educationStatusText;
	@BindView(value = R.id.imgStatus)
	TextView imgStatusText;

	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		showBackButton();
		setHeaderTitle("个人资料");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile loads in onResume, not onCreate, so returning from the address, ID, photo or
		// extended-info pages redraws it.
		showProgressDialog(getBaseActivity());
		new UserProfileLoadTask(this).execute();
	}

	void showUserInfo() {
		nameText.setText(userInfo.getRealName());
		genderText.setText(userInfo.getGenderLabel());
		addressText.setText(userInfo.getUserAddress());
		idCardStatusText.setText(userInfo.getIdCardStatus() == 2 ? "已认证" : "未认证");
		// Unlike the friend-detail page, education here depends only on the degree, not on ID
		// status.
		educationStatusText.setText(userInfo.getDegree() >= UserInfo.DEGREE_BACHELOR ? userInfo.getDegreeLabel() : "未认证");
		imgStatusText.setText(userInfo.getImgStatus() == 2 ? "已认证"
				: userInfo.getImgStatus() == 1 ? "审核中" : "未认证");
		// With head version 0, the layout's default image stays.
		if (userInfo.getHeadImgVer() > 0) {
			UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(this)
					+ userInfo.getHeadImgURI() + "?V=" + userInfo.getHeadImgVer(), headImage);
		}
	}

	@OnClick(value = R.id.headLayout)
	private void onHeadClick(View view) {
		showUploadMenu(TYPE_AVATAR);
	}

	@OnClick(value = R.id.addressLayout)
	private void onAddressClick(View view) {
		Intent intent = new Intent(this, RegionSelectDeep1Activity.class);
		// Region selection starts at the top level, with id 0 and type 0.
		intent.putExtra("id", 0);
		intent.putExtra("type", 0);
		startActivity(intent);
		ViewInjector.applyForwardTransition(this);
	}

	@OnClick(value = R.id.idCardLayout)
	private void onIdCardClick(View view) {
		// userInfo is null until the first load returns, so taps before then do nothing.
		if (userInfo != null && userInfo.getIdCardStatus() != 2) {
			startActivity(UserValidateActivity.class);
		}
	}

	@OnClick(value = R.id.educationLayout)
	private void onEducationClick(View view) {
		// Education verification opens only after ID verification and while the degree is below
		// bachelor.
		if (userInfo != null && userInfo.getIdCardStatus() == 2 && userInfo.getDegree() < UserInfo.DEGREE_BACHELOR) {
			UserActions.verifyUser(getBaseActivity(), userInfo);
		}
	}

	@OnClick(value = R.id.imgLayout)
	private void onImgClick(View view) {
		// Photo check opens only when status is neither 1 (under review) nor 2 (verified).
		if (userInfo != null && userInfo.getImgStatus() != 1 && userInfo.getImgStatus() != 2) {
			startActivity(PhotoCheckActivity.class);
		}
	}

	@OnClick(value = R.id.familyLayout)
	private void onFamilyClick(View view) {
		startActivity(UserExtFamilyActivity.class);
	}

	@OnClick(value = R.id.workLayout)
	private void onWorkClick(View view) {
		startActivity(UserExtWorkActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CROP_HEAD && data != null) {
			File file = (File) data.getSerializableExtra("uploadFile");
			if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
				// The cropped image shows at once, before the upload finishes.
				headImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
				UserActions.uploadPhoto(getBaseActivity(), file);
			}
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
