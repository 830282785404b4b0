/*
 * Binds the four platform views of the share layout into OneKeyShare.platformViews in a fixed
 * order, and clears that list on unbind.
 */
package com.solbedor.xgs.domain.share;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

public class OneKeyShare$$ViewBinder<T extends OneKeyShare> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The order here gives each view its index, which OneKeyShare pairs with platformKeys.
        // Each view is required, so binding fails if the layout lacks one.
        target.platformViews = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.wxView, "field 'platformViews'"),
                (View) finder.findRequiredView(source, R.id.wxMomentsView, "field 'platformViews'"),
                (View) finder.findRequiredView(source, R.id.qqView, "field 'platformViews'"),
                (View) finder.findRequiredView(source, R.id.sinaView, "field 'platformViews'"));
    }


    @Override
    public void unbind(T target) {
        target.platformViews = null;
    }

}
