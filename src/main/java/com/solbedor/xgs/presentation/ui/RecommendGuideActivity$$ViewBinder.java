/*
 * Binds RecommendGuideActivity's guideView field to the guideIV view after the base binder runs,
 * and clears the field again in unbind; bind fails if the layout has no guideIV.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;

public class RecommendGuideActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.RecommendGuideActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.guideIV, "field 'guideView'");
    target.guideView = finder.castView(view, R.id.guideIV, "field 'guideView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.guideView = null;
  }
}
