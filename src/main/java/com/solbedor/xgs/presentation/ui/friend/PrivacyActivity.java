/*
 * Screen for one privacy setting, whether friends may chat, plus a link to the blacklist. initView
 * checks the switch from the cached login result and then attaches a listener. Each user toggle
 * sends "on" or "off" to the server through setPrivacy. On success the local login state is
 * updated. On failure the switch is flipped back, and the shared ignoreCheckChange flag makes the
 * listener skip the change that this flip causes, so no second request goes out.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;

public class PrivacyActivity extends BaseActivity {
    @Bind(R.id.is_friends_chat_switch_btn)
    SwitchCompat friendsChatSwitch;

    /**
     * Set to true just before a programmatic revert so that the next check-change callback is
     * swallowed; the listener resets it to false after one use.
     */
    boolean ignoreCheckChange;

    @Override
    public boolean hasBackButton() {
        return true;
    }

    protected void setPrivacy(String status) {
        // Captured before the request so the callback stores the state that was asked for; for
        // example, status "on" gives enabled true and anything else gives false.
        final boolean enabled = "on".equals(status);
        ServerApi.updatePrivacy(status, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                ignoreCheckChange = false;
                ToastUtil.showToast(activity, "操作成功");

                //更新本地
                LoginManager.setFriendAuth(enabled);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
                //restore check
                ignoreCheckChange = true;
                // Inverting the current state always changes it, so the listener fires exactly
                // once here and consumes the flag set just above.
                friendsChatSwitch.setChecked(!friendsChatSwitch.isChecked());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick(R.id.back_user_btn)
    public void onClickToBlackList(View view) {
        Intent intent = new Intent();
        intent.setClass(this, BlackListActivity.class);
        startActivity(intent);
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("隐私");
        initSwitch();
    }

    private void initSwitch() {

        // The saved state is applied before the listener is attached, so restoring it does not
        // send a server update.
        if (LoginManager.getLoginResult().isAuthFriendChat()) {
            friendsChatSwitch.setChecked(true);
        }

        friendsChatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // A consumed skip resets the flag, so only the one programmatic revert is ignored.
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                } else {
                    if (checked) {
                        setPrivacy("on");
                    } else {
                        setPrivacy("off");
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

}
