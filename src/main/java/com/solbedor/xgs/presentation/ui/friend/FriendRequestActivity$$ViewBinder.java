/*
 * Attaches FriendRequestActivity's message field to its view: bind fills the base activity's views
 * first and then requestCon, and unbind clears them in the same order so no view stays referenced.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class FriendRequestActivity$$ViewBinder<T extends FriendRequestActivity> extends BaseActivity$$ViewBinder<T>
{
  @Override
  public void bind(Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    target.requestCon = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.requestCon, "field 'requestCon'"), R.id.requestCon, "field 'requestCon'"));
  }

  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.requestCon = null;
  }
}
