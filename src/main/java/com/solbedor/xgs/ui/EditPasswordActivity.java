/*
 * Collects the old password, a new one and its repeat, checks them locally, then posts all three
 * to the password-change endpoint. checkData copies the three fields into the *Con strings, and
 * onClickSubmit relies on that call having just run, since both the request and the success
 * handler read those copies. When "ret" is 1, the new password is written under
 * SP_LOGIN_INFO_PASSWORD in the SP_LOGIN_INFO preferences and the screen closes. Otherwise the
 * server's msg is shown and the user can retry.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import org.json.JSONObject;

public class EditPasswordActivity extends Activity {

    @ViewInject(value = R.id.old_pass_edit_view)
    private EditText oldPass;
    /**
     * Snapshots filled by checkData on every submit; the success callback reads newPassCon from
     * here, not from the field.
     */
    private String oldPassCon;
    @ViewInject(value = R.id.new_pass_edit_view)
    private EditText newPass;
    private String newPassCon;
    @ViewInject(value = R.id.pre_new_pass_edit_view)
    private EditText preNewPass;
    private String preNewPassCon;

    private SharedPreferences preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_password);
        ViewUtils.inject(this);

        // Written only after the server confirms the change.
        preference = getApplicationContext().getSharedPreferences("SP_LOGIN_INFO", MODE_PRIVATE);

    }

    @OnClick(value = R.id.btn_edit_password_ok)
    private void onClickSubmit(View v) {
        if (checkData()) {

            RequestParams params = RequestDataHelper.getSendModifyPassParams(oldPassCon, newPassCon, preNewPassCon);
            String url = "http://app.api.example/api.php/Index/modify_password";
            XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // These defaults keep a parse failure on the failure path: retResult stays 0
                    // and the toast shows an empty message.
                    int retResult = 0;
                    String message = "";

                    try {
                        JSONObject json = JsonUtils.getJSONObject(responseInfo.result);
                        // getInt throws when "ret" is missing, and the catch then leaves retResult
                        // at 0.
                        retResult = json.getInt("ret");
                        message = json.optString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (1 == retResult) {
                        Toast.makeText(EditPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        if (preference != null) {
                            SharedPreferences.Editor localEditor = preference.edit();

                            localEditor.putString("SP_LOGIN_INFO_PASSWORD", newPassCon);
                            // commit writes synchronously, so the new value is saved before finish
                            // closes the screen.
                            localEditor.commit();
                        }
                        finish();
                    } else {
                        Toast.makeText(EditPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    try {
                        Toast.makeText(EditPasswordActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, AppContext.getInstance().getApplicationContext());


        }
    }

    @OnClick(value = R.id.menu_back)
    private void onClickBack(View v) {
        finish();
    }

    private boolean checkData() {
        boolean result = false;
        oldPassCon = oldPass.getText().toString();
        newPassCon = newPass.getText().toString();
        preNewPassCon = preNewPass.getText().toString();

        // Checks run in order and stop at the first problem, so only one toast appears. For
        // example, if all three fields are filled but the repeat differs, the user sees only the
        // mismatch prompt. The new password and its repeat are compared exactly, with no trimming.
        if (StringUtils.isEmpty(oldPassCon)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(newPassCon)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(preNewPassCon)) {
            Toast.makeText(this, "请重复输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!newPassCon.equals(preNewPassCon)) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

}
