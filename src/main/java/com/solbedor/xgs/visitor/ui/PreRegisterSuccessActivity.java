/*
 * Shown after a pre-registration succeeds. Both the on-screen back control and the hardware back
 * key return to VisitorIndexActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an
 * existing index screen are cleared. The other button opens VisitorTopicListActivity.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;

public class PreRegisterSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_register_success);
		ViewUtils.inject(this);
	}
	
	@OnClick(R.id.menu_back)
	private void onClickBack(View v){
		Intent i = new Intent();
		i.setClass(this, VisitorIndexActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(i);
	}
	
	@OnClick(R.id.to_visitor_btn)
	private void onClickToVisitor(View v){
		Intent i = new Intent();
		i.setClass(this, VisitorTopicListActivity.class);
		this.startActivity(i);
	}
	/**
	 * 按返回键时回到访客首页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring a repeat count of zero reacts only to the first event of a held key, so
		// holding back does not relaunch the index screen repeatedly; other keys fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent();
			i.setClass(this, VisitorIndexActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(i);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
