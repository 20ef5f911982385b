package com.beltarix.bolend.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.dao.FriendDAO;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 注册用户的详细资料，可屏蔽/取消屏蔽 */
@ContentView(R.layout.activity_user_detail)
public class UserDetailActivity extends BaseActivity {

	@BindView(R.id.head)
	private ImageView headView;
	@BindView(R.id.nameLabel)
	private TextView nameLabelText;
	@BindView(R.id.name)
	private TextView nameText;
	@BindView(R.id.genderText)
	private TextView genderText;
	@BindView(R.id.idCardStatus)
	private TextView idCardStatusText;
	@BindView(R.id.imgStatus)
	private TextView imgStatusText;
	@BindView(R.id.educationStatus)
	private TextView educationStatusText;
	@BindView(R.id.blockLabel)
	private TextView blockLabel;

	Friend friend;
	int level;
	UserInfo userInfo;
	FriendDAO friendDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("详细资料");
		showBackButton();
		// The caller must pass a Friend as "friend". Level defaults to 1 and is sent with the
		// profile request.
		friend = (Friend) getIntent().getSerializableExtra("friend");
		level = getIntent().getIntExtra("level", 1);
		friendDAO = new FriendDAO(getApplicationContext());

		nameText.setText(friend.getRealName());
		showHead(this, headView, nameLabelText, friend.getHeadImgURI(), friend.getHeadImgVer(), friend.getRealName());
		// The name, head and block label show at once from the passed friend, while the full
		// profile loads in the background.
		showBlockState();
		showProgressDialog(this);
		new UserDetailLoadTask(this).execute();
	}

	void showBlockState() {
		blockLabel.setText(friend.getRelation() == Friend.REL_BLOCKED ? "取消屏蔽" : "屏蔽此人");
	}

	void showUserInfo() {
		genderText.setText(userInfo.getGenderLabel());
		showStatus(userInfo, idCardStatusText, imgStatusText, educationStatusText);
	}

	@OnClick(R.id.blockLayout)
	private void onBlockClick(View view) {
		showProgressDialog(this);
		new UserBlockTask(this).execute();
	}

	/** 有头像显示头像，没有则在默认头像上显示姓名标签 */
	static void showHead(Context context, ImageView head, TextView label, String uri, int ver, String name) {
		// A version above 0 means an uploaded head. Appending it as "?V=" gives each new version a
		// distinct URL.
		if (ver > 0) {
			label.setText("");
			UrlImageLoader.init(context);
			UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(context) + uri + "?V=" + ver, head);
		} else {
			// With no uploaded head, the default image carries a label derived from the name.
			head.setImageDrawable(context.getResources().getDrawable(R.drawable.friend_7));
			label.setText(CommonUtils.getNameLabel(name));
		}
	}

	static void showStatus(UserInfo user, TextView idCard, TextView img, TextView education) {
		// Status 2 means verified. For the photo, 1 means under review.
		idCard.setText(user.getIdCardStatus() == 2 ? "已认证" : "未认证");
		img.setText(user.getImgStatus() == 2 ? "已认证" : user.getImgStatus() == 1 ? "审核中" : "未认证");
		// Education shows as verified only when ID status is 2 and the degree is at least
		// bachelor.
		education.setText(user.getIdCardStatus() == 2 && user.getDegree() >= UserInfo.DEGREE_BACHELOR ? user.getDegreeLabel() : "未认证");
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
