/*
 * Connects the fragment's fields and click handler to views in its inflated layout using
 * ButterKnife. The bind method first lets the base binder handle inherited fields, then looks up
 * each view by id and stores it on the target; the unbind method clears those same fields after
 * the base unbind. The add-topic button gets a debounced listener that forwards to
 * onClickAddTopic.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;

public class NewTalkingShowFragment$$ViewBinder<T extends NewTalkingShowFragment> extends BaseFragment$$ViewBinder<T> {

  /**
   * Each findRequiredView call fails with the quoted field or method name if its id is absent from
   * the layout, so every id here must exist in the fragment's layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.xListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.xListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.noDataLayout1, "field 'noDataLayout'");
    // No cast is needed because noDataLayout is declared as a plain View.
    target.noDataLayout = view;
    view = finder.findRequiredView(source, R.id.noDataText, "field 'noDataText'");
    target.noDataText = finder.castView(view, R.id.noDataText, "field 'noDataText'");
    view = finder.findRequiredView(source, R.id.addTopic, "method 'onClickAddTopic'");
    // The debouncing listener ignores rapid repeat taps, so quick double taps do not open the
    // publish screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickAddTopic();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.noDataLayout = null;
    target.noDataText = null;
  }
}
