/*
 * Runs the BaseActivity binder first, then finds ten views by id in source, casts them to their
 * fields' types and assigns them to the activity. It also attaches seven debounced click
 * listeners, each of which passes the clicked view to an activity method. The two select buttons
 * share one handler, submitSelect, which can tell them apart only by the view it receives. unbind
 * calls the base first and nulls the ten fields, leaving the listeners attached.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

/**
 * Butter Knife binder for the admin picker. Every view it binds is required, so a missing id fails
 * at bind time instead of producing a null field later.
 */
public class GroupManagerSetActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.group.GroupManagerSetActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Has to run before the lines below so the inherited fields are bound too.
    super.bind(finder, target, source);
    // Each description string names the field in the exception thrown when the id is missing or
    // the view has another type.
    target.xListView = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'"), R.id.swipeRefreshListView, "field 'xListView'");
    target.searchResultLv = finder.castView(finder.findRequiredView(source, R.id.searchResultLv, "field 'searchResultLv'"), R.id.searchResultLv, "field 'searchResultLv'");
    target.sLL = finder.castView(finder.findRequiredView(source, R.id.sLL, "field 'sLL'"), R.id.sLL, "field 'sLL'");
    target.mLL1 = finder.castView(finder.findRequiredView(source, R.id.mLL1, "field 'mLL1'"), R.id.mLL1, "field 'mLL1'");
    target.mLL2 = finder.castView(finder.findRequiredView(source, R.id.mLL2, "field 'mLL2'"), R.id.mLL2, "field 'mLL2'");
    target.bLL1 = finder.castView(finder.findRequiredView(source, R.id.bLL1, "field 'bLL1'"), R.id.bLL1, "field 'bLL1'");
    target.bLL2 = finder.castView(finder.findRequiredView(source, R.id.bLL2, "field 'bLL2'"), R.id.bLL2, "field 'bLL2'");
    target.inputEt = finder.castView(finder.findRequiredView(source, R.id.inputEt, "field 'inputEt'"), R.id.inputEt, "field 'inputEt'");
    View view;
    view = finder.findRequiredView(source, R.id.searchClearIv, "method 'onSearchClearClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Unlike the topic binders, every handler here receives the clicked view p0.
          target.onSearchClearClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search1Btn, "method 'onSearchBtnClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearchBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.searchLL, "method 'onSearchClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearchClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancleBtn, "method 'onCancleClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCancleClick(p0);
        }
      });
    // selectBtn1 is both a field and a click target, so one lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.selectBtn1, "field 'selectBtn1' and method 'submitSelect'");
    target.selectBtn1 = finder.castView(view, R.id.selectBtn1, "field 'selectBtn1'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // Debouncing matters here: a fast double tap on a select button calls submitSelect only
        // once.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitSelect(p0);
        }
      });
    // Same handler as selectBtn1; the view argument is the only thing that tells the two buttons
    // apart.
    view = finder.findRequiredView(source, R.id.selectBtn2, "field 'selectBtn2' and method 'submitSelect'");
    target.selectBtn2 = finder.castView(view, R.id.selectBtn2, "field 'selectBtn2'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitSelect(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_back, "method 'onBackClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick(p0);
        }
      });
  }

  /**
   * Nulls every bound view; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    // Base fields are nulled first, in the same order as bind; the listeners stay on the views and
    // still reference the activity.
    super.unbind(target);

    target.xListView = null;
    target.searchResultLv = null;
    target.sLL = null;
    target.mLL1 = null;
    target.mLL2 = null;
    target.bLL1 = null;
    target.bLL2 = null;
    target.inputEt = null;
    target.selectBtn1 = null;
    target.selectBtn2 = null;
  }
}
