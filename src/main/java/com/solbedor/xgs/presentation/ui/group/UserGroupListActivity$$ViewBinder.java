/*
 * ButterKnife view binding for UserGroupListActivity. bind first runs the base activity's
 * bindings, then looks up each required view by id in source and stores it in the target's field.
 * unbind clears the same fields after the base class does, so the activity no longer holds the
 * views. findRequiredView fails when an id is absent, naming the quoted field in its message.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

public class UserGroupListActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.group.UserGroupListActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'");
        target.noDataLayout = finder.castView(view, R.id.noDataLayout, "field 'noDataLayout'");
        view = finder.findRequiredView(source, R.id.noDataText, "field 'noDataText'");
        target.noDataText = finder.castView(view, R.id.noDataText, "field 'noDataText'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        // loadingView is kept as a plain View, so no cast is needed.
        target.loadingView = view;
        // The swipeRefreshListView id fills the field named xListView.
        view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'");
        target.xListView = finder.castView(view, R.id.swipeRefreshListView, "field 'xListView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.noDataLayout = null;
        target.noDataText = null;
        target.loadingView = null;
        target.xListView = null;
    }
}
