/*
 * Fills a GroupHead's five header fields from the inflated header layout and clears them again on
 * unbind.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class GroupTopicFragment$GroupHead$$ViewBinder<T extends GroupTopicFragment.GroupHead> implements ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from the layout and names the field in its
        // message, and castView checks the view class, so a layout that lacks group_img or holds
        // another view type fails at bind time rather than later.
        target.groupIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.group_img, "field 'groupIv'"), R.id.group_img, "field 'groupIv'");
        target.groupNameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.group_name, "field 'groupNameText'"), R.id.group_name, "field 'groupNameText'");
        target.groupDescText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.group_dis, "field 'groupDescText'"), R.id.group_dis, "field 'groupDescText'");
        target.memberNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.memberNumTv, "field 'memberNumTv'"), R.id.memberNumTv, "field 'memberNumTv'");
        target.topicNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topicNumTv, "field 'topicNumTv'"), R.id.topicNumTv, "field 'topicNumTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field releases the view references; a later bindGroup call would then fail
        // on the cleared fields.
        target.groupIv = null;
        target.groupNameText = null;
        target.groupDescText = null;
        target.memberNumTv = null;
        target.topicNumTv = null;
    }
}
