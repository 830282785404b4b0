/*
 * Shows the user agreement as a web page in a WebView, with its title set in code and a back
 * button that closes the screen.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;

public class UserProtocolActivity extends Activity {

	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;

	@ViewInject(R.id.user_protocol_view)
	private WebView protocolView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_protocol);
		ViewUtils.inject(this);
		
		menuTopic.setText("用户协议");

		// The page is loaded over the network each time the screen opens.
		protocolView.loadUrl("http://app.sample-portal.example/Wap/user_protocol.html");
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View view){
		finish();
	}
}
