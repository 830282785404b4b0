/*
 * Wires WXBindPhoneActivity to its layout the way ButterKnife's view binders do. bind runs the
 * base binder first, then looks up each required view in source, casts it into the target's field
 * and, for clickable views, attaches a DebouncingOnClickListener that forwards to the activity's
 * handler. unbind clears the same fields after the base unbind. The btn_register view gets only a
 * listener and has no field.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class WXBindPhoneActivity$$ViewBinder<T extends WXBindPhoneActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description when the id is missing from source, so
        // every view listed here must exist in the layout.
        view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
        target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
        view = finder.findRequiredView(source, R.id.edit_verify_code, "field 'edit_verify_code'");
        target.edit_verify_code = finder.castView(view, R.id.edit_verify_code, "field 'edit_verify_code'");
        view = finder.findRequiredView(source, R.id.edit_password, "field 'edit_password'");
        target.edit_password = finder.castView(view, R.id.edit_password, "field 'edit_password'");
        view = finder.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verify_code' and method 'onClickVerifyCode'");
        target.btn_verify_code = finder.castView(view, R.id.btn_verify_code, "field 'btn_verify_code'");
        // Debouncing collapses rapid repeated taps, so the handler sees one click per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickVerifyCode(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.eye_peak_password, "field 'eye_peak_password' and method 'onClickPeakPassword'");
        target.eye_peak_password = finder.castView(view, R.id.eye_peak_password, "field 'eye_peak_password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickPeakPassword(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onNextBtn'");
        target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // onNextBtn takes no argument, so the clicked view is not passed on.
                target.onNextBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'onClickRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickRegister(p0);
            }
        });
    }

    /**
     * Nulls only the fields bound here. The click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.edit_phone = null;
        target.edit_verify_code = null;
        target.edit_password = null;
        target.btn_verify_code = null;
        target.eye_peak_password = null;
        target.nextBtn = null;
    }
}
