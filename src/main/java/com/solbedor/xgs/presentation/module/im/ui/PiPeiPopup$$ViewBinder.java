/*
 * Binds the six views of the match popup layout into PiPeiPopup's fields. Clicks on the refresh
 * text, root view and add-tags text are routed to onRefresh, onRootView and toAdd. unbind releases
 * the field references.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class PiPeiPopup$$ViewBinder<T extends PiPeiPopup> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.containerView, "field 'containerView'");
        target.containerView = finder.castView(view, R.id.containerView, "field 'containerView'");
        view = finder.findRequiredView(source, R.id.refresh_match_data, "field 'refreshView' and method 'onRefresh'");
        target.refreshView = finder.castView(view, R.id.refresh_match_data, "field 'refreshView'");
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap does not send two match requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
        view = finder.findRequiredView(source, R.id.loading_progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.loading_progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onRootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
        // Any click that reaches rootView dismisses the popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRootView();
            }
        });
        view = finder.findRequiredView(source, R.id.oTV, "field 'oTV'");
        target.oTV = finder.castView(view, R.id.oTV, "field 'oTV'");
        view = finder.findRequiredView(source, R.id.toAddTV, "field 'toAddTV' and method 'toAdd'");
        target.toAddTV = finder.castView(view, R.id.toAddTV, "field 'toAddTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAdd();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.containerView = null;
        target.refreshView = null;
        target.progressBar = null;
        target.rootView = null;
        target.oTV = null;
        target.toAddTV = null;
    }
}
