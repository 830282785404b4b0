/*
 * bind looks up each id under source, fails through findRequiredView if an id is absent, and casts
 * the found view to the field's type. unbind clears the same five fields, so the holder no longer
 * keeps the row's views.
 */
package com.solbedor.xgs.presentation.module.im.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

/**
 * Binds the member row's views into the holder; chat_group_membersswipe_list_menu must contain
 * every id or binding fails.
 */
public class ChatGroupMembersAdapter$ChatMemberHolder$$ViewBinder<T extends ChatGroupMembersAdapter.ChatMemberHolder>
        implements ViewBinder<T> {

  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.headIV, "field 'headIV'");
    target.headIV = finder.castView(view, R.id.headIV, "field 'headIV'");
    view = finder.findRequiredView(source, R.id.occTV, "field 'occTV'");
    target.occTV = finder.castView(view, R.id.occTV, "field 'occTV'");
    view = finder.findRequiredView(source, R.id.roleTV, "field 'roleTV'");
    target.roleTV = finder.castView(view, R.id.roleTV, "field 'roleTV'");
    // removeBtn takes the found View directly with no castView, so the field accepts a plain View.
    target.removeBtn = finder.findRequiredView(source, R.id.removeBtn, "field 'removeBtn'");
  }

  @Override
  public void unbind(T target) {
    target.nameTV = null;
    target.headIV = null;
    target.occTV = null;
    target.roleTV = null;
    target.removeBtn = null;
  }
}
