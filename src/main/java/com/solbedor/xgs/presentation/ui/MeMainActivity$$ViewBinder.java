/*
 * Binds MeMainActivity's avatar, nickname and four counter views, and attaches click handlers to
 * seven rows, each forwarding to one activity method. Every handler is a ButterKnife
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind clears only the six view
 * fields, so the listeners stay on the views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MeMainActivity$$ViewBinder<T extends MeMainActivity> extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		// Each required view is looked up in source and cast to the field's type; the string names
		// the field for the error raised if the id is missing.
		view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
		target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
		view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
		target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
		view = finder.findRequiredView(source, R.id.topicNum, "field 'topicNum'");
		target.topicNum = finder.castView(view, R.id.topicNum, "field 'topicNum'");
		view = finder.findRequiredView(source, R.id.friendNum, "field 'friendNum'");
		target.friendNum = finder.castView(view, R.id.friendNum, "field 'friendNum'");
		view = finder.findRequiredView(source, R.id.photoNum, "field 'photoNum'");
		target.photoNum = finder.castView(view, R.id.photoNum, "field 'photoNum'");
		view = finder.findRequiredView(source, R.id.groupNum, "field 'groupNum'");
		target.groupNum = finder.castView(view, R.id.groupNum, "field 'groupNum'");
		// Row views are not kept as fields: the local view variable is reused, and only the
		// listener refers to target.
		view = finder.findRequiredView(source, R.id.userHead, "method 'onClickUserDetail'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClickUserDetail();
			}
		});
		view = finder.findRequiredView(source, R.id.userTopic, "method 'onClickUserTopic'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClickUserTopic();
			}
		});
		view = finder.findRequiredView(source, R.id.userPhoto, "method 'onClickUserPhoto'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClickUserPhoto();
			}
		});
		view = finder.findRequiredView(source, R.id.userGroup, "method 'onClickUserGroup'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClickUserGroup();
			}
		});
		view = finder.findRequiredView(source, R.id.userFriend, "method 'onClickUserFriend'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClickUserFriend();
			}
		});
		// Same pattern: the wxInvite row calls onclickWxyq.
		view = finder.findRequiredView(source, R.id.wxInvite, "method 'onclickWxyq'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onclickWxyq();
			}
		});
		view = finder.findRequiredView(source, R.id.setting, "method 'onClickSetting'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClickSetting();
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// Only field references are cleared; the listeners set in bind remain attached.
		target.avatar = null;
		target.nickname = null;
		target.topicNum = null;
		target.friendNum = null;
		target.photoNum = null;
		target.groupNum = null;
	}
}
