/*
 * Click handler for FriendSearchActivity's search button; as a DebouncingOnClickListener it drops
 * repeat clicks that arrive too quickly and forwards each accepted click to onClickSearch.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FriendSearchActivity$$ViewBinder$1 extends DebouncingOnClickListener
{
  final FriendSearchActivity$$ViewBinder binder;
  final FriendSearchActivity activity;

  FriendSearchActivity$$ViewBinder$1(FriendSearchActivity$$ViewBinder binder, FriendSearchActivity activity)
  {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view)
  {
    this.activity.onClickSearch();
  }
}
