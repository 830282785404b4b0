/*
 * Edits the filters for a nearby search: gender (all, male or female), any number of occupations,
 * and a four-step distance scale. onCreate restores the previous choices from the intent by
 * calling the same click and set methods the UI uses. Confirm and back both run returnData, which
 * reads the displayed texts back into codes and finishes with result code 14.
 */
package com.solbedor.xgs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("ResourceAsColor")
public class NearSearchSettingActivity extends Activity {

	@ViewInject(R.id.txtOcc)
	private TextView txtOcc;
	@ViewInject(R.id.txtSex)
	private TextView txtSex;
	@ViewInject(R.id.txtDistance)
	private TextView txtDistance;
	@ViewInject(R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(R.id.imageView2)
	private ImageView imageView2;
	@ViewInject(R.id.imageView3)
	private ImageView imageView3;
	@ViewInject(R.id.imageView4)
	private ImageView imageView4;
	@ViewInject(R.id.view1)
	private View view1;
	@ViewInject(R.id.view2)
	private View view2;
	@ViewInject(R.id.view3)
	private View view3;
	@ViewInject(R.id.btnall)
	private Button btnall;
	@ViewInject(R.id.btnfemale)
	private Button btnfemale;
	@ViewInject(R.id.btnmale)
	private Button btnmale;
	@ViewInject(R.id.btngwy)
	private Button btngwy;
	@ViewInject(R.id.btnyfry)
	private Button btnyfry;
	@ViewInject(R.id.btnsytw)
	private Button btnsytw;
	@ViewInject(R.id.btnrmjs)
	private Button btnrmjs;
	
	/**
	 * The labels of the chosen occupations, as displayed. Being a HashSet, it collapses
	 * duplicates, and its iteration order, used for both display and result, is unspecified.
	 */
	private Set<String> list=null;//控制返回的职业信息
	/**
	 * The buttons that onClickReset returns to the normal look; btnall is left out and restyled
	 * separately.
	 */
	private Set<View> viewsList=null;
	
	private String gender="";
	private String distance="";
	private String occName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_setting);
		ViewUtils.inject(this);
		
		list=new HashSet<String>();
		viewsList=new HashSet<View>();
		viewsList.add(btnfemale);
		viewsList.add(btnmale);
		viewsList.add(btngwy);
		viewsList.add(btnrmjs);
		viewsList.add(btnsytw);
		viewsList.add(btnyfry);
		
		Intent mIntent=getIntent();
		gender=mIntent.getStringExtra("gender");
		distance=mIntent.getStringExtra("distance");
		occName=mIntent.getStringExtra("occName");

		// All buttons start unselected, so a single toggle through the click handler selects the
		// wanted one. Any non-null value other than "male" or "female" selects "all", while null
		// leaves txtSex at its layout text.
		if(gender!=null){
			if(gender.equals("male")){
				onClickbtnmale(btnmale);
			}
			else if(gender.equals("female")){
				onClickbtnfemale(btnfemale);
			}
			else{
				onClickbtnall(btnall);
			}
		}
		if(occName!=null){
			// For example "公务员,教职人员" becomes {"公务员","教职人员"}. Only txtOcc is rebuilt here; the
			// occupation buttons keep their unselected look.
			String occ[]=occName.split(",");
			list.addAll(Arrays.asList(occ));
			bind();
		}
		// Only "10", "50", "100" and "5000" are recognized; any other value leaves the distance
		// widgets as the layout defines them.
		if(distance!=null){
			if(distance.equals("10")){
				set10km();
			}
			else if(distance.equals("50")){
				set50km();
			}
			else if(distance.equals("100")){
				set100km();
			}
			else if(distance.equals("5000")){
				setUnlimited();
			}	
		}
		
	}
	
	/**
	 * Rebuilds the text from scratch, putting a space before every label, so {"公务员"} shows as "
	 * 公务员".
	 */
	private void bind(){
		txtOcc.setText("");
		for(String t : list){
			txtOcc.setText(txtOcc.getText()+" "+t);
		}
	}

	@OnClick(R.id.btngwy)
	public void onClickbtngwy(View view){
		
		// setStatus toggles the button first, so isSelected afterwards gives the new state that
		// decides between add and remove.
		setStatus(view);
		if(view.isSelected()){
			list.add("公务员");
		}
		else{
			list.remove("公务员");
		}
		bind();
	}
	
	@OnClick(R.id.btnyfry)
	public void onClickbtnyfry(View view){
		
		setStatus(view);
		if(view.isSelected()){
			list.add("医护人员");
		}
		else{
			list.remove("医护人员");
		}
		bind();
	}
	
	@OnClick(R.id.btnsytw)
	public void onClickbtnsytw(View view){
		
		setStatus(view);
		if(view.isSelected()){
			list.add("事业单位");
		}
		else{
			list.remove("事业单位");
		}
		bind();
	}
	
	@OnClick(R.id.btnrmjs)
	public void onClickbtnrmjs(View view){
		
		setStatus(view);
		if(view.isSelected()){
			list.add("教职人员");
		}
		else{
			list.remove("教职人员");
		}
		bind();
	}
	
	@OnClick(R.id.btnall)
	public void onClickbtnall(View view){
		
		// The three gender buttons act as a radio group only when one is switched on. Tapping an
		// already selected one just deselects it and leaves txtSex showing its old text.
		setStatus(view);
		if(view.isSelected()){
			txtSex.setText("全部");
			setdrawable(btnfemale,false);
			setdrawable(btnmale,false);
		}

	}


	
	@OnClick(R.id.btnmale)
	public void onClickbtnmale(View view){
		
		setStatus(view);
		if(view.isSelected()){
			txtSex.setText("男");						
			setdrawable(btnall,false);			
			setdrawable(btnfemale,false);
		}
	}
	
	@OnClick(R.id.btnfemale)
	public void onClickbtnfemale(View view){
		
		
		
		setStatus(view);
		if(view.isSelected()){

			txtSex.setText("女");			
			setdrawable(btnall,false);
			setdrawable(btnmale,false);
		}
	}	
	
	@SuppressLint("ResourceAsColor")
	private void setdrawable(View view,boolean flag){

		view.setSelected(flag);

		if(flag)
		{
			view.setBackgroundResource(R.drawable.btn_press);
			((Button) view).setTextColor(Color.WHITE);

		}
		else{
			view.setBackgroundResource(R.drawable.btn_normal);
			((Button) view).setTextColor(R.color.bgfont);
		}

	}
	
	@SuppressLint("ResourceAsColor")
	private void setStatus(View view){

		if(view.isSelected()){
			view.setSelected(false);
			view.setBackgroundResource(R.drawable.btn_normal);
			((Button) view).setTextColor(R.color.bgfont);
		}
		else{
			view.setSelected(true);
			view.setBackgroundResource(R.drawable.btn_press);
			((Button) view).setTextColor(Color.WHITE);
		}

	}
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View view)
	{
		returnData();
	}
	
	/**
	 * Returns the screen to defaults: gender "全部", no occupations, unlimited distance. btnall only
	 * gets the pressed colours here; its selected flag is not changed.
	 */
	public void onClickReset(View view)
	{
		txtSex.setText("全部");
		txtOcc.setText("");
		for(View v:viewsList){
			v.setSelected(false);
			v.setBackgroundResource(R.drawable.btn_normal);
			((Button) v).setTextColor(R.color.bgfont);
		}
		btnall.setBackgroundResource(R.drawable.btn_press);
		btnall.setTextColor(getResources().getColor(R.color.white));
		list.clear();
		setUnlimited();
	}
	@OnClick(R.id.btnconfirm)
	public void onClickComfirm(View view)
	{
		returnData();
	}
	
	@OnClick(R.id.imageView1)
	public void onClickImageView1(View view)
	{
		set10km();
	}
	
	@OnClick(R.id.imageView2)
	public void onClickImageView2(View view)
	{
		set50km();
	}
	
	@OnClick(R.id.imageView3)
	public void onClickImageView3(View view)
	{
		set100km();
	}
	
	@OnClick(R.id.imageView4)
	public void onClickImageView4(View view)
	{
		setUnlimited();
	}
	
	/**
	 * Each bar segment selects the marker at its right end, so view1 gives 50 km, view2 gives 100
	 * km and view3 gives unlimited.
	 */
	@OnClick(R.id.view1)
	public void onClickView1(View view)
	{
		set50km();	
	}
	
	@OnClick(R.id.view2)
	public void onClickView2(View view)
	{
		set100km();
	}
	
	@OnClick(R.id.view3)
	public void onClickView3(View view)
	{
		setUnlimited();
	}
	/**
	 * Each distance setter presses every marker up to and including the chosen one and colours the
	 * bars between them. txtDistance, which returnData later reads, is the only state they keep;
	 * at 10 km only the first marker is pressed and no bar is coloured.
	 */
	private void set10km(){
		view1.setBackgroundColor(getResources().getColor(R.color.graywhite));
		view2.setBackgroundColor(getResources().getColor(R.color.graywhite));
		view3.setBackgroundColor(getResources().getColor(R.color.graywhite));
		txtDistance.setText("10KM");
		imageView1.setImageResource(R.drawable.btn_distance_press);
		imageView2.setImageResource(R.drawable.btn_distance_normal);
		imageView3.setImageResource(R.drawable.btn_distance_normal);
		imageView4.setImageResource(R.drawable.btn_distance_normal);
	}
	private void set50km(){
		view1.setBackgroundColor(getResources().getColor(R.color.bg_bar_selected));
		view2.setBackgroundColor(getResources().getColor(R.color.graywhite));
		view3.setBackgroundColor(getResources().getColor(R.color.graywhite));
		txtDistance.setText("50KM");
		imageView1.setImageResource(R.drawable.btn_distance_press);
		imageView2.setImageResource(R.drawable.btn_distance_press);
		imageView3.setImageResource(R.drawable.btn_distance_normal);
		imageView4.setImageResource(R.drawable.btn_distance_normal);
	}
	private void set100km(){
		view1.setBackgroundColor(getResources().getColor(R.color.bg_bar_selected));
		view2.setBackgroundColor(getResources().getColor(R.color.bg_bar_selected));
		view3.setBackgroundColor(getResources().getColor(R.color.graywhite));
		txtDistance.setText("100KM");
		imageView1.setImageResource(R.drawable.btn_distance_press);
		imageView2.setImageResource(R.drawable.btn_distance_press);
		imageView3.setImageResource(R.drawable.btn_distance_press);
		imageView4.setImageResource(R.drawable.btn_distance_normal);
	}
	private void setUnlimited(){
		view1.setBackgroundColor(getResources().getColor(R.color.bg_bar_selected));
		view2.setBackgroundColor(getResources().getColor(R.color.bg_bar_selected));
		view3.setBackgroundColor(getResources().getColor(R.color.bg_bar_selected));
		txtDistance.setText("不限");
		imageView1.setImageResource(R.drawable.btn_distance_press);
		imageView2.setImageResource(R.drawable.btn_distance_press);
		imageView3.setImageResource(R.drawable.btn_distance_press);
		imageView4.setImageResource(R.drawable.btn_distance_press);
	
	}
	
	/**
	 * The result is derived from the displayed texts rather than the fields: "男" becomes male, "女"
	 * becomes female, and anything else becomes "".
	 */
	private void returnData(){
		if (txtSex.getText().toString().equals("男")) {
			gender = "male";
		} else if (txtSex.getText().toString().equals("女")) {
			gender = "female";
		} else {
			gender = "";
		}
		
		// Removing "KM" turns "50KM" into "50"; the unlimited text "不限" has no "KM" and passes
		// through unchanged.
		distance = txtDistance.getText().toString().replace("KM", "");
		
		occName = "";
		for(String s:list){
			// Two labels are renamed for the result. For example {"医护人员","公务员"} builds ",医务工作,公务员"
			// (in set order), and the substring below drops the leading comma. An empty set gives
			// "".
			s=s.replace("教职人员","人民教师").replace("医护人员","医务工作");
			occName+=","+s;
		}
		if(occName!=null&&occName.length()>0)
			occName=occName.substring(1);
		
		Intent mIntent = new Intent();
		mIntent.putExtra("gender", gender);
		mIntent.putExtra("distance", distance);
		mIntent.putExtra("occName", occName);
		
		// The fixed code 14 is used instead of RESULT_OK, so the caller has to match on 14 to read
		// the extras.
		setResult(14, mIntent);
		finish();
	}
}
