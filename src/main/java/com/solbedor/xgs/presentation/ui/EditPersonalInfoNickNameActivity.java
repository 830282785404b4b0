/*
 * Edits either the user's school name or nickname, chosen by the "type" intent extra: "school"
 * selects school mode and any other value selects nickname mode. setupViews fills the field from
 * the extras and sets the length limit. A text watcher keeps the save label colour and the
 * remaining-length counter current. Save validates the trimmed text and calls the matching
 * ServerApi method; on success the new value goes back to the caller via setResult with RESULT_OK
 * and the screen closes, while failures show a toast and keep it open.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.ConfirmDialog;

/**
 * 修改昵称页面，采用类型区分修改内容
 */
public class EditPersonalInfoNickNameActivity extends BaseActivity {

    @Bind(R.id.edit_content)
    EditText edit_content;
    @Bind(R.id.lengthTV)
    TextView lengthTV;

    /**
     * Length limit for the current mode, set in setupViews: 20 for school, 16 for nickname. While
     * it is still 0 the counter always shows 0.
     */
    int maxLength = 0;
    String type;

    TextView saveButton;

    @Override
    public void setupViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // The type extra must be present, because switching on a null String throws
        // NullPointerException.
        switch (type) {
            case "school":
                setHeaderTitle("修改学校");
                String schoolName = intent.getStringExtra("school_name");
                edit_content.setHint("请输入学校");
                edit_content.setText(schoolName);
                maxLength = 20;
                // Only school mode installs a LengthFilter, so typing stops at 20 characters. The
                // nickname field has no filter, so longer text can be typed and is left to the
                // check in onClickSave.
                InputFilter[] filters2 = {new InputFilter.LengthFilter(maxLength)};
                edit_content.setFilters(filters2);
                break;
            default:
                setHeaderTitle("修改昵称");
                String nick_name = intent.getStringExtra("nick_name");
                edit_content.setHint("请输入昵称");
                edit_content.setText(nick_name);
                maxLength = 16;
                break;
        }

        // Shows the remaining count for the prefilled text straight away, then places the cursor
        // after that text.
        updateLengthCounter();
        edit_content.setSelection(edit_content.getText().length());
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setBackButton();
        initSaveButton();
        initTextWatcher();

    }

    private void initSaveButton() {
        View v = LayoutInflater.from(activity).inflate(R.layout.save_layout, null);
        saveButton = (TextView) v.findViewById(R.id.rightTV);
        // School mode starts with a white save label. Nickname mode starts greyed, and the text
        // watcher turns it white once non-blank text is entered.
        if (!"school".equals(type)) {
            saveButton.setTextColor(getResources().getColor(R.color.text_un_click));
        } else {
            saveButton.setTextColor(getResources().getColor(R.color.white));
        }
        saveButton.setText("保存");
        // The inflated layout is placed into the header through setCustomAction, and its click is
        // forwarded to onClickSave.
        setCustomAction(v, new ClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave(v);
            }
        });
    }

    private void initTextWatcher() {
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only nickname mode tracks the colour; school mode keeps the white set in
                // initSaveButton. Input of three spaces trims to length 0 and turns the label grey
                // again.
                if (!"school".equals(type)) {
                    if (s.toString().trim().length() > 0) {
                        saveButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        saveButton.setTextColor(getResources().getColor(R.color.text_un_click));
                    }
                }
                updateLengthCounter();
            }
        });
    }

    /**
     * Set by the first invalid nickname save, so the explanatory dialog appears once; later
     * invalid saves show the same text as a toast.
     */
    private boolean warningShown;

    /**
     * 更新输入字符长度计数
     */
    final void updateLengthCounter() {
        // Remaining count is maxLength minus StringUtil.getNickLength of the untrimmed text,
        // floored at 0. With maxLength 16, a length of 5 shows 11 and a length of 18 shows 0.
        int input_length = StringUtil.getNickLength(edit_content.getText().toString());
        if (maxLength - input_length > 0) {
            input_length = maxLength - input_length;
        } else {
            input_length = 0;
        }
        lengthTV.setText("" + input_length);
    }

    /**
     * Saving does not depend on the label colour, so even blank text reaches the checks below. The
     * text is trimmed before it is checked and sent.
     */
    public void onClickSave(View view) {
        String content = edit_content.getText().toString().trim();
        switch (type) {
            case "school":
                // The LengthFilter already caps input at 20, so this toast covers only text still
                // over the limit after trimming. An empty school name passes this check and is
                // sent.
                if (content.trim().length() > maxLength) {
                    ToastUtil.showToast(activity,"名称太长啦");
                } else {
                    saveSchoolName(content);
                }
                break;
            default:
                // Validity is decided entirely by StringUtil.isValidNickName.
                if (!StringUtil.isValidNickName(content)) {
                    if (!warningShown) {
                        showNickNameWarning();
                    } else {
                        ToastUtil.showToast(activity,"昵称仅可包含中英文、数字或下划线,且长度不超过16位(中文长度为2)");
                    }
                } else {
                    saveNickName(content);
                }
                break;
        }
    }

    /**
     * The flag is set before the dialog opens, so every later invalid save takes the toast branch
     * instead.
     */
    private void showNickNameWarning() {
        warningShown = true;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("昵称仅可包含中英文、数字或下划线,且长度不超过16位(中文长度为2)");
        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * nickName is final so the callback can put the exact saved value into both the result and the
     * local login state.
     */
    private void saveNickName(final String nickName) {
        ServerApi.updateUserNickName(nickName, new SimpleCallback() {
            @Override
            public void onStart() {
                showLoading(activity);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    ToastUtil.showToast(activity,"修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("new_nick_name", nickName);
                    // Besides the new_nick_name result extra, the stored nickname is updated and
                    // EventSender.postEvent31 is posted; school saves do neither.
                    LoginManager.setNickname(nickName);
                    EventSender.postEvent31();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(activity,entity.msg);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

        });
    }


    private void saveSchoolName(final String schoolName) {
        ServerApi.updateSchoolName(schoolName, new SimpleCallback() {
            @Override
            public void onStart() {
                showLoading(activity);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    ToastUtil.showToast(activity,"修改成功");
                    Intent intent = new Intent();
                    // Only the new_school_name result extra carries the change back; no local
                    // state is updated here.
                    intent.putExtra("new_school_name", schoolName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(activity,entity.msg);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_edit_nickname;
    }

}
