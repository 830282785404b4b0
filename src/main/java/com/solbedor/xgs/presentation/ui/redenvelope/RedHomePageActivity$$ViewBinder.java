/*
 * Wires the red-envelope home screen's layout views into fields of RedHomePageActivity and routes
 * their clicks to the activity's handler methods. bind runs the base binder first. It then looks
 * up each id in source through the finder, casts the view to the field's declared type and, where
 * a handler exists, attaches a debouncing click listener that calls back into the same target.
 * unbind undoes only the field assignments, after the base class clears its own. The binder holds
 * no state of its own; every reference lives on the target activity.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

/**
 * Generic over T so that subclasses of RedHomePageActivity reuse the same bindings. Each listener
 * captures the final target and calls back into it.
 */
public class RedHomePageActivity$$ViewBinder<T extends RedHomePageActivity> extends BaseActivity$$ViewBinder<T> {



    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings come first, so fields declared on BaseActivity are filled before this
        // class's views are looked up.
        super.bind(finder, target, source);
        View view;
        // findRequiredView requires the id to be present in source. The description string only
        // names the field or method in the error raised when the view is missing, and castView
        // uses it the same way when the view's class does not match.
        view = (View) finder.findRequiredView(source, R.id.patchNumTV, "field 'mPatchNumTV'");
        target.mPatchNumTV = (TextView) finder.castView(view, R.id.patchNumTV, "field 'mPatchNumTV'");

        view = (View) finder.findRequiredView(source, R.id.cwdrNumTV, "field 'mCwdrNumTV'");
        target.mCwdrNumTV = (TextView) finder.castView(view, R.id.cwdrNumTV, "field 'mCwdrNumTV'");

        view = (View) finder.findRequiredView(source, R.id.cwdrNumView, "field 'mCwdrNumView'");
        target.mCwdrNumView = (FrameLayout) finder.castView(view, R.id.cwdrNumView, "field 'mCwdrNumView'");

        view = (View) finder.findRequiredView(source, R.id.grxxNumTV, "field 'mGrxxNumTV'");
        target.mGrxxNumTV = (TextView) finder.castView(view, R.id.grxxNumTV, "field 'mGrxxNumTV'");

        view = (View) finder.findRequiredView(source, R.id.grxxNumView, "field 'mGrxxNumView'");
        target.mGrxxNumView = (FrameLayout) finder.castView(view, R.id.grxxNumView, "field 'mGrxxNumView'");

        view = (View) finder.findRequiredView(source, R.id.txshTV, "field 'txshTV'");
        target.txshTV = (TextView) finder.castView(view, R.id.txshTV, "field 'txshTV'");

        // rzstatusIV, authTV and bottomView all dispatch to onAuthTV with the clicked view, so the
        // activity can tell them apart by id.
        view = (View) finder.findRequiredView(source, R.id.rzstatusIV, "field 'rzstatusIV' and method 'onAuthTV'");
        target.rzstatusIV = (ImageView) finder.castView(view, R.id.rzstatusIV, "field 'rzstatusIV'");
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted re-enable, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAuthTV(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.headIV, "field 'headIV' and method 'onHead'");
        target.headIV = (ImageView) finder.castView(view, R.id.headIV, "field 'headIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHead();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.authTV, "field 'authTV' and method 'onAuthTV'");
        target.authTV = (TextView) finder.castView(view, R.id.authTV, "field 'authTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAuthTV(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.xxxTV, "field 'xxxTV'");
        target.xxxTV = (TextView) finder.castView(view, R.id.xxxTV, "field 'xxxTV'");

        view = (View) finder.findRequiredView(source, R.id.bottomView, "field 'bottomView' and method 'onAuthTV'");
        // bottomView is declared as a plain View, so it is assigned without a castView type check.
        target.bottomView = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAuthTV(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.ckNumTV, "field 'ckNumTv'");
        target.ckNumTv = (TextView) finder.castView(view, R.id.ckNumTV, "field 'ckNumTv'");

        view = (View) finder.findRequiredView(source, R.id.numTV, "field 'numTV'");
        target.numTV = (TextView) finder.castView(view, R.id.numTV, "field 'numTV'");

        // From here on the views serve only as click targets and are not stored on the activity,
        // which is why unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.cwdr, "method 'cwdr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cwdr();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.wcdr, "method 'wcdr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wcdr();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bjgrxx, "method 'bjgrxx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bjgrxx();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.thphb, "method 'thphb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.thphb();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.rhtsml, "method 'rhtsml'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rhtsml();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.backView, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields assigned in bind are set to null; the click listeners stay attached to
        // their views.
        super.unbind(target);
        target.mPatchNumTV = null;
        target.mCwdrNumTV = null;
        target.mCwdrNumView = null;
        target.mGrxxNumTV = null;
        target.mGrxxNumView = null;
        target.txshTV = null;
        target.rzstatusIV = null;
        target.headIV = null;
        target.authTV = null;
        target.xxxTV = null;
        target.bottomView = null;
        target.ckNumTv = null;
        target.numTV = null;

    }
}
