/*
 * Builds explicit Intents that open the app's screens and starts them from the supplied Context or
 * Activity. Each method sets the target class, attaches the extras the target needs and calls
 * startActivity. The Activity-based methods may then finish the caller, so Back does not return to
 * it. Extra objects are mostly keyed by their own class's simple name, so the receiving screen
 * must read them with that same key.
 */
package com.solbedor.xgs.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.module.im.ui.ChatGroupMemberActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatGroupSetActivity;
import com.solbedor.xgs.presentation.module.im.ui.HotChatGroupListActivity;
import com.solbedor.xgs.presentation.ui.UserInfoActivity;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.presentation.ui.ViewPhotoPagerActivity;
import com.solbedor.xgs.presentation.ui.friend.StrangerSettingActivity;
import com.solbedor.xgs.presentation.ui.visitor.PreRegisterExtra;
import com.solbedor.xgs.presentation.ui.visitor.PreRegisterSuccessActivity;
import com.solbedor.xgs.presentation.ui.visitor.PreRegisterSuccessExtra;
import com.solbedor.xgs.presentation.ui.visitor.PreRegisterUserInfoActivity;
import com.solbedor.xgs.presentation.ui.visitor.RegisterInfoExtra;
import com.solbedor.xgs.presentation.ui.visitor.RegisterPersonalInfoActivity;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Intent跳转工具类，不承载业务。
 */
public class IntentNavigator {

    public static void openPhotoViewer(Activity activityContext, int pos, List<Photo> imageEntities, boolean isMe) {
        Intent intent = new Intent();
        intent.setClass(activityContext, ViewPhotoPagerActivity.class);
        // pos is the index of the photo to show first. It is stored under image_index alongside
        // the list and the is_me flag.
        intent.putExtra("image_index", pos);
        intent.putExtra("is_me", isMe);
        // The list is cast to Serializable so it can travel as one extra. A List implementation
        // that is not Serializable makes this cast throw ClassCastException.
        intent.putExtra("images", (Serializable) imageEntities);
        activityContext.startActivity(intent);
        // The zoom animations are set right after startActivity so they replace the default
        // transition for this launch.
        activityContext.overridePendingTransition(R.anim.zoom_in,
                R.anim.zoom_out_quick);
    }

    /**
     * 注册页跳转。
     */
    public static void openRegisterPersonalInfo(Activity activity, RegisterInfoExtra extra, boolean isFinish) {
        Intent intent = new Intent(activity, RegisterPersonalInfoActivity.class);
        // The key is the simple class name, so renaming RegisterInfoExtra changes the key, and the
        // reader must build its key the same way.
        intent.putExtra(RegisterInfoExtra.class.getSimpleName(), extra);
        activity.startActivity(intent);
        // The new screen is started before this one finishes, so the launch still happens while
        // the caller leaves the back stack.
        if (isFinish) activity.finish();
    }

    public static void openMainActivity(Activity activity, boolean isFinish) {
        // A null activity makes the call do nothing instead of throwing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // With CLEAR_TOP, a MainFragmentActivity already in the task comes forward and the
        // activities above it close, so a second copy is not stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, MainFragmentActivity.class);
        activity.startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    public static void openMainPreRegister(Activity activity, boolean isFinish) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, MainFragmentActivity.class);
        // The launch is the same as openMainActivity, but it adds isPreRegister=true so the main
        // screen can tell this route apart.
        intent.putExtra("isPreRegister", true);
        activity.startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    public static void openPreRegisterUserInfo(Activity activity, PreRegisterExtra extra, boolean isFinish) {
        Intent intent = new Intent(activity, PreRegisterUserInfoActivity.class);
        intent.putExtra(PreRegisterExtra.class.getSimpleName(), extra);
        activity.startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    public static void openPreRegisterSuccess(Activity activity, PreRegisterSuccessExtra extra, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, PreRegisterSuccessActivity.class);
        intent.putExtra(PreRegisterSuccessExtra.class.getSimpleName(), extra);
        activity.startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    public static void openVisitorLogin(Activity activity, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, VisitorLoginActivity.class);
        activity.startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    public static void openChat(Context context, ChatExtra chatExtra, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("chatExtra", chatExtra);
        context.startActivity(intent);
        // The caller is finished only when the Context really is an Activity; any other Context
        // just launches the chat.
        if (isFinish && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    public static void openHotChatGroupList(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HotChatGroupListActivity.class);
        context.startActivity(intent);
    }

    public static void openStrangerSetting(Context context, ChatExtra extra) {
        Intent intent = new Intent();
        intent.setClass(context, StrangerSettingActivity.class);
        // The ChatExtra here is keyed by its simple class name, while openChat uses the literal
        // key chatExtra. Each target therefore reads the same type under a different key.
        intent.putExtra(ChatExtra.class.getSimpleName(), extra);
        context.startActivity(intent);
    }

    public static void openChatGroupSet(Context context, ChatExtra extra) {
        Intent intent = new Intent();
        intent.setClass(context, ChatGroupSetActivity.class);
        intent.putExtra(ChatExtra.class.getSimpleName(), extra);
        context.startActivity(intent);
    }

    public static void openChatGroupMembers(Context context, String hxId) {
        Intent intent = new Intent();
        intent.setClass(context, ChatGroupMemberActivity.class);
        // Only the hxId string is passed to the member screen.
        intent.putExtra("hxId", hxId);
        context.startActivity(intent);
    }

    public static void openUserInfo(Context context, UserInfoExtra extra) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoActivity.class);
        intent.putExtra(UserInfoExtra.class.getSimpleName(), extra);
        context.startActivity(intent);
    }
}
