/*
 * Keeps the pages removed by destroyItem in a scrap list and hands the latest one back to getView
 * in instantiateItem. Each page view is also its own key object, so isViewFromObject compares by
 * identity. The scrap list does not separate view types, so all pages must be interchangeable.
 */
package com.solbedor.xgs.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds its pages like a list adapter: getView gets a page view removed
 * earlier, when there is one, to fill again.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final List<View> scrapViews = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes from the end, so the most recently removed view is reused first; null when the
        // list is empty.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        // A returned view that is still attached elsewhere is detached first, since adding a view
        // that already has a parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
