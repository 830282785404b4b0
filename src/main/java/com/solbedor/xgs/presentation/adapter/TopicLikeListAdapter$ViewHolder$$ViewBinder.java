/*
 * Copies the avatar, name, gender and occupation views of a like-list row into a
 * TopicLikeListAdapter.ViewHolder and nulls them on unbind.
 */
package com.solbedor.xgs.presentation.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class TopicLikeListAdapter$ViewHolder$$ViewBinder<T extends TopicLikeListAdapter.ViewHolder> implements ViewBinder<T> {

  @Override public void bind(Finder finder, T target, Object source) {
    // Casts go to the field types, so user_face must be an AvatarImageView and user_gender an
    // ImageView, or the cast fails.
    target.userFace = finder.castView(finder.findRequiredView(source, R.id.user_face, "field 'userFace'"), R.id.user_face, "field 'userFace'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_nickname, "field 'userName'"), R.id.user_nickname, "field 'userName'");
    target.userGender = finder.castView(finder.findRequiredView(source, R.id.user_gender, "field 'userGender'"), R.id.user_gender, "field 'userGender'");
    target.userOccu = finder.castView(finder.findRequiredView(source, R.id.user_occu, "field 'userOccu'"), R.id.user_occu, "field 'userOccu'");
  }

  /**
   * After unbind the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.userFace = null;
    target.userName = null;
    target.userGender = null;
    target.userOccu = null;
  }
}
