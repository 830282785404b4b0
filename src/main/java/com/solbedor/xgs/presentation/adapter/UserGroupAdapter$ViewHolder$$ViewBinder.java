/*
 * Binds the avatar, name, description, role icon and private-group icon of a group row into a
 * UserGroupAdapter.ViewHolder, and releases them on unbind.
 */
package com.solbedor.xgs.presentation.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class UserGroupAdapter$ViewHolder$$ViewBinder<T extends UserGroupAdapter.ViewHolder> implements ViewBinder<T> {

  @Override public void bind(Finder finder, T target, Object source) {
    // Every view is required and cast to its field type, so any view passed in must contain all
    // five ids with matching classes.
    target.avatarView = finder.castView(finder.findRequiredView(source, R.id.group_avatar, "field 'avatarView'"), R.id.group_avatar, "field 'avatarView'");
    target.groupName = finder.castView(finder.findRequiredView(source, R.id.group_name, "field 'groupName'"), R.id.group_name, "field 'groupName'");
    target.groupDesc = finder.castView(finder.findRequiredView(source, R.id.group_desc, "field 'groupDesc'"), R.id.group_desc, "field 'groupDesc'");
    // group_master_logo is the one icon that UserGroupAdapter both swaps and shows or hides by
    // role.
    target.groupMasterLogo = finder.castView(finder.findRequiredView(source, R.id.group_master_logo, "field 'groupMasterLogo'"), R.id.group_master_logo, "field 'groupMasterLogo'");
    target.imgSecret = finder.castView(finder.findRequiredView(source, R.id.imgSecret, "field 'imgSecret'"), R.id.imgSecret, "field 'imgSecret'");
  }

  @Override public void unbind(T target) {
    target.avatarView = null;
    target.groupName = null;
    target.groupDesc = null;
    target.groupMasterLogo = null;
    target.imgSecret = null;
  }
}
