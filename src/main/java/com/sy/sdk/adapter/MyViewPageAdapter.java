/*
 * PagerAdapter over a fixed list of prebuilt page views. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes the view again; no view is created here.
 */
package com.sy.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：按顺序展示一组页面View。
 */
public class MyViewPageAdapter extends PagerAdapter {
    private List<View> views;

    public MyViewPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
