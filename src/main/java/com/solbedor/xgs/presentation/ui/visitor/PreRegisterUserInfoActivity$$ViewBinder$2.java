/*
 * Debounced click listener for nextBtn. It keeps its creating binder and the target activity, and
 * each accepted click calls onNextClick, ignoring the clicked view.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PreRegisterUserInfoActivity$$ViewBinder$2 extends DebouncingOnClickListener {
    final PreRegisterUserInfoActivity$$ViewBinder binder;

    final PreRegisterUserInfoActivity target;

    PreRegisterUserInfoActivity$$ViewBinder$2(PreRegisterUserInfoActivity$$ViewBinder viewbinder, PreRegisterUserInfoActivity activity) {
        super();
        binder = viewbinder;
        target = activity;
    }

    @Override
    public void doClick(View view) {
        target.onNextClick();
    }
}
