/*
 * Creates a user tag from typed text and reports the new tag to the rest of the app. initView
 * reads the tag type from the intent, caps the input at maxLength and keeps a count of characters
 * left. submitTag checks the input and the network, shows a loading dialog and sends the request.
 * The reply comes back through the event bus registered in setupListeners. onEventMainThread then
 * closes the dialog and either reports an error or posts the parsed tag as a BusEvent and
 * finishes.
 */
package com.solbedor.xgs.presentation.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.UserTag;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.listener.SimpleTextWatcher;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.LoadingDialog;

public class CreateNewTagActivity extends BaseActivity {

    @Bind(R.id.infoEt)
    EditText infoEt;
    @Bind(R.id.numTv)
    TextView numTV;

    /**
     * Used both by the length filter and by the counter, so changing it changes both.
     */
    int maxLength = 15;
    LoadingDialog loadingDialog3;
    int type;

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", -1);
        // -1 is the default used when the intent carries no type.
        if (type == -1) {
            finish();
        }
        setHeaderTitle("创建新标签");
        setBackTitle("");
        infoEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setActionItem(R.layout.save_layout, new ClickListener() {
            @Override
            public void onClick(View v) {
                submitTag();
            }
        });

        // Shows the characters left, clamped at zero; for example, 4 characters typed of 15 show
        // 11.
        numTV.setText((maxLength - infoEt.getText().length() >= 0 ? (maxLength - infoEt.getText().length()) : 0) + "");
        infoEt.setSelection(infoEt.getText().length());
        infoEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (maxLength - infoEt.getText().length() <= 0) {
                    numTV.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged and overwrites its value; the length filter keeps the
                // text at 15 characters or fewer, so the count stays between 0 and 15.
                numTV.setText((maxLength - infoEt.getText().length()) + "");
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_new_tag_layout;
    }

    @Override
    public void setupListeners() {
        EventBusHelper.register(this);
    }

    // 标签提交
    public void submitTag() {
        if (infoEt.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(activity, "请输入标签名");
            return;
        }

        if (!NetUtils.hasNetwork(activity)) {
            ToastUtil.showToast(activity, "网络未连接");
            return;
        }

        loadingDialog3 = LoadingDialog.show(activity, "保存中...", false, null);

        // The trimmed name is sent, so leading and trailing spaces are dropped; the reply is not
        // returned here but arrives later as a NotifyInfo event.
        ServerApi.updateTag("http://app.service.example/api_v2.php/General/User/add_tag", type, infoEt.getText().toString().trim());
    }

    @Override
    public void onEventMainThread(NotifyInfo info) {
        // Only events with count 9 are handled; any other NotifyInfo is ignored.
        if (info.count == 9) {
            if (loadingDialog3 != null) {
                if (loadingDialog3.isShowing()) {
                    loadingDialog3.dismiss();
                }
            }
            if (info.visible) {

                HttpEntity e = JSON.parseObject(info.text, HttpEntity.class);
                // On a server refusal the dialog is already closed and the screen stays open, so
                // the user can edit the name and retry.
                if (e.ret != 1) {
                    ToastUtil.showToast(activity, e.msg);
                    return;
                }
                UserTag tag = JSON.parseObject(e.data, UserTag.class);


                ToastUtil.showToast(activity, "创建成功");
                // Listeners for event type 5 receive the new UserTag as payload.
                BusEvent event = new BusEvent(5);
                event.payload = tag;
                EventBusHelper.post(event);
                finish();
            } else {// 失败
                ToastUtil.showToast(activity, "创建失败");
            }
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

}
