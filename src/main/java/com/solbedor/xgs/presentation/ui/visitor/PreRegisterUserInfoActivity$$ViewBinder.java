/*
 * Wires PreRegisterUserInfoActivity to its layout. bind looks up authIV, nextBtn and the three
 * slide images from source, stores them in the activity's fields and attaches debounced listeners
 * that call the activity's handlers; unbind clears those fields again.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class PreRegisterUserInfoActivity$$ViewBinder<T extends PreRegisterUserInfoActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // authIV is looked up once, and that one view serves both the field cast and the click
        // listener.
        View view = finder.findRequiredView(source, R.id.authIV, "field 'authIV' and method 'onAuthIVClick'");
        target.authIV = (ImageView) finder.castView(view, R.id.authIV, "field 'authIV'");
        view.setOnClickListener(new PreRegisterUserInfoActivity$$ViewBinder$1(this, target));
        target.nextBtn = (View) finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onNextClick'");
        target.nextBtn.setOnClickListener(new PreRegisterUserInfoActivity$$ViewBinder$2(this, target));
        // The list keeps the order slIV1, slIV2, slIV3, which the activity relies on when it
        // indexes its photos by slide position.
        target.slIVS = ButterKnife.Finder.listOf((ImageView) finder.findRequiredView(source, R.id.slIV1, "field 'slIVS'"), (ImageView) finder.findRequiredView(source, R.id.slIV2, "field 'slIVS'"), (ImageView) finder.findRequiredView(source, R.id.slIV3, "field 'slIVS'"));
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.authIV = null;
        target.nextBtn = null;
        target.slIVS = null;
    }
}
