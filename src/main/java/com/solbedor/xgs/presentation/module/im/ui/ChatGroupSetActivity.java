/*
 * Reads a ChatExtra from the launching intent, fills the header with the group's avatar and name,
 * and wires two rows. One row opens the member list by chat id. The other asks for confirmation
 * before clearing the local group conversation through the Hyphenate chat manager. The ChatExtra
 * field is set once in initView and read later by both click handlers, so the intent must carry it
 * under ChatExtra's simple name.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.ToastUtil;

/**
 * Settings of a group chat (a ChatExtra under its class name): the group's avatar and name, its
 * members, and clearing the chat history on this device.
 */
public class ChatGroupSetActivity extends BaseActivity {

    /**
     * Holds the intent's ChatExtra; initView dereferences it straight away, and both click
     * handlers read its chat id later.
     */
    private ChatExtra chatExtra;

    @Override
    public int getLayoutId() {
        return R.layout.chat_group_set_activity;
    }

    @Override
    public void initView() {
        chatExtra = getIntent().getParcelableExtra(ChatExtra.class.getSimpleName());
        setHeaderTitle("群聊设置");
        setBackButton();
        ImageLoader2.displayThumbnail(this, chatExtra.getChatAvatar(), (ImageView) findViewById(R.id.chat_group_avatar));
        ((TextView) findViewById(R.id.chat_group_name)).setText(chatExtra.getChatName());
        findViewById(R.id.chat_group_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openChatGroupMembers(activity, chatExtra.getChatId());
            }
        });
        findViewById(R.id.chat_group_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });
    }

    private void confirmClearHistory() {
        new AlertDialog.Builder(this).setMessage("确定清空聊天记录吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing true makes the chat manager create the group conversation if
                        // none exists yet, so clearAllMessages always has a conversation to act
                        // on, even before any message has been loaded.
                        EMClient.getInstance().chatManager().getConversation(chatExtra.getChatId(),
                                EMConversation.EMConversationType.GroupChat, true).clearAllMessages();
                        ToastUtil.showToast(activity, "已清除");
                    }
                }).show();
    }
}
