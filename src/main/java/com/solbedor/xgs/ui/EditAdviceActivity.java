/*
 * Lets the user type up to 150 characters of feedback and posts it to the feedback endpoint, along
 * with the user ID, the platform string "android" and two values from SysOSAPI. onCreate binds the
 * annotated views, sets the title bar texts and installs both a live remaining-characters counter
 * and a hard length filter. The title bar's save view then drives onClickSave. The reply is read
 * as JSON, and only a "ret" of 1 counts as success, which clears the text box. Every other outcome
 * shows the same centered failure toast and leaves the text in place for another try.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.SysOSAPI;
import com.solbedor.xgs.util.XgsHttpHelper;

import org.json.JSONObject;

public class EditAdviceActivity extends Activity {

    @ViewInject(value = R.id.menu_back)
    private ImageView menuBack;
    @ViewInject(value = R.id.menu_topic)
    private TextView menu_topic;
    @ViewInject(value = R.id.menu_save)
    private TextView menu_save;
    @ViewInject(value = R.id.edit_content)
    private EditText edit_content;

    /**
     * Shared by the counter and the length filter so both stay in step; with 37 characters typed
     * the counter reads 113/150.
     */
    private final int MAX_TEXT_LENGTH = 150;
    @ViewInject(value = R.id.textview_words_count)
    private TextView textviewWordsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_edit_advice);
        // Must run after setContentView because the injected fields are looked up in the inflated
        // layout; called earlier, they would stay null and the calls on the next lines would
        // throw.
        ViewUtils.inject(this);
        menu_topic.setText("意见反馈");
        menu_save.setText("提交");
        edit_content.addTextChangedListener(new TextWatcher() {

            // Reads the length from edit_content rather than s, which holds the same text; nothing
            // in onCreate sets the counter, so it only updates from the first edit on.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the remaining characters out of the maximum
                textviewWordsCount.setText(MAX_TEXT_LENGTH - edit_content.getText().length() + "/" + MAX_TEXT_LENGTH);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // LengthFilter cuts typed or pasted input at 150 characters, so the counter never drops
        // below 0/150.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_TEXT_LENGTH)};
        edit_content.setFilters(filters);
    }

    @OnClick(value = R.id.menu_back)
    public void onClickBack(View v) {
        finish();
    }

    @OnClick(value = R.id.menu_save)
    public void onClickSave(View v) {
        String newAdvice = edit_content.getText().toString();
        // Empty input, as judged by StringUtils.isEmpty, only shows a centered prompt and sends
        // nothing.
        if (StringUtils.isEmpty(newAdvice)) {
            Toast toast = Toast.makeText(EditAdviceActivity.this, "说点什么吧",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Values go in the order getAdviceParams takes them: the logged-in user ID from
            // AppContext, the feedback text, the fixed platform string, then
            // SysOSAPI.getSysVersion and SysOSAPI.getVersion.
            RequestParams params = RequestDataHelper
                    .getAdviceParams(
                            AppContext.getInstance().getUserID(),
                            newAdvice,
                            "android",
                            SysOSAPI.getSysVersion(),
                            SysOSAPI.getVersion());

            String url = "http://app.api.example/api.php/Index/do_feedback";
            // The post is asynchronous; the callbacks below run later and use this activity as the
            // toast context and edit_content for clearing.
            XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        System.out.println(responseInfo.result);
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // optInt yields 0 when "ret" is missing or not numeric, so such a reply is
                        // treated as failure instead of throwing; a body that is not JSON throws
                        // in the constructor and lands in the catch.
                        if (jsonObject.optInt("ret") == 1) {
                            Toast toast = Toast.makeText(EditAdviceActivity.this,
                                    "反馈成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Clearing the box fires the TextWatcher, resetting the counter to
                            // 150/150, and the screen stays open for more feedback.
                            edit_content.setText("");
                        } else {
                            Toast toast = Toast.makeText(EditAdviceActivity.this,
                                    "反馈失败", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(EditAdviceActivity.this,
                                "反馈失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // HTTP or network errors show the same failure toast as a rejected reply.
                    try {
                        Toast toast = Toast.makeText(EditAdviceActivity.this,
                                "反馈失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, AppContext.getInstance().getApplicationContext());


        }
    }
}
