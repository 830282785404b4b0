/*
 * Connects TopicLikesActivity's three view fields to views in its layout, after the parent binder
 * has set the inherited ones, and clears them on unbind. Each view is looked up as required, so a
 * layout without one of the ids makes bind fail with the field name in the message instead of
 * leaving that field null.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class TopicLikesActivity$$ViewBinder<T extends TopicLikesActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.nodataView, "field 'noDataTps'");
    target.noDataTps = finder.castView(view, R.id.nodataView, "field 'noDataTps'");
    view = finder.findRequiredView(source, R.id.nodataTV, "field 'noDataText1'");
    target.noDataText1 = finder.castView(view, R.id.nodataTV, "field 'noDataText1'");
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipeRefreshListView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.noDataTps = null;
    target.noDataText1 = null;
    target.mListView = null;
  }
}
