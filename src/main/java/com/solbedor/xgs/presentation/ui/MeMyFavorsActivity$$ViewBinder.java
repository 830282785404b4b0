/*
 * Binds the favorites screen's refresh list, empty-state container and its text to
 * MeMyFavorsActivity after the base binder runs, and nulls all three on unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MeMyFavorsActivity$$ViewBinder<T extends MeMyFavorsActivity> extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.swipeRefreshListView, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.noDataLayout, "field 'nodataView'");
		// nodataView is typed as a plain View, so it is assigned directly without castView.
		target.nodataView = view;
		view = finder.findRequiredView(source, R.id.noDataText, "field 'nodataText'");
		target.nodataText = finder.castView(view, R.id.noDataText, "field 'nodataText'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.mListView = null;
		target.nodataView = null;
		target.nodataText = null;
	}
}
