/*
 * Connects the five view fields of a GroupMutiMsgAdapter row holder to the children of an inflated
 * row, and clears them again. ButterKnife.bind in GroupMutiMsgAdapter.getView reaches bind, which
 * sets the fields the adapter writes to right after.
 */
package com.solbedor.xgs.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class GroupMutiMsgAdapter$ViewHolder$$ViewBinder<T extends GroupMutiMsgAdapter.ViewHolder> implements ViewBinder<T> {
    /**
     * A row missing any of these ids makes findRequiredView fail, naming the field in the quoted
     * description. castView casts each found view to the field's type.
     */
    @Override
    public void bind(Finder finder, T target, Object source) {


        target.checkbox = finder.castView((View) finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'"), R.id.checkbox, "field 'checkbox'");
        target.avatarView = finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'avatarView'"), R.id.user_avatar, "field 'avatarView'");
        target.nickname = finder.castView((View) finder.findRequiredView(source, R.id.nickname, "field 'nickname'"), R.id.nickname, "field 'nickname'");
        target.requestCon = finder.castView((View) finder.findRequiredView(source, R.id.requestCon, "field 'requestCon'"), R.id.requestCon, "field 'requestCon'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");

    }

    /**
     * Nulls all five fields set in bind.
     */
    @Override
    public void unbind(T target) {

        target.checkbox = null;
        target.avatarView = null;
        target.nickname = null;
        target.requestCon = null;
        target.time = null;
    }


}
