/*
 * Attaches a GroupTopicFragment to its layout. bind lets the base binder attach the shared views
 * first, then requires the swipeRefreshListView and stores it in mListView, and hooks the addTopic
 * view to a debounced listener that calls onClickEdit.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class GroupTopicFragment$$ViewBinder<T extends GroupTopicFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mListView = (SwipeRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'mListView'"), R.id.swipeRefreshListView, "field 'mListView'");
        ((View) finder.findRequiredView(source, R.id.addTopic, "method 'onClickEdit'")).setOnClickListener(new GroupTopicFragment$$ViewBinder$1(this, target));
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Unbind clears only the list reference; the click listener stays on the view.
        target.mListView = null;
    }
}
