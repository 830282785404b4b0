/*
 * Screen for writing a short message and sending a friend request to the user whose id came in the
 * launching intent. onCreate pre-fills the message field with a greeting built from the logged-in
 * nickname. initView puts a send button in the header, and that button reaches sendRequest through
 * SendButtonListener. sendRequest checks the text, shows a loading dialog and hands the request to
 * FriendManager with a SendRequestCallback. The callback reports the server message, closes the
 * screen when ret is 1 and dismisses the loading dialog in onFinish.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.EditTextHelper;

public class FriendRequestActivity extends BaseActivity {
    @Bind(R.id.requestCon)
    EditText requestCon;
    /**
     * Target user's id from the user_id intent extra; it is null when the extra is absent.
     */
    private String userId;

    // Lets the header button listener reach the private send method.
    static void callSendRequest(FriendRequestActivity target, View view) {
        target.sendRequest(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.userId = getIntent().getStringExtra("user_id");
        this.requestCon.setText("你好，我是" + LoginManager.getNickname() + "!");
        // Moves the cursor past the pre-filled greeting so typing continues at its end.
        this.requestCon.setSelection(this.requestCon.getText().length());
    }

    private void sendRequest(View view) {
        if (EditTextHelper.isEmpty(this.requestCon)) {
            ToastUtil.showToast(this.activity, "请填写申请理由");
        } else if (requestCon.getText().toString().trim().length() > 16) {
            ToastUtil.showToast(this.activity, "理由太长啦");
        } else {
            showLoading(this.activity, "发送中...");
            FriendManager.requestFriend(this.activity, this.userId, requestCon.getText().toString(), new SendRequestCallback(this));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_request;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("好友申请");
        mHeaderLayout.setRightButton("发送", new SendButtonListener(this));
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    static class SendRequestCallback extends SimpleCallback {
        final FriendRequestActivity requestActivity;

        SendRequestCallback(FriendRequestActivity requestActivity) {
            this.requestActivity = requestActivity;
        }

        @Override
        public void onSuccess(HttpEntity entity) {
            ToastUtil.showToast(requestActivity.activity, entity.msg);
            // The server message is shown whatever ret is, but only ret 1 closes the screen; any
            // other result leaves the text in place for editing and resending.
            if (entity.ret == 1) requestActivity.finish();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // Pairs with the showLoading call in sendRequest.
            requestActivity.dismissLoading();
        }
    }

    static class SendButtonListener implements ClickListener {
        final FriendRequestActivity requestActivity;

        SendButtonListener(FriendRequestActivity requestActivity) {
            this.requestActivity = requestActivity;
        }

        @Override
        public void onClick(View view) {
            FriendRequestActivity.callSendRequest(requestActivity, view);
        }
    }
}
