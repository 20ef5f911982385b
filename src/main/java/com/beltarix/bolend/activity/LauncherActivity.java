/*
 * Runs the startup steps before moving to the next screen. It turns on push registration and saves
 * the push registration id locally when no id is saved yet, or when the saved value lacks the
 * digits-dash-digits form. When both an account and a token are stored, it sets the application's
 * gesture unlock flag from whether a "gesture.key" page record exists. It then either queues
 * navigation after a short delay when Wi-Fi is off, or starts a version check task when Wi-Fi is
 * on. The screen does not require login, so it can run before the user signs in.
 */
package com.beltarix.bolend.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.common.AccountUtils;

import java.util.regex.Pattern;

/**
 * 应用程序启动类
 */
@ContentView(R.layout.activity_launcher)
public class LauncherActivity extends BaseActivity {

    /**
     * Matches a whole string of two digit runs joined by a hyphen, such as "12-34". A saved token
     * in that form is kept and any other saved token is replaced.
     */
    public static Pattern numberRangePattern = Pattern
            .compile("(\\d+)-(\\d+)");

    public Handler handler = new Handler();

    boolean firstLaunch;

    /**
     * Passed to PushAgent.enable in onCreate, and it holds a reference to this activity.
     */
    public IUmengRegisterCallback registerCallback = new PushRegisterCallback(
            this);

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All push setup sits inside this try block. If the package lookup throws
        // NameNotFoundException, the rest of the push steps are skipped and startup goes on to the
        // login check.
        try {
            getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            MobclickAgent.openActivityDurationTrack(false);
            PushAgent mPushAgent = PushAgent
                    .getInstance(getApplicationContext());
            mPushAgent.enable(registerCallback);
            String deviceToken = UmengRegistrar
                    .getRegistrationId(getApplicationContext());
            String savedToken = AccountUtils.getDeviceToken(getApplicationContext());
            // 本地没有保存或格式不符时，保存推送设备号
            if (TextUtils.isEmpty(savedToken)) {
                if (!TextUtils.isEmpty(deviceToken)) {
                    AccountUtils.saveDeviceToken(getBaseActivity(),
                            deviceToken);
                }
            } else {
                // A non-empty saved token is overwritten only when it fails the pattern and a
                // fresh registration id is present. A saved value such as "10-20" is left as it
                // is.
                if (!numberRangePattern.matcher(savedToken).matches()) {
                    if (!TextUtils.isEmpty(deviceToken)) {
                        AccountUtils.saveDeviceToken(getBaseActivity(),
                                deviceToken);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 已登录时，根据是否设置了手势密码决定是否需要手势解锁
        if (!TextUtils.isEmpty(AccountUtils.getAccount(getBaseActivity()))
                && !TextUtils
                .isEmpty(AccountUtils.getToken(getBaseActivity()))) {
            pageContentDao = new PageContentDAO(
                    getApplicationContext());
            PageContent pageContent = pageContentDao
                    .findById("gesture.key");
            BaseApplication app = (BaseApplication) getApplication();
            // A missing record turns gesture unlock off, and any stored record turns it on
            // whatever its content. When the user is not logged in, this flag is not touched at
            // all.
            if (null == pageContent) {
                app.needsGestureUnlock = false;
            } else {
                app.needsGestureUnlock = true;
            }
        }

        // Without Wi-Fi the version check is skipped and the delayed navigation runs instead.
        if (!isWifiConnected(getBaseActivity())) {
            launchDelayed();
        } else {
            new VersionCheckTask(this).execute(new String[0]);
        }

    }

    /**
     * 延迟启动下一个页面
     */
    final void launchDelayed() {
        // Posts to a new Handler on the calling thread, so the navigation runnable runs about 200
        // ms later instead of inside onCreate.
        new Handler().postDelayed(new LauncherNavigateRunnable(this), 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

}
