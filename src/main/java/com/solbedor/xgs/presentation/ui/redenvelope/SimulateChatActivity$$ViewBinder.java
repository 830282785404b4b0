/*
 * Looks up the chat list and the answer container in the activity's view and assigns them to its
 * fields, after the base binder has bound its own views; unbind sets both back to null.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class SimulateChatActivity$$ViewBinder<T extends SimulateChatActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Both views are required, so a layout that lacks either id fails here, and the error names
    // the quoted field.
    view = finder.findRequiredView(source, R.id.listView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.listView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.answerContainer, "field 'answerContainer'");
    target.answerContainer = finder.castView(view, R.id.answerContainer, "field 'answerContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.answerContainer = null;
  }
}
