/*
 * Connects FriendSearchActivity to its layout. bind runs the base binding and fills the search
 * field, the empty-result views and the result list. It then attaches debounced click handlers
 * that call onClickSearch and onClickBack. unbind clears the four view fields but leaves the click
 * listeners set on the views.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class FriendSearchActivity$$ViewBinder<T extends FriendSearchActivity> extends BaseActivity$$ViewBinder<T>
{
  @Override
  public void bind(Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, and castView checks that the view has the expected type.
    target.searchFriendStr = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.searchFriendStr, "field 'searchFriendStr'"), R.id.searchFriendStr, "field 'searchFriendStr'"));
    target.noDataLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'"), R.id.noDataLayout, "field 'noDataLayout'"));
    target.noDataTextView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.noDataText, "field 'noDataTextView'"), R.id.noDataText, "field 'noDataTextView'"));
    target.xListView = ((SwipeRefreshListView)finder.castView((View)finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'"), R.id.swipeRefreshListView, "field 'xListView'"));
    // One view variable is reused for both click targets; each target gets its own listener
    // holding the activity.
    View view = (View)finder.findRequiredView(source, R.id.search, "method 'onClickSearch'");
    view.setOnClickListener(new FriendSearchActivity$$ViewBinder$1(this, target));
    view = (View)finder.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new FriendSearchActivity$$ViewBinder$2(this, target));
  }

  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.searchFriendStr = null;
    target.noDataLayout = null;
    target.noDataTextView = null;
    target.xListView = null;
  }
}
