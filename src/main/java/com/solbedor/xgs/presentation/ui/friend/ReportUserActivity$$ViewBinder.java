/*
 * Binds the six report-category image buttons of ReportUserActivity. After the base binder, each
 * required view is looked up by id and cast into the matching activity field, and unbind sets all
 * six fields back to null. findRequiredView throws, naming the quoted field, when an id is absent,
 * so the layout must contain all six.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

public class ReportUserActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.friend.ReportUserActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base class bindings are applied before this class's own views are looked up.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.sq_switch_btn, "field 'sqSwitchBtn'");
        target.sqSwitchBtn = finder.castView(view, R.id.sq_switch_btn, "field 'sqSwitchBtn'");
        view = finder.findRequiredView(source, R.id.qz_switch_btn, "field 'qzSwitchBtn'");
        target.qzSwitchBtn = finder.castView(view, R.id.qz_switch_btn, "field 'qzSwitchBtn'");
        view = finder.findRequiredView(source, R.id.sr_switch_btn, "field 'srSwitchBtn'");
        target.srSwitchBtn = finder.castView(view, R.id.sr_switch_btn, "field 'srSwitchBtn'");
        view = finder.findRequiredView(source, R.id.gg_switch_btn, "field 'ggSwitchBtn'");
        target.ggSwitchBtn = finder.castView(view, R.id.gg_switch_btn, "field 'ggSwitchBtn'");
        view = finder.findRequiredView(source, R.id.wr_switch_btn, "field 'wrSwitchBtn'");
        target.wrSwitchBtn = finder.castView(view, R.id.wr_switch_btn, "field 'wrSwitchBtn'");
        view = finder.findRequiredView(source, R.id.qt_switch_btn, "field 'qtSwitchBtn'");
        target.qtSwitchBtn = finder.castView(view, R.id.qt_switch_btn, "field 'qtSwitchBtn'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the fields are cleared; the click listeners that the activity set on these views
        // are left in place.
        target.sqSwitchBtn = null;
        target.qzSwitchBtn = null;
        target.srSwitchBtn = null;
        target.ggSwitchBtn = null;
        target.wrSwitchBtn = null;
        target.qtSwitchBtn = null;
    }
}
