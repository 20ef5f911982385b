/*
 * Acts on a tapped region according to the adapter's pickMode and level. When browsing, it opens
 * RegionSelectDeep2Activity for the next level. In pick mode at level 0 it saves the region as the
 * home city through HomeCityUpdateTask; in pick mode at other levels it returns the region to the
 * caller.
 */
package com.beltarix.bolend.adapter;

import android.content.Intent;
import android.view.View;

import com.beltarix.bolend.activity.RegionSelectDeep2Activity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Region;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class RegionClickListener implements View.OnClickListener
{
	final RegionAdapter adapter;
	final Region region;

	RegionClickListener(RegionAdapter adapter, Region region)
	{
		this.adapter = adapter;
		this.region = region;
	}

	@Override
	public void onClick(View clickedView)
	{
		if (!adapter.pickMode)
		{
			Map<String, Serializable> params;
			// Outside pick mode, levels other than 0 and 1 do nothing.
			if (adapter.level == 0)
			{
				params = new HashMap<String, Serializable>();
		        params.put("pid", region.getId());
				params.put("type", adapter.level);
				params.put("code", adapter.code);
				params.put("parentName", region.getName());
	        
				adapter.activity.startActivity(RegionSelectDeep2Activity.class, params);
			} else if (adapter.level == 1)
			{
				Intent intent = new Intent();
				intent.putExtra("type", adapter.level);
				intent.putExtra("parentName", region.getName());
				intent.putExtra("pid", region.getId());
				intent.putExtra("code", adapter.code);
		        intent.setClass(adapter.activity, RegionSelectDeep2Activity.class);
		        // Opened for a result with request code 100; the pick-mode branch below replies
		        // with result code 100.
		        adapter.activity.startActivityForResult(intent, 100);
				ViewInjector.applyForwardTransition(adapter.activity);
			 }
		}   
		else if (adapter.level == 0)
	    {
			adapter.activity.showProgressDialog(adapter.activity);
			new HomeCityUpdateTask(this).execute(new String[0]);
			return;
	    } else
	    {
	    	Intent intent = new Intent(adapter.activity, adapter.activity.getClass());
	        // Joins parent and region with a space: parentName "Province" and region "City" give
	        // "Province City".
	        intent.putExtra("cityName",   adapter.parentName + " " +region.getName());
	        intent.putExtra("cityId", region.getId());
	        intent.putExtra("code", adapter.code);
	        adapter.activity.setResult(100, intent);
	        adapter.activity.finish();
	    }
	}
}
