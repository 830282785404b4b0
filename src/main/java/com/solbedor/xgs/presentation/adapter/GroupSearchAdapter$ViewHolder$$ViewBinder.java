/*
 * Connects the four view fields of a GroupSearchAdapter row holder to an inflated
 * group_search_item row, and clears them again. GroupSearchAdapter.getView calls ButterKnife.bind,
 * which reaches bind here before the holder is stored as the row tag.
 */
package com.solbedor.xgs.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class GroupSearchAdapter$ViewHolder$$ViewBinder<T extends GroupSearchAdapter.ViewHolder> implements ViewBinder<T> {
    /**
     * Each id must exist in the row, or findRequiredView fails with the field named in its
     * description. castView casts the view to the field's type.
     */
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.groupImg = finder.castView((View) finder.findRequiredView(source, R.id.groupImg, "field 'groupImg'"), R.id.groupImg, "field 'groupImg'");
        target.groupName = finder.castView((View) finder.findRequiredView(source, R.id.groupName, "field 'groupName'"), R.id.groupName, "field 'groupName'");
        target.groupDesc = finder.castView((View) finder.findRequiredView(source, R.id.groupDesc, "field 'groupDesc'"), R.id.groupDesc, "field 'groupDesc'");
        target.imgSecret = finder.castView((View) finder.findRequiredView(source, R.id.imgSecret, "field 'imgSecret'"), R.id.imgSecret, "field 'imgSecret'");

    }

    /**
     * Nulls all four fields set in bind.
     */
    @Override
    public void unbind(T target) {

        target.groupImg = null;
        target.groupName = null;
        target.groupDesc = null;
        target.imgSecret = null;
    }
}
