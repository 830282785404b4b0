/*
 * Binds BannerView's three annotated fields to views in the inflated layout by id, and clears them
 * on unbind. findRequiredView fails when an id is not found, and castView converts each view to
 * the field's declared type.
 */
package com.solbedor.xgs.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.viewpager.AutoScrollViewPager;

public class BannerView$$ViewBinder<T extends BannerView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.fView = finder.findRequiredView(source, R.id.frameLayout_banner, "field 'fView'");
    target.autoScrollViewPager = finder.castView(finder.findRequiredView(source, R.id.bannerViewPager, "field 'autoScrollViewPager'"), R.id.bannerViewPager, "field 'autoScrollViewPager'");
    target.indicatorView = finder.castView(finder.findRequiredView(source, R.id.indicatorView, "field 'indicatorView'"), R.id.indicatorView, "field 'indicatorView'");
  }

  /**
   * Nulling the fields releases the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.fView = null;
    target.autoScrollViewPager = null;
    target.indicatorView = null;
  }
}
