/*
 * Looks up the invite screen's friend list, letter sidebar, letter popup text view and the two
 * alternate layouts in the bound view, and stores each on the activity after the base binder has
 * bound its own views. unbind clears the same five fields, again after the base binder.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class InviteJoinGroupActivity$$ViewBinder<T extends InviteJoinGroupActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base activity's views are bound first. Each findRequiredView call fails, rather than
    // returning null, when its id is absent; the quoted text names the field in that error.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.friend_list, "field 'fListView'");
    target.fListView = finder.castView(view, R.id.friend_list, "field 'fListView'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.friendLayout, "field 'friendLayout'");
    target.friendLayout = finder.castView(view, R.id.friendLayout, "field 'friendLayout'");
    view = finder.findRequiredView(source, R.id.noFriendLayout, "field 'noFriendLayout'");
    target.noFriendLayout = finder.castView(view, R.id.noFriendLayout, "field 'noFriendLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // After unbind, any later use of these fields sees null.
    target.fListView = null;
    target.sideBar = null;
    target.dialog = null;
    target.friendLayout = null;
    target.noFriendLayout = null;
  }
}
