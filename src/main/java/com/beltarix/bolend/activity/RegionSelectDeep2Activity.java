/*
 * Second region level: lists the children of the pid extra, read through RegionDAO, in a
 * RegionAdapter that gets true as its last flag, where the first level passes false. It has no
 * onActivityResult, so it relays no results from screens it starts.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.RegionAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Region;
import com.beltarix.bolend.dao.RegionDAO;

import java.util.ArrayList;
import java.util.List;

@ContentView(value = R.layout.activity_region_select)
public class RegionSelectDeep2Activity extends BaseActivity {

	@BindView(value = R.id.list)
	private ListView listView;

	private RegionDAO regionDao;
	private List<Region> regions = new ArrayList<Region>();
	private RegionAdapter regionAdapter;
	private int parentId;
	private String parentName;
	private int type;
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("地区");
		showBackButton();

		parentId = getIntent().getIntExtra("pid", 0);
		type = getIntent().getIntExtra("type", 0);
		code = getIntent().getIntExtra("code", 0);
		parentName = getIntent().getStringExtra("parentName");

		// The DAO gets the application context, while the adapter and inflater get this activity.
		regionDao = new RegionDAO(getApplicationContext());
		regions = regionDao.findByParentId(parentId);
		regionAdapter = new RegionAdapter(getBaseActivity(), parentName, regions, type, code, true);

		// As on the first level, the blank header sits at list position 0, so adapter row i
		// appears at position i+1.
		listView.addHeaderView(LayoutInflater.from(getBaseActivity()).inflate(R.layout.list_blank, null));
		listView.addFooterView(LayoutInflater.from(getBaseActivity()).inflate(R.layout.list_footer_gap, null));
		listView.setAdapter(regionAdapter);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
