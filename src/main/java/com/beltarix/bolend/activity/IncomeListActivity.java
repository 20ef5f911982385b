package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.LoanInvestAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.LoanInvest;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.IncomePage;
import com.beltarix.bolend.view.SlidingDeleteListView;
import com.beltarix.bolend.view.XListView;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

/** Interest collected per investment. */
@ContentView(R.layout.activity_income_list)
public class IncomeListActivity extends BaseActivity implements SlidingDeleteListView.ListViewListener {

	@BindView(R.id.xListView)
	XListView xListView;

	@BindView(R.id.list_empty)
	private LinearLayout emptyLayout;

	IncomePage incomePage;
	long pageCursor = 0;
	List<LoanInvest> investList;
	List<LoanInvest> adapterData = new ArrayList<LoanInvest>();
	BaseAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("收益明细");
		showBackButton();

		pageContentDao = new PageContentDAO(getApplicationContext());
		listAdapter = new LoanInvestAdapter(this, adapterData);
		xListView.setAdapter(listAdapter);
		xListView.setPageRefreshTime(getPageName());
		// Only pull-to-refresh is enabled; loading more is off at start.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

		// 显示cache的数据
		IncomePage cached = pageContentDao.getContentAs(getPageName(), IncomePage.class);
		if (cached != null && cached.getInvestList() != null) {
			hideEmptyLayout();
			adapterData.addAll(cached.getInvestList());
			listAdapter.notifyDataSetChanged();
		}
		showProgressDialog(this);
		onRefresh();
	}

	void hideEmptyLayout() {
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Cursor 0 requests the first page.
		pageCursor = 0;
		new IncomeListTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		if (!adapterData.isEmpty()) {
			// The cursor is the creation time in milliseconds of the last loaded item. With no
			// items it keeps its current value.
			pageCursor = adapterData.get(adapterData.size() - 1).getCreateTime().getTime();
		}
		new LoadMoreIncomeTask(this).execute();
	}

	@Override
	public void onPageChange(int currPage) {
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
