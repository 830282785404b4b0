/*
 * Binds the recommend screen's views into a RecommendFragment. bind first lets the base binder
 * fill its own fields, then looks up each required view by resource id in the source and stores it
 * in the matching target field. unbind runs the base step and then clears the same eight fields to
 * null, so the fragment keeps no view references after release.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;

/**
 * @description: 推荐
 *
 */
public class RecommendFragment$$ViewBinder<T extends RecommendFragment>
    extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the given field description if the id is missing from the
        // layout. castView then turns the plain View into the field's declared type.
        target.mCardStack = finder.castView((View) finder.findRequiredView(source, R.id.container,
                "field 'mCardStack'"), R.id.container, "field 'mCardStack'");
        // Fields declared as plain View need only a cast, with no castView step.
        target.leidaView = (View) finder.findRequiredView(source, R.id.recommend_leida_ll,
                "field 'leidaView'");
        target.failView = (View) finder.findRequiredView(source, R.id.loadFailView,
                "field 'failView'");
        target.likeIV = finder.castView((View) finder.findRequiredView(source, R.id.likeIV,
                "field 'likeIV'"), R.id.likeIV, "field 'likeIV'");
        target.unlikeIV = finder.castView((View) finder.findRequiredView(source, R.id.unlikeIV,
                "field 'unlikeIV'"), R.id.unlikeIV, "field 'unlikeIV'");
        target.currentIndexTV = finder.castView((View) finder.findRequiredView(source, R.id.currentIndexTV,
                "field 'currentIndexTV'"), R.id.currentIndexTV, "field 'currentIndexTV'");
        target.countTV = finder.castView((View) finder.findRequiredView(source, R.id.countTV,
                        "field 'countTV'"), R.id.countTV, "field 'countTV'");
        target.indexView = (View) finder.findRequiredView(source, R.id.indexView,
                        "field 'indexView'");
    }

    @Override public void unbind(T target) {
        // The base fields are cleared first, then this class's fields, mirroring the order used in
        // bind.
        super.unbind(target);
        target.mCardStack = null;
        target.leidaView = null;
        target.failView = null;
        target.likeIV = null;
        target.unlikeIV = null;
        target.currentIndexTV = null;
        target.countTV = null;
        target.indexView = null;
    }
}
