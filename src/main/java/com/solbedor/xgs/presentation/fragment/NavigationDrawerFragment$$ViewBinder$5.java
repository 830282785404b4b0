/*
 * Forwards a tap on the userGroup view to onClickUserGroup on the drawer fragment. The binder
 * installs it in bind, and the debouncing base class passes only spaced-out clicks to doClick.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NavigationDrawerFragment$$ViewBinder$5 extends DebouncingOnClickListener {
    final NavigationDrawerFragment$$ViewBinder binder;
    final NavigationDrawerFragment target;

    NavigationDrawerFragment$$ViewBinder$5(NavigationDrawerFragment$$ViewBinder binder, NavigationDrawerFragment navigationDrawerFragment) {
        this.binder = binder;
        this.target = navigationDrawerFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickUserGroup();
    }
}
