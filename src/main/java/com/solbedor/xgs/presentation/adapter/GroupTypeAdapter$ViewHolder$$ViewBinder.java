/*
 * Connects the text and layout fields of a GroupTypeAdapter row holder to an inflated
 * group_type_item row, and clears them again. bind runs through ButterKnife.bind in
 * GroupTypeAdapter.getView.
 */
package com.solbedor.xgs.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class GroupTypeAdapter$ViewHolder$$ViewBinder<T extends GroupTypeAdapter.ViewHolder> implements ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name if the row lacks either id. castView casts
     * the found view to the field's type.
     */
    @Override
    public void bind(Finder finder, T target, Object source) {

        target.groupType = finder.castView((View) finder.findRequiredView(source, R.id.group_type_text, "field 'groupType'"), R.id.group_type_text, "field 'groupType'");
        target.groupTypeLayout = finder.castView((View) finder.findRequiredView(source, R.id.groupTypeLayout, "field 'groupTypeLayout'"), R.id.groupTypeLayout, "field 'groupTypeLayout'");
    }

    /**
     * Nulls both fields set in bind.
     */
    @Override
    public void unbind(T target) {

        target.groupType = null;
        target.groupTypeLayout = null;
    }
}
