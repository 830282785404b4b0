/*
 * Binds the forgot-password activity's views to its fields and sends taps to its handler methods,
 * after the base binder has done its own binding. bind finds each view in source, casts it, stores
 * it in the target, and gives three views a debouncing listener that calls the matching method.
 * unbind clears the stored fields so the activity no longer holds the views.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class RegisterForgetPasswordActivity$$ViewBinder<T extends RegisterForgetPasswordActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // The base binding runs first, so the parent class's fields are set before this class's
        // fields.
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // and castView reports the same description if the view has another type.
        target.edit_phone = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'"), R.id.edit_phone, "field \'edit_phone\'");
        target.edit_verify_code = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.edit_verify_code, "field 'edit_verify_code'"), R.id.edit_verify_code, "field \'edit_verify_code\'");
        target.edit_password = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.edit_password, "field 'edit_password'"), R.id.edit_password, "field \'edit_password\'");
        // A single lookup serves both the field and the listener for this view.
        View view = (View)finder.findRequiredView(source, R.id.eye_peak_password, "field 'eye_peak_password' and method 'onClickPeakPassword'");
        target.eye_peak_password = (ImageView)finder.castView(view, R.id.eye_peak_password, "field \'eye_peak_password\'");
        // The debouncing listener drops taps that come too close together, so fast repeated taps
        // do not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickPeakPassword(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verify_code' and method 'onClickVerifyCode'");
        target.btn_verify_code = (Button)finder.castView(view, R.id.btn_verify_code, "field \'btn_verify_code\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickVerifyCode(p0);
            }
        });
        ((View)finder.findRequiredView(source, R.id.btn_reset_password, "method \'onClickRegister\'")).setOnClickListener(new DebouncingOnClickListener() {
            // The reset button gets only a listener and no field, so its taps reach
            // onClickRegister.
            public void doClick(View p0) {
                target.onClickRegister(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled here; the listeners stay attached to the views.
        super.unbind(target);
        target.edit_phone = null;
        target.edit_verify_code = null;
        target.edit_password = null;
        target.eye_peak_password = null;
        target.btn_verify_code = null;
    }
}
