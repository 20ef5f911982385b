/*
 * Lists the user's lent-out investments in a pull-to-refresh list. onCreate first shows any list
 * cached under this page's name, then loadData starts InvestedListTask. A pull-to-refresh repeats
 * that load, while onLoadMore starts LoadMoreInvestedTask.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.InvestListAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.LoanInvest;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.InvestedListPage;
import com.beltarix.bolend.view.SlidingDeleteListView;
import com.beltarix.bolend.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_invested_list)
public class InvestedListActivity extends BaseActivity implements SlidingDeleteListView.ListViewListener {

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

	@BindView(R.id.xListView)
	XListView xListView;

	@BindView(R.id.list_empty)
	private LinearLayout emptyLayout;

	InvestListAdapter listAdapter;
	InvestedListPage investedListPage;
	/**
	 * Replaced in onCreate by the cached list, which may be null.
	 */
	List<LoanInvest> investList = new ArrayList<LoanInvest>();
	long pageCursor = 0;
	int investStatus = 0;
	int loanStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeaderTitle("借出清单");
		showBackButton();

		pageContentDao = new PageContentDAO(getApplicationContext());

		xListView.setPageRefreshTime(getPageName());
		// Only pull-to-refresh is enabled at start; loading more by pulling up is off.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		// Shown in place of the list when there is nothing to display.
		xListView.setEmptyView(emptyLayout);

		// 显示cache的数据
		pageContentDao = new PageContentDAO(getApplicationContext());
		investList = pageContentDao.getListContent(getPageName(), LoanInvest.class);
		// The adapter is built only when a cache exists; otherwise no adapter is set here.
		if(investList != null){
			listAdapter = new InvestListAdapter(getBaseActivity(), investList);
			xListView.setAdapter(listAdapter);
		}

		loadData();
	}

	private void loadData() {
		new InvestedListTask(this).execute(new String[0]);
	}


	@Override
	public void onPageChange(int currPage) {

	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onRefresh() {
		// Refreshing reruns the same task that onCreate starts.
		loadData();
	}

	@Override
	public void onLoadMore() {
		new LoadMoreInvestedTask(this).execute(new String[0]);
	}

	@OnClick(R.id.toMain)
	private void onBackToMainClick(View view){
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		// Passes index 0 to MainTabs, then finish removes this list from the back stack.
		params.put("index", 0);
		startActivity(MainTabs.class, params);
		finish();
	}

}
