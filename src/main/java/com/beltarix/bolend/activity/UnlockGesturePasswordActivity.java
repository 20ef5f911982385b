/*
 * Gesture unlock screen built on a plain Activity, so it finds its views with findViewById instead
 * of injection. A LockPatternView reports strokes to UnlockPatternListener, and handler,
 * clearMessageTask, resetPatternTask and failCount are package-private fields beside helper
 * objects that each receive this activity. Back needs two presses within two seconds and then
 * moves the task to the background rather than finishing. One Toast is reused for messages, and
 * onDestroy cancels any running countdown.
 */
package com.beltarix.bolend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.view.LockPatternView;

public class UnlockGesturePasswordActivity extends Activity {

    LockPatternView lockPatternView;
    TextView messageText;
    Animation shakeAnimation;
    PageContentDAO pageContentDao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageContentDao = new PageContentDAO(getApplicationContext());
        setContentView(R.layout.gesturepassword_unlock);

        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        // patternListener is set by a field initializer, so it already exists when onCreate runs.
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        messageText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        // 忘记密码
        TextView forgetCodeBtn = (TextView) findViewById(R.id.gesturepwd_unlock_forget);

        forgetCodeBtn.setOnClickListener(new ForgetGestureClickListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return false;
    }

    /**
     * Static, so every instance of this activity in the process shares it.
     */
    private static Boolean exitPrompted = false;

    private void handleBackPress() {
        // The first press sets the flag and posts a reset 2000 ms later; a second press within
        // that window sends the task to the back and keeps the activity alive.
        if (exitPrompted == false) {
            exitPrompted = true;
            ViewInjector.showToast(this, "再按一次退出程序");
            handler.postDelayed(() -> exitPrompted = false, 2000);

        } else {
            moveTaskToBack(true);

        }
    }

    int failCount = 0;


    /**
     * Created with the activity on the thread that builds it, so its posted tasks run on that
     * thread's looper.
     */
    Handler handler = new Handler();
    Runnable clearMessageTask = new ClearMessageTask(this);
    protected LockPatternView.OnPatternListener patternListener = new UnlockPatternListener(this);


    Runnable resetPatternTask = new ResetPatternTask(this);

    // 倒计时
    CountDownTimer countDownTimer = null;
    private Toast toast;

    /**
     * Reusing one Toast lets a new message replace the one on screen instead of waiting behind it;
     * it is centered when first created.
     */
    final void showToast(CharSequence text) {

        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);


        } else {

            toast.setText(text);
        }
        toast.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer stays null until something starts it, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }


}
