/*
 * Shows the user agreement as a web page loaded into a WebView from a fixed server address, under
 * a titled header with a back button. The load starts in onCreate after super.onCreate, and
 * protocolView must already be bound by then for the call to reach the WebView.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;

public class UserProtocolActivity extends BaseActivity {

    @Bind(R.id.user_protocol_view)
    WebView protocolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protocolView.loadUrl("http://app.sample.example/Wap/user_protocol.html");
    }

    @Override
    public void initView() {
        setHeaderTitle("用户协议");
        setBackButton();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }
}
