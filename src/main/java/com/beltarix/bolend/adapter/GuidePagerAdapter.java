/*
 * Shows a fixed list of ImageView pages in a ViewPager. Each ImageView is its own page key, so
 * isViewFromObject is an identity check and destroyItem removes the key object.
 */
package com.beltarix.bolend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    
    private List<ImageView> views; // 每个页面

    public GuidePagerAdapter(Context context, List<ImageView> views) {
        this.views = views;
    }
    
    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }        
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView v = views.get(position);
        // The view must not already have a parent when the pager asks for it, or addView throws;
        // destroyItem detaches it again.
        container.addView(v, 0);
        return v;
    } 
    
    @Override
    public void destroyItem(ViewGroup container, int position, 
            Object object) {
        container.removeView((View)object);
    }
}
