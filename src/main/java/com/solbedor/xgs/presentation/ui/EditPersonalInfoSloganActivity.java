/*
 * Edits the user's slogan with no network call. The "slogan" extra prefills the field. Save
 * returns non-empty text to the caller as "new_slogan" with RESULT_OK and closes, while back
 * closes without setting a result.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;

public class EditPersonalInfoSloganActivity extends BaseActivity {

    @Bind(R.id.edit_content)
    EditText edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and views are bound here directly rather than through getLayoutId,
        // which returns 0.
        setContentView(R.layout.activity_me_edit_slogan);
        ButterKnife.bind(this);
        String slogan = getIntent().getStringExtra("slogan");
        edit_content.setText(slogan);
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @OnClick(R.id.menu_back)
    public void onClickBack(View view) {
        finish();
    }


    @OnClick(R.id.menu_save)
    public void onClickSave(View view) {
        if (StringUtil.isEmpty(edit_content.getText().toString())) {
            Toast.makeText(EditPersonalInfoSloganActivity.this, "请输入新宣言", Toast.LENGTH_SHORT).show();
        } else {
            // The text is returned untrimmed; only a value that StringUtil.isEmpty rejects shows
            // the toast instead.
            setResult(RESULT_OK, new Intent().putExtra("new_slogan", edit_content.getText().toString()));
            finish();
        }
    }

}
