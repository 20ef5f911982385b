/*
 * Login screen. It prefills the mobile field from the "mobile" intent extra, or else from the
 * device's phone number, and shows any "msg" extra as a message. Layout, focus and text listeners
 * are attached to the root view and both inputs. The slide and fade animations, bar timers and
 * keyboardHeight are fields those listeners can work with. On tap, login first updates the stored
 * push device token, then checks the inputs in order. Only valid input is sent to
 * UserActions.login, with the password encrypted.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.message.UmengRegistrar;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.bolend.ui.ClearEditText;
import com.beltarix.bolend.ui.ShowBarTimer;
import com.beltarix.bolend.ui.HideBarTimer;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.PasswordEncryptor;
import com.beltarix.common.PhoneValidator;

@ContentView(value = R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	View rootView;
	@BindView(value = R.id.login)
	Button loginButton;

	@BindView(value = R.id.mobileIcon)
	ImageView mobileIcon;

	@BindView(value = R.id.passwordIcon)
	ImageView passwordIcon;

	@BindView(value = R.id.login_mobile)
	ClearEditText mobileInput;

	@BindView(value = R.id.login_password)
	ClearEditText passwordInput;

	@BindView(value=R.id.accountSafeLayout)
	RelativeLayout accountSafeLayout;

	@BindView(value=R.id.extbutton)
	LinearLayout extButtonLayout;


	private Animation slideInAnimation; 
	private Animation slideOutAnimation;
	private Animation fadeOutAnimation;

	HideBarTimer hideBarTimer;

	ShowBarTimer showBarTimer;
 
		
	/**
	 * Starts at Integer.MIN_VALUE, a value no measured height can take, so it marks that no
	 * keyboard height has been recorded yet.
	 */
	int keyboardHeight=Integer.MIN_VALUE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The registration id is requested before super.onCreate. The return value is not used
		// here; onLoginClick reads it again.
		UmengRegistrar.getRegistrationId(getApplicationContext());
		super.onCreate(savedInstanceState);
		
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.login_b_t_s);
		// setFillAfter keeps each slide animation's end state after it finishes, instead of
		// snapping the view back.
		slideInAnimation.setFillAfter(true);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.login_s_t_b);
		slideOutAnimation.setFillAfter(true);
		
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.view_gone);
		// Fill must be enabled for the fade's end state to be kept, so the faded view stays
		// hidden.
		fadeOutAnimation.setFillEnabled(true);
		fadeOutAnimation.setFillAfter(true);
		
		setHeaderTitle("登录");



		String phoneNumber = this.getPhoneNumber();

		String mobile=getIntent().getStringExtra("mobile");

		// The intent's mobile wins over the device number. If both "13800000000" and a device
		// number exist, the field shows the extra.
		if(!TextUtils.isEmpty(mobile)){
			mobileInput.setText(mobile);
			mobileInput.requestFocus();
			// Switches the mobile icon to login_3 whenever the field is prefilled.
			mobileIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_3));
		}else 	if(!TextUtils.isEmpty(phoneNumber)){
			mobileInput.setText(phoneNumber);
			mobileIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_3));
			mobileInput.requestFocus();
		}
		String msg=getIntent().getStringExtra("msg");
		 
		if(!TextUtils.isEmpty(msg)){
			showMessage(msg);
		}
		
		
		rootView = findViewById(R.id.root);
		// Every global layout pass of the root view notifies LoginLayoutListener, which is given
		// this activity.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));
		

		mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));

		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	/**
	 * Open the register page.
	 */
	@OnClick(value=R.id.register)
	private void onRegisterClick(View v){
		startActivity(RegisterIndexActivity.class);
	}


	/**
	 * Open the password recovery page.
	 */
	@OnClick(value=R.id.forgetPassword)
	private void onForgetPasswordClick(View v) {
		startActivity(GetPasswordIndexActivity.class);
	}


	/**
	 * Validate the input and log in.
	 */
	@OnClick(value=R.id.login)
	private void onLoginClick(View v) {
		String savedRegistrationId = AccountUtils.getDeviceToken(getApplicationContext());
		String registrationId = UmengRegistrar.getRegistrationId(getApplicationContext());
		// A stored token is kept when it matches LauncherActivity.numberRangePattern. A
		// non-matching stored token, or no stored token, is replaced by the current registration
		// id. In both cases the id must be non-empty.
		if (!TextUtils.isEmpty(savedRegistrationId)) {

			if (!LauncherActivity.numberRangePattern.matcher(savedRegistrationId).matches()) {
				if (!TextUtils.isEmpty(registrationId)) {
					AccountUtils.saveDeviceToken(getBaseActivity(), registrationId);
				}
			}

		}else{
			if(!TextUtils.isEmpty(registrationId)){
				AccountUtils.saveDeviceToken(getBaseActivity(), registrationId);
			}
		}
		final String mobile = mobileInput.getText().toString();
		final String password = passwordInput.getText().toString();

		// Checks run in order: empty mobile, then mobile format, then empty password. The first
		// failure shows its message and stops, so login is reached only when all three pass.
		if (TextUtils.isEmpty(mobile)) {
			showMessage("请输入手机号");
		} else if (!PhoneValidator.isMobile(mobile)) {
			showMessage("请输入正确的手机号");
		} else if (TextUtils.isEmpty(password)) {
			showMessage("请输入登录密码");
		} else{
			// Only the encrypted form of the password is passed on; the raw text never leaves this
			// method.
			UserActions.login(this.getBaseActivity(), mobile, PasswordEncryptor.encrypt(password));
		}
	}
	
	@Override
	public boolean requiresLogin(){
		// Returns false, so this screen declares that it needs no logged-in user.
		return false;
	}
	
	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
