/*
 * Settings screen for one chat partner, driven by a ChatExtra read from the launching intent. It
 * shows the partner's avatar and name and offers remark editing, adding or deleting the friend,
 * blacklisting through a switch, reporting, clearing chat history and opening the profile.
 * onResume reads the local store to decide which buttons are visible. The blacklisted flag holds
 * the last confirmed state, which lets the switch listener tell user flips apart from resets made
 * in code. Blacklist changes go through a confirm dialog and then FriendManager, and the switch
 * reverts on cancel or error.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.BlackUserEntity;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

/**
 * 陌生人聊天的设置界面
 */
public class StrangerSettingActivity extends BaseActivity {

    @Bind(R.id.avatar)
    ImageView avatarView;
    @Bind(R.id.nickname)
    TextView nicknameView;
    @Bind(R.id.remark_user_btn)
    RelativeLayout modifyRemarkBtn;
    @Bind(R.id.back_switch_btn)
    SwitchCompat backSwitchBtn;
    @Bind(R.id.btnAddFriend)
    Button btnAddFriend;

    @Bind(R.id.btnDelFriend)
    Button btnDelFriend;

    /**
     * Becomes true only in onEventMainThread; after that, onAddFriend shows a toast instead of
     * opening the request screen again.
     */
    private boolean requestSent = false;
    /**
     * Assigned in onCreate, which runs before onResume. Every handler dereferences it without a
     * null check.
     */
    ChatExtra chatExtra;
    /**
     * Last confirmed blacklist state. The switch listener compares against it, so setting the
     * switch to this value never opens a dialog.
     */
    boolean blacklisted;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stranger_setting;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("更多");
    }

    @Override
    protected void onResume() {
        // Looked up again on every resume, so changes that reach the local store while another
        // screen is open, such as a new remark, show up on return.
        Friend friend = LocalDataStore.getFriend(activity, chatExtra.getChatId());
        if (friend != null) {
            // Keeping the show name in chatExtra means later remark, report and profile launches
            // pass the updated name.
            chatExtra.setChatName(friend.getShow_name());
            nicknameView.setText(friend.getShow_name() + "的主页");
            modifyRemarkBtn.setVisibility(View.VISIBLE);
            btnDelFriend.setVisibility(View.VISIBLE);
        } else {
            modifyRemarkBtn.setVisibility(View.GONE);
            btnAddFriend.setVisibility(View.VISIBLE);
        }

        // Runs after the friend branch, so a blacklisted user has both friend buttons hidden
        // whatever the friendship state is.
        if (LocalDataStore.getBlackUser(activity, chatExtra.getChatId()) != null){
            // The flag is set before setChecked(true), so the listener sees isChecked equal to
            // blacklisted and opens no dialog.
            blacklisted = true;
            backSwitchBtn.setChecked(true);

            btnAddFriend.setVisibility(View.GONE);
            btnDelFriend.setVisibility(View.GONE);
        } else {
            blacklisted = false;
        }
        super.onResume();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is keyed by the class's simple name. If the intent lacks it, chatExtra is null
        // and the next line throws a NullPointerException.
        chatExtra = getIntent().getParcelableExtra(ChatExtra.class.getSimpleName());
        ImageLoader2.displayThumbnail(activity, chatExtra.getChatAvatar(), avatarView);
        nicknameView.setText(chatExtra.getChatName() + "的主页");

        backSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real change from the confirmed state opens a dialog. For example, with
                // blacklisted false, a flip to on gives true != false and opens the blacklist
                // dialog. The later reset to blacklisted compares equal and is ignored.
                if (isChecked != blacklisted) {
                    if (isChecked) {
                        showBlacklistDialog();
                    } else {
                        showRemoveBlacklistDialog();
                    }

                }
            }
        });
    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }

    public void showBlacklistDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("是否加入黑名单？加入黑名单后你们的聊天记录将会被清除");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling moves the switch back to the confirmed state; the listener guard
                // keeps that reset from reopening a dialog.
                backSwitchBtn.setChecked(blacklisted);
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBlacklist(chatExtra.getChatId());
            }
        });
        dialog.show();
    }

    /**
     * Sends the partner's id, name and avatar as a blacklist entry while a loading dialog is
     * shown.
     */
    final void addToBlacklist(String chatId) {
        showLoading(activity, "拉黑中...", false);
        BlackUserEntity entity = new BlackUserEntity();
        entity.setUser_id(chatId);
        entity.setNickname(chatExtra.getChatName());
        entity.setUser_head(chatExtra.getChatAvatar());
        FriendManager.addToBlacklist(activity, entity, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                dismissLoading();
                // Updating the flag makes the already-on switch match it. Both friend buttons are
                // hidden, matching what onResume does for a blacklisted user.
                blacklisted = true;
                ToastUtil.showToast(activity, "拉黑成功");
                btnAddFriend.setVisibility(View.GONE);
                btnDelFriend.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
                dismissLoading();
                // On failure the flag is unchanged, and setting the switch back to it reverts the
                // toggle without triggering a dialog.
                backSwitchBtn.setChecked(blacklisted);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void showRemoveBlacklistDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("将用户撤出黑名单,你将收到该用户的信息");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backSwitchBtn.setChecked(blacklisted);
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlacklist(chatExtra.getChatId());
            }
        });
        dialog.show();
    }

    /**
     * Works like addToBlacklist in reverse. On success the add button shows and the delete button
     * is hidden, without checking friendship again. On failure the switch reverts.
     */
    final void removeFromBlacklist(String chatId) {
        showLoading(activity, "移除中...", false);
        FriendManager.removeFromBlacklist(activity, chatId, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                dismissLoading();
                blacklisted = false;
                ToastUtil.showToast(activity, "移除成功");
                btnAddFriend.setVisibility(View.VISIBLE);
                btnDelFriend.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
                dismissLoading();
                backSwitchBtn.setChecked(blacklisted);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @OnClick(R.id.report_user_btn)
    public void onClickReport(View v) {
        Intent intent = new Intent();
        // The report screen receives the partner's id and name under the keys "user_id" and
        // "nickname".
        intent.putExtra("user_id", chatExtra.getChatId());
        intent.putExtra("nickname", chatExtra.getChatName());
        intent.setClass(this, ReportUserActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.clean_im_con_btn)
    public void onClickClenImCon(View v) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the history locally through AppStats by chat id. The toast is shown as
                // soon as the call returns, with no loading state.
                AppStats.clearChatHistory(chatExtra.getChatId());
                ToastUtil.showToast(activity, "已清除");
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMessage("是否清空所有聊天记录");
        dialog.show();
    }

    @OnClick(R.id.remark_user_btn)
    public void onClickModifyRemark(View v) {
        Intent intent = new Intent();
        intent.setClass(this, ModifyRemarkActivity.class);
        // ModifyRemarkActivity receives the current name and the partner id under "nick_name" and
        // "fid".
        intent.putExtra("nick_name", chatExtra.getChatName());
        intent.putExtra("fid", chatExtra.getChatId());
        startActivity(intent);
    }

    @OnClick(R.id.center_user_btn)
    public void onClickGoUserCenter(View v) {
        IntentNavigator.openUserInfo(activity,
                new UserInfoExtra(chatExtra.getChatId(), chatExtra.getChatAvatar(),
                        chatExtra.getChatName()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btnDelFriend)
    public void onDeleteFriend(final View v) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriend();
            }
        });
        dialog.setNegativeButton("取消");
        dialog.setMessage("是否删除该好友");
        dialog.show();
    }

    /**
     * The loading dialog is dismissed on both success and error. Neither outcome changes the flags
     * or button visibility on this screen.
     */
    public void deleteFriend() {
        showLoading(activity, "删除中...");

        FriendManager.deleteFriend(activity, chatExtra.getChatId(), new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                dismissLoading();
            }

            @Override
            public void onError() {
                dismissLoading();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @OnClick(R.id.btnAddFriend)
    public void onAddFriend(final View v) {
        // requestSent stays false until a matching bus event arrives, so until then every tap
        // opens FriendRequestActivity with the partner id.
        if (requestSent == false) {
            Intent intent = new Intent(this, FriendRequestActivity.class);
            intent.putExtra("user_id", chatExtra.getChatId());
            startActivity(intent);

        } else {
            ToastUtil.showToast(getApplicationContext(), "您已经发送好友申请,等待对方验证");
        }
    }

    /**
     * Receives bus events after registerEventBus in setupListeners. requestSent is set only when
     * code is 2, payload is non-null and equals the chat avatar, and count is 4. All other events
     * are ignored. The null check comes first so that equals is never called on a null payload.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.code == 2 && event.payload != null) {
            if (event.payload.equals(chatExtra.getChatAvatar()) && event.count == 4) {
                requestSent = true;
            }
        }
    }
}
