/*
 * Binds PreRegisterSuccessActivity after the base binder has done its own work. It finds the
 * required to_visitor_in view and attaches a listener that calls onClickToVisitor.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class PreRegisterSuccessActivity$$ViewBinder<T extends PreRegisterSuccessActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        ((View) finder.findRequiredView(source, R.id.to_visitor_in, "method 'onClickToVisitor'")).setOnClickListener(new PreRegisterSuccessActivity$$ViewBinder$1(this, target));
    }

    /**
     * No fields are bound here, so unbind only delegates to the base binder.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
