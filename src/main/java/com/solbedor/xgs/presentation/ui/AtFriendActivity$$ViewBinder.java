/*
 * Binds the activity's view fields to views found by id in its layout, sends clicks on the search
 * row to the activity's searchLL method, and clears those fields again on unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class AtFriendActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.AtFriendActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The base binder runs first so inherited fields are bound as well; findRequiredView fails with
   * the quoted description when an id is missing, so every listed id must exist in the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialogTV'");
    target.dialogTV = finder.castView(view, R.id.dialog, "field 'dialogTV'");
    view = finder.findRequiredView(source, R.id.friend_list, "field 'friendLV'");
    target.friendLV = finder.castView(view, R.id.friend_list, "field 'friendLV'");
    view = finder.findRequiredView(source, R.id.searchLL, "field 'searchLL' and method 'searchLL'");
    target.searchLL = view;
    // The click goes through ButterKnife's debouncing listener before it calls target.searchLL, so
    // rapid repeat taps are collapsed into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.searchLL();
      }
    });
    view = finder.findRequiredView(source, R.id.noDataLayout, "field 'nodataView'");
    target.nodataView = view;
    view = finder.findRequiredView(source, R.id.noDataText, "field 'noDataText'");
    target.noDataText = finder.castView(view, R.id.noDataText, "field 'noDataText'");
  }

  /**
   * Nulls every field bound above so the activity stops holding the views after unbinding; any new
   * binding needs a matching line here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.sideBar = null;
    target.dialogTV = null;
    target.friendLV = null;
    target.searchLL = null;
    target.nodataView = null;
    target.noDataText = null;
  }
}
