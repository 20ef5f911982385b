/*
 * Hosts the app's four main tabs in a FragmentTabHost, one fragment class, icon and title per tab.
 * Tab badges are drawn from cached PageContent values tabMsg_0 to tabMsg_3 by refreshTabBadges,
 * which calls updateTabBadge for each tab. On resume, the message tab data is updated, badges are
 * redrawn and an unread count task starts. onResumeFragments then picks one path: a
 * logged-out-elsewhere dialog, gesture unlock, gesture password creation, a contacts guide, or a
 * badge refresh. Back on the first tab needs two presses within two seconds to move the app to the
 * background.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.ActivityStack;
import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.AppUpdater;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;

import java.util.Timer;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 主Tab.
 *
 */
public class MainTabs extends FragmentActivity implements TabHost.OnTabChangeListener {
	
	/**
	 * Static, so the pending-exit flag is shared by every MainTabs instance, not held per
	 * activity.
	 */
	static Boolean exitPending=false;
	Timer exitTimer;
			
    private FragmentTabHost tabHost;
 
    private LayoutInflater inflater;
    
    private int currentIndex;
    private PageContentDAO pageContentDao;
    
    private Class<?>[] tabFragments = { FragmentPage1.class,
    		FragmentPage2.class, FragmentPage3.class, FragmentPage4.class };
    
    private int[] tabIcons = { R.drawable.tabs_01_btn, R.drawable.tabs_02_btn,
    		R.drawable.tabs_03_btn, R.drawable.tabs_04_btn };

    private String[] tabTitles = { "乐享", "朋友", "小金库", "我", };

    private Integer[] unreadCounts = { 0, 0, 0, 0, 0};

    /**
     * Starts at -1 so the first selectTab call only records the index and does not reinitialize a
     * fragment.
     */
    private int selectedTab = -1;	//当前选中的标签
     
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// 监听按钮
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// On the first tab, back goes through the double-press check. On any other tab, it
    		// jumps to tab 0.
    		if(tabHost.getCurrentTab()==0){
    			// 检测是否按了两次退出键
    			// 按两次，用TimerTask实现
    			handleBackPress();
    		}else{
    			tabHost.setCurrentTab(0);
    		}
    	}
    	// Returns false for every key, and super.onKeyDown is never called.
    	return false;
    }
 
    /**
     * A null number hides both badge views. A digit string shows a count: "0" hides the badge,
     * "42" shows 42, "150" shows "99+". The text "show" shows only the dot image. Any other text,
     * such as "NEW", is shown as-is on a wider background.
     */
    void updateTabBadge(int tabNum,String number){
    	View tabView = tabHost.getTabWidget().getChildAt(tabNum);
    	if(number!=null){
    		ImageView img = (ImageView) tabView.findViewById(R.id.imageview);
    		TextView text = (TextView) tabView.findViewById(R.id.textview);
    		img.setImageResource(tabIcons[tabNum]);
    		text.setText(tabTitles[tabNum]);
			TextView tv = (TextView) tabView.findViewById(R.id.message_count);
			ImageView iv=(ImageView) tabView.findViewById(R.id.img_message_count);
			
			// The round background is reset on each call, because the free-text branch swaps in
			// the wider one and it would otherwise stay for later numeric badges.
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_message_count_dark_red));
			
			if(NumberUtils.isDigits(number)){
				int count=Integer.parseInt(number);
				
				
				
				if(count==0){
					iv.setVisibility(View.GONE);
					tv.setVisibility(View.GONE);
				}else{
					iv.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					if(count>99){
						tv.setText("99+");
					}else{
						tv.setText(String.valueOf(count));
					}
				}
				
			}else{
				//如果不是数字
				if("show".equals(number)){
					//单纯显示红点
					tv.setText("");
					tv.setVisibility(View.GONE);
					iv.setVisibility(View.VISIBLE);
				}else{
					tv.setText(number);
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_message_count_more_dark_red));
					tv.setVisibility(View.VISIBLE);
					iv.setVisibility(View.GONE);
				}

			}
			
		}else{
			
			TextView tvMc = (TextView) tabView.findViewById(R.id.message_count);
			tvMc.setVisibility(View.GONE);
			ImageView imgMc = (ImageView) tabView.findViewById(R.id.img_message_count);
			imgMc.setVisibility(View.GONE);
			
		}
    }
    @Override
    protected void onResumeFragments() {
    	super.onResumeFragments();
    	final BaseApplication ba=((BaseApplication)getApplication());
    	// When the account was logged in elsewhere, only the dialog is shown; none of the gesture
    	// or badge steps run.
    	if(ba.loggedInElsewhere){
    		
    		CustomDialog.Builder builder = new CustomDialog.Builder(MainTabs.this);
			builder.setMessage("你的账号在其他设备上登录");
			builder.setPositiveButton("确定", new KickedOutDialogListener(this));
			
			builder.create().show();
			
		}else{
			
			PageContent pc=pageContentDao.getContentAs("gesturepwdforget", PageContent.class);
			// A stored gesturepwdforget value other than "1" leads to the unlock or guide checks.
			// A missing record, or the value "1", sends the user to create a gesture password.
			if(pc!=null && !pc.getValue().equalsIgnoreCase("1")){
				// needsGestureUnlock is set by handleBackPress when the task is moved to the
				// background, so returning to the app asks for the gesture.
				if(ba.needsGestureUnlock){
					Intent intent = new Intent(
							MainTabs.this,
							UnlockGesturePasswordActivity.class);
					
					startActivity(intent);
				}else{
					
					PageContent register=pageContentDao.getContentAs(PageContent.register, PageContent.class);
					if(register!=null && "true".endsWith(register.getValue())){
						Intent intent = new Intent(
								MainTabs.this,
								NewGuideContactsActivity.class);
						
						startActivity(intent);
					}else{
						refreshTabBadges();
					}
				}
				
			}else {
				Intent intent = new Intent(
						MainTabs.this,
						CreateGesturePasswordActivity.class);
				
				startActivity(intent);
			}
		}
	}
    
    public void refreshTabBadges(){
		PageContent tabMsg_0=pageContentDao.getContentAs(PageContent.tabMsg_0, PageContent.class);	
		PageContent tabMsg_1=pageContentDao.getContentAs(PageContent.tabMsg_1, PageContent.class);
		PageContent tabMsg_2=pageContentDao.getContentAs(PageContent.tabMsg_2, PageContent.class);
		PageContent tabMsg_3=pageContentDao.getContentAs(PageContent.tabMsg_3, PageContent.class);
		
		if(tabMsg_0!=null && tabMsg_0.getValue()!=null){
			// Tab 0 always shows a plain dot whatever its stored value is. Tabs 1 to 3 pass their
			// value through to updateTabBadge.
			updateTabBadge(0,"show");
		}else{
			updateTabBadge(0,null);
		}
		
		if(tabMsg_1!=null && tabMsg_1.getValue()!=null){
			updateTabBadge(1,tabMsg_1.getValue());
		}else{
			updateTabBadge(1,null);
		}
		
		if(tabMsg_2!=null && tabMsg_2.getValue()!=null){
			updateTabBadge(2,tabMsg_2.getValue());
		}else{
			updateTabBadge(2,null);
		}
		
		if(tabMsg_3!=null && tabMsg_3.getValue()!=null){
			updateTabBadge(3,tabMsg_3.getValue());
		}else{
			
			// With no tab 3 message, the badge reads "NEW" when a stored latest version is newer
			// than the installed one.
			if(AccountUtils.getLatestVersion(getApplicationContext())!=null 
					&& AppUpdater.isNewerVersion(getApplicationContext(), AccountUtils.getLatestVersion(getApplicationContext()))){
				updateTabBadge(3,"NEW");
			}else{
				updateTabBadge(3,null);
			}
		}
		
		
    }
    
    private void handleBackPress(){
		
		if (!exitPending) {
			// The first press sets the flag and schedules ExitTimerTask after 2000 ms on a
			// non-daemon timer. A second press while the flag is still set moves the task to the
			// back instead of finishing the activity.
			exitPending=true;
			ViewInjector.showToast(MainTabs.this, "再按一次退出程序");
			exitTimer=new Timer(false);
			exitTimer.schedule(new ExitTimerTask(this),2000);
		} else {
			moveTaskToBack(true);
			((BaseApplication)getApplicationContext()).needsGestureUnlock=true;
		}
    	
    	
    	
    	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the activity stack holds it only while it
        // lives.
        ActivityStack.getInstance().addActivity(this);
        ((BaseApplication)getApplicationContext()).initAppData();

        pageContentDao=new PageContentDAO(getApplicationContext());

        AccountUtils.init(getApplicationContext());
        setContentView(R.layout.maintabs);
 
        setupTabs();

        // The "index" extra picks the starting tab and defaults to 0.
        currentIndex = this.getIntent().getIntExtra("index", 0);
        tabHost.setCurrentTab(currentIndex);
    }
 
    private void setupTabs() {
        
    	inflater = LayoutInflater.from(this);
    	tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		final int count = tabFragments.length;
        for (int i = 0; i < count; i++) {
            // Each tab's tag is its title. selectTab depends on this to find the fragment by tag
            // with findFragmentByTag.
            TabHost.TabSpec th = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(th,tabFragments[i],null);
 
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.selector_tab_background);
            // A per-tab click listener is set on each indicator view, receiving this activity and
            // the tab index.
            tabHost.getTabWidget().getChildAt(i).setOnClickListener(new TabClickListener(this,i));
        }
    }

    private View createTabView(final int index) {
        final View view = inflater.inflate(R.layout.tabs_item_view, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
        imageview.setImageResource(tabIcons[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTitles[index]);
        int quantity = unreadCounts[index];
        TextView tv = (TextView) view.findViewById(R.id.message_count);
        // Every used entry of unreadCounts is 0, so each tab's count label starts hidden until
        // updateTabBadge runs.
        if(quantity == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if(quantity > 99) {
                tv.setText("99+");
            } else {
                tv.setText(String.valueOf(quantity));
            }
        }
 
        return view;
    }


	@Override
	public void onTabChanged(String tabId) {
		refreshTabBadges();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The message data of all four tabs is updated before the badges are redrawn from the
		// cache. UnreadCountTask then runs in the background.
		UserActions.updateMessageTabs(getApplicationContext(),0);
		UserActions.updateMessageTabs(getApplicationContext(),1);
		UserActions.updateMessageTabs(getApplicationContext(),2);
		UserActions.updateMessageTabs(getApplicationContext(),3);
		refreshTabBadges();
		new UnreadCountTask(this).execute();
		MobclickAgent.onResume(this);
	}


	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	public void selectTab(int i) {
		tabHost.setCurrentTab(i);
		// Tapping the tab that is already selected re-enables its fragment and calls initView to
		// reload it. Selecting a different tab only records it.
		if (i == selectedTab) {
			BaseFragment page = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tabTitles[i]);
			if (page != null) {
				page.isEnabled = true;
				page.initView();
			}
		} else {
			selectedTab = i;
		}
		
		refreshTabBadges();//刷新小红点
	}
}
