/*
 * Edits the user's slogan, prefilled from the slogan extra, saves it to the profile-edit endpoint,
 * and then returns it to the caller as new_slogan with RESULT_OK. An empty entry is refused
 * locally. The slogan is passed as the eleventh of twelve positional values to
 * getSavePersonalInfoParams, and only a return result of 1 sets the result and finishes. Rejected
 * or unparsable replies show the same failure toast and keep the screen open.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.SavePersonalInfoPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

public class EditPersonalInfoSloganActivity extends Activity {

    @ViewInject(value = R.id.menu_back)
    private ImageView menuBack;
    @ViewInject(value = R.id.menu_topic)
    private TextView menu_topic;
    @ViewInject(value = R.id.menu_save)
    private TextView menu_save;
    @ViewInject(value = R.id.edit_content)
    private EditText edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_edit_slogan);
        ViewUtils.inject(this);
        menu_topic.setText("修改宣言");

        Intent intent = getIntent();
        String slogan = intent.getStringExtra("slogan");
        // A missing extra leaves the box empty, and the save check then refuses it until text is
        // entered.
        edit_content.setText(slogan);
    }

    @OnClick(value = R.id.menu_back)
    public void onClickBack(View v) {
        finish();
    }

    @OnClick(value = R.id.menu_save)
    public void onClickSave(View v) {
        // Declared final so the callback returns exactly the text that was sent, even if the box
        // is edited while the request runs.
        final String newSlogan = edit_content.getText().toString();
        if (StringUtils.isEmpty(newSlogan)) {
            Toast.makeText(EditPersonalInfoSloganActivity.this, "请输入新宣言",
                    Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = RequestDataHelper.getSavePersonalInfoParams(
                    null, null, null, null, null, null, null, null,
                    null, null, newSlogan, null);

            String url = "http://app.api.example/api.php/Profile/do_my_edit";
            XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {

                        SavePersonalInfoPackage mPackage = RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
                        // A rejected save ignores the server's message and shows a fixed failure
                        // toast, the same one the catch below uses.
                        if (mPackage.getReturn_result() == 1) {
                            Toast.makeText(EditPersonalInfoSloganActivity.this, "修改新宣言成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("new_slogan", newSlogan);
                            setResult(RESULT_OK, intent);
                            EditPersonalInfoSloganActivity.this.finish();
                        } else {
                            Toast.makeText(EditPersonalInfoSloganActivity.this, "修改新宣言失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EditPersonalInfoSloganActivity.this, "修改新宣言失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport errors are only logged: no toast appears, and the caller receives
                    // no result unless a later save succeeds.
                    LogUtils.v(msg);
                }
            }, AppContext.getInstance().getApplicationContext());
        }
    }
}
