/*
 * Collects report reasons for one user from six toggles and submits them through
 * ReportOperaHttpUtil. The target's id and nickname arrive as intent extras, and each toggle only
 * mirrors its checked state into a Boolean field. On submit, getConText rebuilds conText by
 * joining the labels of the checked reasons in a fixed order, and the report is sent only when
 * that text is not empty.
 */
package com.solbedor.xgs.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.friends.util.ReportOperaHttpUtil;

/**
 * 举报界面
 */
public class ReportUserActivity extends AbstractBaseActivity {
	
	@ViewInject(R.id.menu_back)
	private View menu_back;
	@ViewInject(R.id.menu_report_post)
	private TextView reportPostBtn;
	
	@ViewInject(R.id.sq_switch_btn)
	private ToggleButton sqSwitchBtn;
	@ViewInject(R.id.qz_switch_btn)
	private ToggleButton qzSwitchBtn;
	@ViewInject(R.id.sr_switch_btn)
	private ToggleButton srSwitchBtn;
	@ViewInject(R.id.gg_switch_btn)
	private ToggleButton ggSwitchBtn;
	@ViewInject(R.id.wr_switch_btn)
	private ToggleButton wrSwitchBtn;
	@ViewInject(R.id.qt_switch_btn)
	private ToggleButton qtSwitchBtn;
	
	@ViewInject(R.id.report_to_other_btn)
	private RelativeLayout reportOtherBtn; 
	
	/**
	 * Labels are joined with no separator, so checking fraud and ads yields "欺诈广告".
	 */
	private String sqText = "色情";
	private String qzText = "欺诈";
	private String srText = "骚扰";
	private String ggText = "广告";
	private String wrText = "侮辱";
	private String qtText = "其他";
	
	/**
	 * Each flag mirrors one toggle and starts false, matching an unchecked toggle.
	 */
	private Boolean sqBoolean = false;
	private Boolean qzBoolean = false;
	private Boolean srBoolean = false;
	private Boolean ggBoolean = false;
	private Boolean wrBoolean = false;
	private Boolean qtBoolean = false;
	
	/**
	 * Reused across submits and cleared at the start of each one.
	 */
	private StringBuffer conText = new StringBuffer();
	
	private String userId = "";
	private String nickname = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_user);
		ViewUtils.inject(this);
		setSelectClick();
		Intent intent = getIntent();
		// Read from the "user_id" and "nickname" extras; a missing extra leaves the field null.
		userId = intent.getStringExtra("user_id");
		nickname = intent.getStringExtra("nickname");
	}
	
	/**
	 * Each listener copies isChecked into its matching flag; these listeners are the only place
	 * the flags change.
	 */
	private void setSelectClick() {
		sqSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					sqBoolean = true;
				}else{
					sqBoolean = false;
				}
			}
		});
		
		qzSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					qzBoolean = true;
				}else{
					qzBoolean = false;
				}
			}
		});
		
		srSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					srBoolean = true;
				}else{
					srBoolean = false;
				}
			}
		});
		
		ggSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					ggBoolean = true;
				}else{
					ggBoolean = false;
				}
			}
		});
		
		wrSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					wrBoolean = true;
				}else{
					wrBoolean = false;
				}
			}
		});
		
		qtSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					qtBoolean = true;
				}else{
					qtBoolean = false;
				}
			}
		});
		
		
	}
	
	@OnClick(R.id.report_to_other_btn)
	public void onClickReportOtherBtn(View v){
	}
	
	/**
	 * 举报用户
	 * @param v
	 */
	@OnClick(R.id.report_of_user_btn)
	public void onClickReportUserBtn(View v){
		getConText();
		// With nothing selected, getConText has already shown a prompt, and no request is sent.
		if (conText.length() == 0) {
			return;
		}
		String myUserId = AppContext.getInstance().getUserInfo().getUserid();
		// Sends the reporter's id, the target id in two argument positions, the nickname, the
		// joined reasons as a String, the type "person" and this activity.
		ReportOperaHttpUtil.getInstance().doReport(myUserId, userId, userId, nickname, "" + conText, "person", this);
	}
	
	@OnClick(R.id.menu_back)
	public void onClickReportBtn(View v){
		finish();
	}
	
	/** 获得举报内容 */
	private void getConText(){
		// Clearing first stops labels from an earlier tap from being repeated.
		conText.setLength(0);
		// Only shows a prompt; the empty-length check in the caller is what stops the submit.
		if (!sqBoolean && !qzBoolean && !srBoolean && !ggBoolean && !wrBoolean && !qtBoolean) {
			Toast.makeText(this, "请选择举报类型!", Toast.LENGTH_SHORT).show();
		}
		if (sqBoolean){
			conText.append(sqText);
		}
		if (qzBoolean){
			conText.append(qzText);
		}
		if (srBoolean){
			conText.append(srText);
		}
		if (ggBoolean){
			conText.append(ggText);
		}
		if (wrBoolean){
			conText.append(wrText);
		}
		if (qtBoolean){
			conText.append(qtText);
		}
	}
	

}
