/*
 * Binds CardDialog's seven text and image fields and routes the close button's click to
 * onCloseClick. Each findRequiredView call fails with the given description if the source tree
 * lacks that id, so the layout must contain all eight views. unbind clears only the fields and
 * leaves the close listener on its view.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class CardDialog$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.CardDialog> implements ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.nickNameTv, "field 'nickNameTv'");
    target.nickNameTv = finder.castView(view, R.id.nickNameTv, "field 'nickNameTv'");
    view = finder.findRequiredView(source, R.id.sexTv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sexTv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.workTv, "field 'workTv'");
    target.workTv = finder.castView(view, R.id.workTv, "field 'workTv'");
    view = finder.findRequiredView(source, R.id.descTv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.descTv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.dateTv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.cardNoTv, "field 'cardNoTv'");
    target.cardNoTv = finder.castView(view, R.id.cardNoTv, "field 'cardNoTv'");
    view = finder.findRequiredView(source, R.id.headIv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.headIv, "field 'headIv'");
    // The close button is looked up only to attach its listener; there is no field to assign.
    view = finder.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    // Debouncing drops rapid repeat clicks, so onCloseClick runs once for a quick burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.nickNameTv = null;
    target.sexTv = null;
    target.workTv = null;
    target.descTv = null;
    target.dateTv = null;
    target.cardNoTv = null;
    target.headIv = null;
  }
}
