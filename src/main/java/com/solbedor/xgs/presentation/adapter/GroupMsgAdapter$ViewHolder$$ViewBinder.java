/*
 * Connects each view field of a GroupMsgAdapter row holder to the matching child of an inflated
 * group_msg_item row, and clears those fields again. ButterKnife.bind(holder, row) in
 * GroupMsgAdapter.getView reaches bind here, so the holder's fields are set before getView writes
 * to them.
 */
package com.solbedor.xgs.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class GroupMsgAdapter$ViewHolder$$ViewBinder<T extends GroupMsgAdapter.ViewHolder> implements ViewBinder<T> {


    /**
     * Each findRequiredView looks the id up in source and fails with the quoted field description
     * if the row lacks that child. castView then casts the found view to the field's declared
     * type.
     */
    @Override
    public void bind(Finder finder, T target, Object source) {


        target.avatarView = finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'avatarView'"), R.id.user_avatar, "field 'avatarView'");
        target.nickname = finder.castView((View) finder.findRequiredView(source, R.id.nickname, "field 'nickname'"), R.id.nickname, "field 'nickname'");
        target.requestCon = finder.castView((View) finder.findRequiredView(source, R.id.requestCon, "field 'requestCon'"), R.id.requestCon, "field 'requestCon'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.itemLayout = finder.castView((View) finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'"), R.id.item_layout, "field 'itemLayout'");
        // The two button fields are declared as plain View, so the found view is assigned without
        // castView.
        target.agreeBtn = (View) finder.findRequiredView(source, R.id.btnApprove, "field 'agreeBtn'");
        target.refuseBtn = (View) finder.findRequiredView(source, R.id.btnRefuse, "field 'refuseBtn'");
    }


    /**
     * Nulls every field set in bind, so the holder stops referring to the row's views.
     */
    @Override
    public void unbind(T target) {

        target.avatarView = null;
        target.nickname = null;
        target.requestCon = null;
        target.time = null;
        target.itemLayout = null;
        target.agreeBtn = null;
        target.refuseBtn = null;
    }
}
