/*
 * Connects VisitorMainActivity to its layout after the base binder has run. It stores the
 * add-topic GIF view and the group tab view in the activity's fields, and sends clicks through
 * debouncing listeners to onClickAddTopic or onTabClick. unbind clears only those two fields,
 * after the superclass has unbound its own.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class VisitorMainActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.visitor.VisitorMainActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.addTopicView, "field 'addTopicView' and method 'onClickAddTopic'");
    target.addTopicView = finder.castView(view, R.id.addTopicView, "field 'addTopicView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddTopic();
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_ll_group, "field 'gsView' and method 'onTabClick'");
    target.gsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The msg and find tabs are wired for clicks but not stored, and onTabClick tells the three
    // tabs apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.main_menu_ll_find, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_ll_msg, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.addTopicView = null;
    target.gsView = null;
  }
}
