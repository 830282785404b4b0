/*
 * Fills the four view fields of a RecommendSheYouAdapter.RecommendSheYouViewHolder from its item
 * view and nulls them on unbind.
 */
package com.solbedor.xgs.presentation.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class RecommendSheYouAdapter$RecommendSheYouViewHolder$$ViewBinder<T extends RecommendSheYouAdapter.RecommendSheYouViewHolder> implements ViewBinder<T> {

  @Override public void bind(Finder finder, T target, Object source) {
    // Each lookup requires the id to be present and casts the view to the field's type, so the
    // view must hold checkbox, avatarIv, rcResonTV and nameTv with matching view classes.
    target.checkBox = finder.castView(finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'"), R.id.checkbox, "field 'checkBox'");
    target.avatarIv = finder.castView(finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'"), R.id.avatarIv, "field 'avatarIv'");
    target.rcResonTV = finder.castView(finder.findRequiredView(source, R.id.rcResonTV, "field 'rcResonTV'"), R.id.rcResonTV, "field 'rcResonTV'");
    // The nameTv view lands in the nickname field.
    target.nickname = finder.castView(finder.findRequiredView(source, R.id.nameTv, "field 'nickname'"), R.id.nameTv, "field 'nickname'");
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
    target.avatarIv = null;
    target.rcResonTV = null;
    target.nickname = null;
  }
}
