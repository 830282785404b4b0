/*
 * A bare activity: its layout id is 0, initView does nothing, and onCreate only calls super.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.Bundle;

import com.solbedor.xgs.presentation.base.BaseActivity;

public class Test extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

}
