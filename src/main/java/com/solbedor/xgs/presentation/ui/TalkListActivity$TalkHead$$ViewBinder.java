/*
 * Binds the six header views of TalkListActivity.TalkHead from the header view passed as source,
 * and wires taps on gzTV to ongzclick. It implements ViewBinder directly, so there is no base
 * binder to call, and unbind only nulls the six fields.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class TalkListActivity$TalkHead$$ViewBinder<T extends TalkListActivity.TalkHead> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {

    View view;
    // Each lookup fails if the id is absent from the header layout, so the layout and the @Bind
    // fields must change together.
    view = finder.findRequiredView(source, R.id.hasIV, "field 'hasIV'");
    target.hasIV = finder.castView(view, R.id.hasIV, "field 'hasIV'");
    view = finder.findRequiredView(source, R.id.noIV, "field 'noIV'");
    target.noIV = finder.castView(view, R.id.noIV, "field 'noIV'");
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.hdTV, "field 'hdTV'");
    target.hdTV = finder.castView(view, R.id.hdTV, "field 'hdTV'");
    view = finder.findRequiredView(source, R.id.infoTV, "field 'infoTV'");
    target.infoTV = finder.castView(view, R.id.infoTV, "field 'infoTV'");
    // A single lookup serves both the gzTV field and its debounced click listener.
    view = finder.findRequiredView(source, R.id.gzTV, "field 'gzTV' and method 'ongzclick'");
    target.gzTV = finder.castView(view, R.id.gzTV, "field 'gzTV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.ongzclick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.hasIV = null;
    target.noIV = null;
    target.nameTV = null;
    target.hdTV = null;
    target.infoTV = null;
    target.gzTV = null;
  }
}
