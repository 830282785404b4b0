/*
 * Connects the group detail screen's views and click handlers to the activity once the base binder
 * has run. It finds four required views by id, casts them into the target's fields, and gives the
 * title, join and back views debouncing click listeners. These listeners forward to the target's
 * onTitleClick, joinGroup and onClickBack. unbind calls the base unbind and then nulls the four
 * fields.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class GroupDetailFragmentActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base bind runs first, so views bound for the base activity are already set before these
    // are bound.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with this description, naming the field and method, if the layout
    // lacks the id. The one looked-up view serves as both the field and the click source.
    view = finder.findRequiredView(source, R.id.menu_topic, "field 'titleName' and method 'onTitleClick'");
    target.titleName = finder.castView(view, R.id.menu_topic, "field 'titleName'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View p0) {
            target.onTitleClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.join_group, "field 'joinGroup' and method 'joinGroup'");
    target.joinGroup = finder.castView(view, R.id.join_group, "field 'joinGroup'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View p0) {
            target.joinGroup(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.toTopTv, "field 'toTopView'");
    target.toTopView = finder.castView(view, R.id.toTopTv, "field 'toTopView'");
    // The back view only gets a listener and is stored in no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.menu_back, "method 'onClickBack'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View p0) {
            target.onClickBack(p0);
          }
        });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are dropped; the click listeners stay attached to the views.
    target.titleName = null;
    target.joinGroup = null;
    target.relativeLayout = null;
    target.toTopView = null;
  }
}
