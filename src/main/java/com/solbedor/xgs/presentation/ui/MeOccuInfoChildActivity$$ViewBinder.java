/*
 * Looks up three required views in the source by id and stores them on the target activity, after
 * the base binder has bound its own views. Two are cast to the target's field types; unbind runs
 * the base unbind and then nulls the same three fields.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MeOccuInfoChildActivity$$ViewBinder<T extends MeOccuInfoChildActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.item_choose_occu, "field 'item_choose_occu'");
    target.item_choose_occu = finder.castView(view, R.id.item_choose_occu, "field 'item_choose_occu'");
    view = finder.findRequiredView(source, R.id.current_occu, "field 'current_occu'");
    // current_occu is declared as a plain View, so it is stored without a castView call.
    target.current_occu = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping these references stops the binder's target from holding the views after unbind.
    target.mListView = null;
    target.item_choose_occu = null;
    target.current_occu = null;
  }
}
