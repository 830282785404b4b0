/*
 * Binds MeAlbumActivity's photo grid and empty-state layout to their views after the base binder
 * has bound its own fields, and clears both references on unbind so the activity stops holding the
 * views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MeAlbumActivity$$ViewBinder<T extends MeAlbumActivity> extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		// The myGridView field takes the view with id myPhoto; the string names the field for the
		// error raised when the view is missing.
		view = finder.findRequiredView(source, R.id.myPhoto, "field 'myGridView'");
		target.myGridView = finder.castView(view, R.id.myPhoto, "field 'myGridView'");
		view = finder.findRequiredView(source, R.id.noPicLayout, "field 'noPicLayout'");
		target.noPicLayout = finder.castView(view, R.id.noPicLayout, "field 'noPicLayout'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.myGridView = null;
		target.noPicLayout = null;
	}
}
