/*
 * Click listener bound to to_visitor_in. It keeps the binder and the activity it was built with,
 * and the debouncing base class hands accepted clicks to doClick, which passes the view on to
 * onClickToVisitor.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PreRegisterSuccessActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final PreRegisterSuccessActivity$$ViewBinder binder;

    final PreRegisterSuccessActivity target;

    PreRegisterSuccessActivity$$ViewBinder$1(PreRegisterSuccessActivity$$ViewBinder viewbinder, PreRegisterSuccessActivity activity) {
        super();
        binder = viewbinder;
        target = activity;
    }

    @Override
    public void doClick(View view) {
        target.onClickToVisitor(view);
    }
}
