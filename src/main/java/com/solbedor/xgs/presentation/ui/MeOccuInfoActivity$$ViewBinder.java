/*
 * Connects MeOccuInfoActivity's selected-occupation text, occupation list and current-occupation
 * row to their ids, after the base binder has run. unbind sets all three fields back to null.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MeOccuInfoActivity$$ViewBinder<T extends MeOccuInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.item_choose_occu, "field 'item_choose_occu'");
    target.item_choose_occu = finder.castView(view, R.id.item_choose_occu, "field 'item_choose_occu'");
    // The list is found under the listView id but stored in mListView. The quoted description
    // names the field in the failure message.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    // current_occu is kept as a plain View; the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.current_occu, "field 'current_occu'");
    target.current_occu = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.item_choose_occu = null;
    target.mListView = null;
    target.current_occu = null;
  }
}
