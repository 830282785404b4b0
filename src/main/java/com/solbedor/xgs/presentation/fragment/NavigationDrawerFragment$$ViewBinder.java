/*
 * Connects a NavigationDrawerFragment to its inflated layout. bind looks up each required view in
 * source, stores the image and text views in the fragment's fields, attaches one debouncing
 * listener per clickable row, and gathers seven rows into the ripples list. unbind nulls those
 * fields so the fragment stops pointing at views after teardown. Both methods defer first to the
 * BaseFragment binder, and bind must run before any bound field is read.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;

public class NavigationDrawerFragment$$ViewBinder<T extends NavigationDrawerFragment>
        extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error, so it must stay in step with the field name.
        view = finder.findRequiredView(source, R.id.headIv, "field 'headIV'");
        // castView converts the found view to the field's declared type, here ImageView, and
        // reports the same description if the view is of another type.
        target.headIV = finder.castView(view, R.id.headIv, "field 'headIV'");

        view = finder.findRequiredView(source, R.id.userNameIV, "field 'userNameIV'");
        target.userNameIV = finder.castView(view, R.id.userNameIV, "field 'userNameIV'");

        view = finder.findRequiredView(source, R.id.topicNum, "field 'topicNum'");
        target.topicNum = finder.castView(view, R.id.topicNum, "field 'topicNum'");

        view = finder.findRequiredView(source, R.id.friendNum, "field 'friendNum'");
        target.friendNum = finder.castView(view, R.id.friendNum, "field 'friendNum'");

        view = finder.findRequiredView(source, R.id.photoNum, "field 'photoNum'");
        target.photoNum = finder.castView(view, R.id.photoNum, "field 'photoNum'");

        view = finder.findRequiredView(source, R.id.groupNum, "field 'groupNum'");
        target.groupNum = finder.castView(view, R.id.groupNum, "field 'groupNum'");

        // Each row gets its own listener class holding the same target, and the id here must match
        // the @OnClick id on the fragment method so the tap reaches the right handler.
        view = finder.findRequiredView(source, R.id.setting, "method 'onClickSetting'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$1(this, target));
        view = finder.findRequiredView(source, R.id.userHead, "method 'onClickUserDetail'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$2(this, target));
        view = finder.findRequiredView(source, R.id.userTopic, "method 'onClickUserTopic'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$3(this, target));
        view = finder.findRequiredView(source, R.id.userPhoto, "method 'onClickUserPhoto'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$4(this, target));
        view = finder.findRequiredView(source, R.id.userGroup, "method 'onClickUserGroup'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$5(this, target));
        view = finder.findRequiredView(source, R.id.userWallet, "method 'onClickUserWallet'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$6(this, target));
        view = finder.findRequiredView(source, R.id.userFriend, "method 'onClickUserFriend'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$7(this, target));
        view = finder.findRequiredView(source, R.id.wxInvite, "method 'onclickWxyq'");
        view.setOnClickListener(new NavigationDrawerFragment$$ViewBinder$8(this, target));

        // These rows are looked up again instead of reusing the views above, and the list keeps
        // exactly this order, which matches the id array in the fragment's @Bind.
        target.ripples = finder.listOf(
                (View) finder.findRequiredView(source, R.id.setting, "field 'ripples'"),
                (View) finder.findRequiredView(source, R.id.userTopic, "field 'ripples'"),
                (View) finder.findRequiredView(source, R.id.userFriend, "field 'ripples'"),
                (View) finder.findRequiredView(source, R.id.userGroup, "field 'ripples'"),
                (View) finder.findRequiredView(source, R.id.userPhoto, "field 'ripples'"),
                (View) finder.findRequiredView(source, R.id.wxInvite, "field 'ripples'"),
                (View) finder.findRequiredView(source, R.id.userWallet, "field 'ripples'")
        );
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared: the listeners set in bind stay on their views, so each view
        // still refers to target through its listener.
        super.unbind(target);
        target.headIV = null;
        target.userNameIV = null;
        target.topicNum = null;
        target.friendNum = null;
        target.photoNum = null;
        target.groupNum = null;
        target.ripples = null;
    }
}
