/*
 * Lists the loans the user borrowed. It shows cached page content at once, then reloads from the
 * server. Pull-down refresh reruns the same load task. A load-more task and an action task also
 * run against this activity. The slide and delete callbacks required by the list listener do
 * nothing.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.LoanListAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.view.SlidingDeleteListView;
import com.beltarix.bolend.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
* The Class LoanedListActivity.
* 借入的借款清单
*/
@ContentView(value=R.layout.activity_loan_list)
public class LoanedListActivity extends BaseActivity  implements SlidingDeleteListView.IXListViewListener {
 
	/** The emptyLayout (no-loans) view. */
	@BindView(value=R.id.list_empty)
	private LinearLayout emptyLayout;
	
	/** The list view. */
	@BindView(value=R.id.xListView)
	XListView listView;
	
	/** The adapter. */
	LoanListAdapter adapter;
	
	/** The cached loans. */
	List<Loan> cachedLoans;
	
	/** The loans. */
	List<Loan> loans = new ArrayList<Loan>();
	
	/** The loading start timestamp. */
	long loadedTime = 0;
	
	/** The loaded page number. */
	int pageNumber = 0;
	
	/** The loans page count. */
	private int pageCount=0;
	
	
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("借入清单");
		pageContentDao=new PageContentDAO(getApplicationContext());
		
		// The refresh time is stored under this page's name, the same key the cached loans are
		// read from.
		listView.setPageRefreshTime(getPageName());//记录页面刷新时间
		//下面几行代码是激活下拉刷新功能
		listView.setPullLoadEnable(false);//不允许上拉加载更多
		listView.setPullRefreshEnable(true);//允许下拉刷新
		listView.setXListViewListener(this);
		// emptyLayout is shown in place of the list whenever the adapter has no rows.
		listView.setEmptyView(emptyLayout);
		
		pageContentDao=new PageContentDAO(getApplicationContext());
		// Replaces the initial empty list with the cached one. When the DAO returns null, no
		// adapter is set here and loans stays null.
		loans = pageContentDao.getListContent(getPageName(), Loan.class);
		if(loans!=null){
			//有缓存数据时先显示缓存数据
			adapter = new LoanListAdapter(getBaseActivity(), loans, pageContentDao);
			listView.setAdapter(adapter);
		}
		// Loading starts whether or not cached data was found.
		loadLoans();
	}
	
	/**
	 * Load loans from server.
	 * 重新从服务器加载项目清单
	 */
	private void loadLoans() {
		new LoanedListLoadTask(this).execute();//获取数据
	}

	/* (non-Javadoc)
	 * @see com.beltarix.bolend.view.SlidingDeleteListView.IXListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		// A pull-down refresh reloads the whole list through the same task as the first load.
		loadLoans();
	}

	/* (non-Javadoc)
	 * @see com.beltarix.bolend.view.SlidingDeleteListView.IXListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		new LoanedListLoadMoreTask(this).execute();//获取数据
	}
	
	@OnClick(value=R.id.action)
	private void onActionClick(View v){
		// A progress dialog is shown before the action task starts, because the action is started
		// by a user tap.
		showProgressDialog(getBaseActivity());
		new LoanedListActionTask(this).execute();//获取数据
	}
	
	
	/* (non-Javadoc)
	 * @see com.beltarix.bolend.base.BaseActivity#getBaseActivity()
	 */
	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}



	/* (non-Javadoc)
	 * @see com.beltarix.bolend.view.SlidingDeleteListView.IXListViewListener#onSlideFinished()
	 */
	@Override
	public void onSlideFinished() {
	}

	/* (non-Javadoc)
	 * @see com.beltarix.bolend.view.SlidingDeleteListView.IXListViewListener#onItemDelete(int)
	 */
	@Override
	public void onItemDelete(int position) {
	}
}
