/*
 * Wires the views and click handlers of RedDenvelopePool to its fields and methods after the base
 * activity binder has done its own binding. bind looks up each required view by id in source,
 * casts it where the field has a narrower type, and stores it on the target. Three buttons get
 * debouncing click listeners that call target methods. unbind first lets the base binder clear its
 * own fields, then nulls the view fields set here.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class RedDenvelopePool$$ViewBinder<T extends RedDenvelopePool>  extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.listView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.numView, "field 'numView'");
        // numView is declared as a plain View, so it is stored without a cast.
        target.numView = view;
        view = finder.findRequiredView(source, R.id.numTV, "field 'numTV'");
        target.numTV = finder.castView(view, R.id.numTV, "field 'numTV'");
        view = finder.findRequiredView(source, R.id.shareTipView, "field 'shareTipView'");
        target.shareTipView = finder.castView(view, R.id.shareTipView, "field 'shareTipView'");
        // Click-only views are not stored on the target; the listener itself holds the target
        // reference.
        view = finder.findRequiredView(source, R.id.nextBtn, "method 'onNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onNext();
            }
        });
        view = finder.findRequiredView(source, R.id.wdzy, "method 'wdzy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.wdzy();
            }
        });
        view = finder.findRequiredView(source, R.id.thphb, "method 'thphb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.thphb();
            }
        });
    }

    /**
     * Only the view fields are cleared; the click listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.numView = null;
        target.numTV = null;
        target.shareTipView = null;
    }
}
