/*
 * Starts registration with a code. The typed code is checked only for emptiness and then handed to
 * VisitorRegisterActivity as the "ivCode" extra. A second button opens PreRegisterUserInfoActivity
 * without any code.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.ui.visitor.PreRegisterUserInfoActivity;
import com.solbedor.xgs.presentation.ui.visitor.VisitorRegisterActivity;
import com.solbedor.xgs.util.StringUtils;

public class IvcodeRegisterActivity extends Activity {

	@ViewInject(R.id.ivcode_text_con)
	private EditText ivcodeCon;
	
	@ViewInject(R.id.to_ivcode_register_btn)
	private Button registerBtn;
	
	@ViewInject(R.id.to_pre_register_btn)
	private Button preRegisterBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ivcode_register);
		// Runs after setContentView, because the annotated fields and click handlers are bound to
		// views looked up in that layout.
		ViewUtils.inject(this);
	}
	
	@OnClick(R.id.to_ivcode_register_btn)
	public void onClickToRegister(View v){
		String ivcodeString = ivcodeCon.getText().toString();
		// An empty field shows a prompt toast and stays on this screen; otherwise the text is
		// passed on exactly as typed.
		if(StringUtils.isEmpty(ivcodeString)){
			Toast.makeText(this, "请输入您的邀请码", Toast.LENGTH_SHORT).show();
		}else{
			Intent i = new Intent();
			i.setClass(this, VisitorRegisterActivity.class);
			// The receiving screen reads the code back under this "ivCode" key, so both sides must
			// use the same name.
			i.putExtra("ivCode", ivcodeString);
			this.startActivity(i);
		}
	}
	
	@OnClick(R.id.to_pre_register_btn)
	public void onClickToPreRegister(View v){
		Intent i = new Intent();
		i.setClass(this, PreRegisterUserInfoActivity.class);
		this.startActivity(i);
	}
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View v){
		// Only finishes this screen, returning to whatever launched it.
		this.finish();
	}
}
