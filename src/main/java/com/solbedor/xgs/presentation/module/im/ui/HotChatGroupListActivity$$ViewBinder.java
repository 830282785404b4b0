/*
 * Binds the layout's swipeRefreshListView into HotChatGroupListActivity.refreshListView and clears
 * that field on unbind. In both steps the base binder runs first, so the fields inherited from
 * BaseActivity are handled too.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class HotChatGroupListActivity$$ViewBinder<T extends HotChatGroupListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id, so
        // the activity's layout must contain swipeRefreshListView.
        view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'refreshListView'");
        target.refreshListView = finder.castView(view, R.id.swipeRefreshListView, "field 'refreshListView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.refreshListView = null;
    }
}
