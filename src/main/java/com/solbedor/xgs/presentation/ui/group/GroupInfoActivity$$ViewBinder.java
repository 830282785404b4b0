/*
 * Wires GroupInfoActivity's views for ButterKnife. bind looks up each required view by id in
 * source, casts it to the field's type and stores it, then attaches one of six debouncing listener
 * classes to the clickable views so taps reach the activity's handlers. unbind undoes the field
 * part by nulling each reference. Both call the BaseActivity binder first, so base-class views are
 * handled before this class's.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

/**
 * T is bounded by GroupInfoActivity so bind and unbind can write its package-private fields
 * directly.
 */
public class GroupInfoActivity$$ViewBinder<T extends GroupInfoActivity>
    extends BaseActivity$$ViewBinder<T>
{

    public GroupInfoActivity$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source)
    {
        // Runs first, so base-class fields are bound before any lookup here; a missing required
        // view throws before later fields are set.
        super.bind(finder, activity, source);
        // findRequiredView throws if the id is absent from source, and castView throws if the view
        // is not the field's type; the quoted text only feeds those error messages.
        activity.groupIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.group_img, "field 'groupIv'"), R.id.group_img, "field 'groupIv'");
        activity.groupNameText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.group_name, "field 'groupNameText'"), R.id.group_name, "field 'groupNameText'");
        activity.groupDescText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.group_dis, "field 'groupDescText'"), R.id.group_dis, "field 'groupDescText'");
        activity.memberNumTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.memberNumTv, "field 'memberNumTv'"), R.id.memberNumTv, "field 'memberNumTv'");
        activity.topicNumTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.topicNumTv, "field 'topicNumTv'"), R.id.topicNumTv, "field 'topicNumTv'");
        activity.memberNumTv1 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.memberNumTv1, "field 'memberNumTv1'"), R.id.memberNumTv1, "field 'memberNumTv1'");
        // The exit button is looked up once, and that same view both fills btnExitGroup and gets
        // the listener that calls onExitGroup; the description names both uses so an error points
        // at either.
        View view = (View)finder.findRequiredView(source, R.id.btn_exit_group, "field 'btnExitGroup' and method 'onExitGroup'");
        activity.btnExitGroup = (Button)finder.castView(view, R.id.btn_exit_group, "field 'btnExitGroup'");
        view.setOnClickListener(new GroupInfoActivity$$ViewBinder$1(this, activity));
        activity.joinPermissionText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.join_permission_text, "field 'joinPermissionText'"), R.id.join_permission_text, "field 'joinPermissionText'");
        View view1 = (View)finder.findRequiredView(source, R.id.join_permission_layout, "field 'joinPermissionLayout' and method 'onJoinPermission'");
        activity.joinPermissionLayout = (FrameLayout)finder.castView(view1, R.id.join_permission_layout, "field 'joinPermissionLayout'");
        view1.setOnClickListener(new GroupInfoActivity$$ViewBinder$2(this, activity));
        activity.qzTypeTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.qzTypeTv, "field 'qzTypeTv'"), R.id.qzTypeTv, "field 'qzTypeTv'");
        // loadingView2 and failView2 are plain View fields, so no castView step is needed.
        activity.loadingView2 = (View)finder.findRequiredView(source, R.id.loadingView2, "field 'loadingView2'");
        View view2 = (View)finder.findRequiredView(source, R.id.failView2, "field 'failView2' and method 'onFail2Click'");
        activity.failView2 = view2;
        view2.setOnClickListener(new GroupInfoActivity$$ViewBinder$3(this, activity));
        // The three lookups after this one are stored in no field; only their click listeners keep
        // a hold, on the views themselves.
        activity.ll = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll1, "field 'll'"), R.id.ll1, "field 'll'");
        ((View)finder.findRequiredView(source, R.id.memberfl, "method 'onMemberflClick'")).setOnClickListener(new GroupInfoActivity$$ViewBinder$4(this, activity));
        ((View)finder.findRequiredView(source, R.id.weixin_invite_friend_layout, "method 'onWeiXinInvite'")).setOnClickListener(new GroupInfoActivity$$ViewBinder$5(this, activity));
        ((View)finder.findRequiredView(source, R.id.invite_friend_layout, "method 'onInviteFriend'")).setOnClickListener(new GroupInfoActivity$$ViewBinder$6(this, activity));
    }

    /**
     * Clears only the field references set in bind; the click listeners stay on their views and
     * still hold the activity.
     */
    @Override
    public void unbind(T activity)
    {
        super.unbind(activity);
        activity.groupIv = null;
        activity.groupNameText = null;
        activity.groupDescText = null;
        activity.memberNumTv = null;
        activity.topicNumTv = null;
        activity.memberNumTv1 = null;
        activity.btnExitGroup = null;
        activity.joinPermissionText = null;
        activity.joinPermissionLayout = null;
        activity.qzTypeTv = null;
        activity.loadingView2 = null;
        activity.failView2 = null;
        activity.ll = null;
    }
}
