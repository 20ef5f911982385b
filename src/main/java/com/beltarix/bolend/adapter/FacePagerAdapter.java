/*
 * Pages a fixed list of prepared views in a ViewPager. Each page's key object is the view itself,
 * which is why isViewFromObject compares by identity and destroyItem can remove the key directly.
 */
package com.beltarix.bolend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FacePagerAdapter extends PagerAdapter {
    
    private List<View> views; // 每个页面

    public FacePagerAdapter(Context context, List<View> views) {
        this.views = views;
    }
    
    @Override
    public int getCount() {
        // A null list is treated as zero pages instead of failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }        
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v, 0);
        return v;
    } 
    
    @Override
    public void destroyItem(ViewGroup container, int position, 
            Object object) {
        container.removeView((View)object);
    }
}
