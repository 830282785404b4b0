/*
 * Looks up the friend-invite screen's list, empty-state layout and empty-state text by resource
 * id, and casts each view to the type of its field on the activity. Unbind clears those fields
 * again after the superclass has unbound its own.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class FriendAgreeActivity$$ViewBinder<T extends FriendAgreeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The list's layout id is swipeRefreshListView while the field is xListView; the quoted
    // description is what appears in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.swipeRefreshListView, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.noDataLayout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.noDataText, "field 'noDataText'");
    target.noDataText = finder.castView(view, R.id.noDataText, "field 'noDataText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's view references after unbinding.
    target.xListView = null;
    target.noDataLayout = null;
    target.noDataText = null;
  }
}
