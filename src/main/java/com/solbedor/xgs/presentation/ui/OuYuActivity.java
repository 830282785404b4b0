/*
 * Chance-meeting screen that only supplies its layout, a header title and a back button;
 * everything else comes from BaseActivity.
 */
package com.solbedor.xgs.presentation.ui;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;

public class OuYuActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ouyu;
    }

    @Override
    public void initView() {
        setHeaderTitle("偶遇");
        setBackButton();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
