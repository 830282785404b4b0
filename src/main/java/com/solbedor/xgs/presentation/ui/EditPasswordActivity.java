/*
 * Lets the user change their password. On submit, validateInput reads the three text fields,
 * caches them in the String fields and shows a toast for the first problem it finds. Only when all
 * checks pass are the values posted as form parameters. The asynchronous callback shows a loading
 * indicator around the request. It closes the screen when the server reports ret 1 and otherwise
 * shows the server's message.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import java.util.HashMap;

public class EditPasswordActivity extends BaseActivity {

    @Bind(R.id.old_pass_edit_view)
    EditText oldPass;
    @Bind(R.id.new_pass_edit_view)
    EditText newPass;
    @Bind(R.id.pre_new_pass_edit_view)
    EditText preNewPass;

    /**
     * Filled by validateInput on every submit and read straight after to build the request, so
     * they always hold the values from the latest tap.
     */
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("修改密码");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * The binder attaches this to the submit button; it returns early, with no network call,
     * whenever validation fails.
     */
    @OnClick(R.id.to_modify_pass_btn)
    public void onClickSubmit(View view) {
        if (!validateInput()) {
            return;
        }

        // The repeated password is sent as new_pass2 even though the client has already checked
        // that it equals new_pass.
        HashMap<String, String> params = new HashMap<>();
        params.put("old_pass", oldPassword);
        params.put("new_pass", newPassword);
        params.put("new_pass2", repeatPassword);

        OkHttpUtil.postAsync("https://app.campus.example/api.php/Index/modify_password", params,
                new SimpleCallback() {
                    @Override
                    public void onStart() {
                        showDefaultLoading();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showLoadFailToast(activity);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) {
                        // ret 1 means success and closes the screen. Any other code keeps it open
                        // with the server's msg shown, so the user can correct the input.
                        if (entity.ret == 1) {
                            ToastUtil.showToast(activity, "修改成功");
                            finish();
                        } else {
                            ToastUtil.showToast(activity, entity.msg);
                        }
                    }
                });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: empty
     * old, empty new, empty repeat, then mismatch. For example old "a", new "b", repeat "c" passes
     * the emptiness checks and fails only on the mismatch. The equality test is exact, with no
     * trimming.
     */
    private boolean validateInput() {
        oldPassword = oldPass.getText().toString();
        newPassword = newPass.getText().toString();
        repeatPassword = preNewPass.getText().toString();
        if (StringUtil.isEmpty(oldPassword)) {
            ToastUtil.showToast(activity, "请输入旧密码");
        } else if (StringUtil.isEmpty(newPassword)) {
            ToastUtil.showToast(activity, "请输入新密码");
        } else if (StringUtil.isEmpty(repeatPassword)) {
            ToastUtil.showToast(activity, "请重复输入新密码");
        } else if (!newPassword.equals(repeatPassword)) {
            ToastUtil.showToast(activity, "两次输入密码不一致");
        } else {
            return true;
        }
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_password;
    }
}
