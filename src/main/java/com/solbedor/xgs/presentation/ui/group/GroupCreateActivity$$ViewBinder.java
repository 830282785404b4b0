/*
 * Binds GroupCreateActivity's view fields and click handlers through ButterKnife. bind first runs
 * the base binder. It then looks up each required view in source, casts it to the field's type and
 * stores it on the activity. Six click-only views get debouncing listeners that forward the tapped
 * view to the matching activity method. unbind runs the base unbind and then clears the ten view
 * fields that bind assigned.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

/**
 * The type parameter lets the same binder serve GroupCreateActivity or any subclass, and the base
 * binder handles whatever BaseActivity itself binds.
 */
public class GroupCreateActivity$$ViewBinder<T extends GroupCreateActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    // The base binding runs before the subclass fields are assigned, so the inherited views are in
    // place first.
    super.bind(finder, target, source);

    // The click-only views are held in this one reusable local rather than stored on the activity,
    // so only their listeners outlive this method.
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the inflated
    // layout. castView then casts to the field's declared type, so an id pointing at the wrong
    // widget type fails here rather than later.
    target.groupName = finder.castView((View) finder.findRequiredView(source, R.id.group_name, "field 'groupName'"), R.id.group_name, "field 'groupName'");
    target.groupDesc = finder.castView((View) finder.findRequiredView(source, R.id.group_desc, "field 'groupDesc'"), R.id.group_desc, "field 'groupDesc'");
    target.permissionNormalText = finder.castView((View) finder.findRequiredView(source, R.id.group_permission_normal_text, "field 'permissionNormalText'"), R.id.group_permission_normal_text, "field 'permissionNormalText'");
    target.permissionRequestText = finder.castView((View) finder.findRequiredView(source, R.id.group_permission_request_text, "field 'permissionRequestText'"), R.id.group_permission_request_text, "field 'permissionRequestText'");
    target.permissionRefuseText = finder.castView((View) finder.findRequiredView(source, R.id.group_permission_refuse_text, "field 'permissionRefuseText'"), R.id.group_permission_refuse_text, "field 'permissionRefuseText'");
    target.permissionNormalImg = finder.castView((View) finder.findRequiredView(source, R.id.group_permission_normal_img, "field 'permissionNormalImg'"), R.id.group_permission_normal_img, "field 'permissionNormalImg'");
    target.permissionRequestImg = finder.castView((View) finder.findRequiredView(source, R.id.group_permission_request_img, "field 'permissionRequestImg'"), R.id.group_permission_request_img, "field 'permissionRequestImg'");
    target.permissionRefuseImg = finder.castView((View) finder.findRequiredView(source, R.id.group_permission_refuse_img, "field 'permissionRefuseImg'"), R.id.group_permission_refuse_img, "field 'permissionRefuseImg'");
    target.addGroupLogo = finder.castView((View) finder.findRequiredView(source, R.id.add_group_logo, "field 'addGroupLogo'"), R.id.add_group_logo, "field 'addGroupLogo'");
    target.echangeBtn = finder.castView((View) finder.findRequiredView(source, R.id.apply_photo_echange_btn, "field 'echangeBtn'"), R.id.apply_photo_echange_btn, "field 'echangeBtn'");
    view = finder.findRequiredView(source, R.id.clear_group_name, "method 'onClickClearName'");
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClickClearName(v);
      }
    });
    view = finder.findRequiredView(source, R.id.permission_normal_layout, "method 'onClickPermissionNormal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClickPermissionNormal(v);
      }
    });
    view = finder.findRequiredView(source, R.id.permission_request_layout, "method 'onClickPermissionRequest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClickPermissionRequest(v);
      }
    });
    view = finder.findRequiredView(source, R.id.permission_refuse_layout, "method 'onClickPermissionRefuse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClickPermissionRefuse(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_photo_layout, "method 'onClickAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClickAvatar(v);
      }
    });
    // This is the submit button; its handler validates the form and sends the create request.
    view = finder.findRequiredView(source, R.id.to_add_group, "method 'onClickAddGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClickAddGroup(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The base unbind runs first, mirroring the order used in bind.
    super.unbind(target);

    // Only the fields are nulled. The listeners set in bind stay attached to their views, and any
    // later use of these fields on the activity would hit null.
    target.groupName = null;
    target.groupDesc = null;
    target.permissionNormalText = null;
    target.permissionRequestText = null;
    target.permissionRefuseText = null;
    target.permissionNormalImg = null;
    target.permissionRequestImg = null;
    target.permissionRefuseImg = null;
    target.addGroupLogo = null;
    target.echangeBtn = null;
  }
}
