/*
 * Assigns the ten view fields of GroupMemberUserListAdapter.ViewHolder from an inflated member
 * row, and clears them. Each lookup in bind needs the id to exist in the source view and the view
 * to match the field's type. A layout edit that removes or retypes one of these views therefore
 * fails when the row is first bound, not when it is filled later. unbind nulls all ten fields, so
 * the holder stops referring to the row's views.
 */
package com.solbedor.xgs.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.AvatarImageView;

public class GroupMemberUserListAdapter$ViewHolder$$ViewBinder<T extends GroupMemberUserListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.userFace = (AvatarImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_face, "field 'userFace'"), R.id.user_face, "field 'userFace'");
        target.userName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_nickname, "field 'userName'"), R.id.user_nickname, "field 'userName'");
        // The three LinearLayout fields are the tag backgrounds whose drawables the adapter swaps
        // per gender, marriage and occupation. Their text and icon children are bound separately
        // below.
        target.userGenderBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_gender_bg, "field 'userGenderBg'"), R.id.user_gender_bg, "field 'userGenderBg'");
        target.userMarriageBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_marriage_bg, "field 'userMarriageBg'"), R.id.user_marriage_bg, "field 'userMarriageBg'");
        target.userOccuBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_occu_bg, "field 'userOccuBg'"), R.id.user_occu_bg, "field 'userOccuBg'");
        target.userGender = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_gender, "field 'userGender'"), R.id.user_gender, "field 'userGender'");
        target.userAge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_age, "field 'userAge'"), R.id.user_age, "field 'userAge'");
        target.userMarriage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_marriage, "field 'userMarriage'"), R.id.user_marriage, "field 'userMarriage'");
        target.userOccu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_occu, "field 'userOccu'"), R.id.user_occu, "field 'userOccu'");
        target.userRoleImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_role_img, "field 'userRoleImg'"), R.id.user_role_img, "field 'userRoleImg'");
    }

    @Override
    public void unbind(T target) {
        // Only the holder's references are dropped; the views themselves are left unchanged.
        target.userFace = null;
        target.userName = null;
        target.userGenderBg = null;
        target.userMarriageBg = null;
        target.userOccuBg = null;
        target.userGender = null;
        target.userAge = null;
        target.userMarriage = null;
        target.userOccu = null;
        target.userRoleImg = null;
    }
}
