/*
 * Shows a received letter's text and sender profile in a themed dialog and hands both button
 * clicks to a listener supplied by the caller. The Recept and the listener are stored at
 * construction. onCreate binds the views, configures avatar loading and fills the views through
 * initData. After any click both buttons turn unclickable, and show re-enables them, so each
 * showing accepts one action.
 */
package com.solbedor.xgs.letters.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.letter.Recept;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;

/**
 * 公文对话框
 */
public class LetterDialog extends Dialog implements View.OnClickListener{
	
	private DocumentDialogListener listener;
	private ImageButton btnReject, btnReply;
	private Recept mRecept;
	
	private ImageView userHead;
	private TextView userName;
	private TextView userGender;
	private ImageView userGenderImg;
	private TextView userAge;
	private TextView userOccu;
	private TextView userLocation;
	private TextView letterCon;
	private Context context;
	private BitmapUtils bitmapUtils;

	/**
	 * theme is a style resource id passed straight to Dialog. recept may be null, in which case
	 * every view keeps its layout default.
	 */
	public LetterDialog(Context context, int theme,
			DocumentDialogListener listener,Recept recept) {
		super(context, theme);
		this.listener = listener;
		this.mRecept = recept;
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_con_dialog);
		
		btnReject = (ImageButton) findViewById(R.id.doc_con_btn_reject);
		btnReply = (ImageButton) findViewById(R.id.doc_con_btn_reply);
		userHead = (ImageView) findViewById(R.id.item_user_image);
		userName = (TextView) findViewById(R.id.item_user_name);
		userGender = (TextView) findViewById(R.id.item_user_gender);
		userGenderImg = (ImageView) findViewById(R.id.item_user_gender_img);
		userAge = (TextView) findViewById(R.id.item_user_age);
		userOccu = (TextView) findViewById(R.id.item_user_occu);
		userLocation = (TextView) findViewById(R.id.item_user_location);
		letterCon = (TextView) findViewById(R.id.doc_con_detail);
		
		//设置xutils
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		// Avatars are decoded as RGB_565, which uses two bytes per pixel against four for
		// ARGB_8888. Their size is capped at the screen size scaled down by 3, and a failed load
		// shows the regular avatar drawable.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context.getApplicationContext()).scaleDown(3));
		// 设置执行时是否使用内存缓存
		bitmapUtils.configMemoryCacheEnabled(true);
		// 设置是否使用磁盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
		
		initData();
		
		btnReject.setOnClickListener(this);
		btnReply.setOnClickListener(this);
	}
	
	private void initData(){
		if(mRecept != null){
			letterCon.setText(mRecept.getContent());
			userName.setText(mRecept.getNickName());
			// Any gender value other than exactly "male", including null, gets the female icon.
			if("male".equals(mRecept.getGender())){
				userGenderImg.setBackgroundResource(R.drawable.nd_gender_male_selected);
			}else{
				userGenderImg.setBackgroundResource(R.drawable.nd_gender_female_selected);
			}
			userAge.setText(mRecept.getAge() + "岁");
			userOccu.setText(mRecept.getOccName());
			userLocation.setText(mRecept.getArea());
			//头像设置
			if(!StringUtils.isEmpty(mRecept.getAvatar())){
				userHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>(){

					@Override
					public void onLoadStarted(ImageView container, String uri,BitmapDisplayConfig config) {
						super.onLoadStarted(container, uri, config);
					}

					@Override
					public void onLoadCompleted(
							ImageView container, String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						// The loaded bitmap is scaled with the argument 300 and given rounded
						// corners before the default callback places it in the view.
						super.onLoadCompleted(container, uri, ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 300)), config, from);
					}
				};
				bitmapUtils.display(userHead, mRecept.getAvatar(), avatarLoadCallback);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view itself is passed on, so the listener can tell reject from reply by view
		// id.
		listener.onClick(v);
		//防止连续两次点击。
		btnReply.setClickable(false);
		btnReject.setClickable(false);
	}
	
	   @Override
	   public void show() {
	      // Before onCreate has run, the buttons are null and instanceof is false, so the first
	      // show skips this and keeps the layout defaults. Later shows undo the lock set in
	      // onClick.
	      if (btnReply instanceof ImageButton) {
	         btnReply.setClickable(true);
	         btnReject.setClickable(true);
	      }
	      super.show();
	   }

	/**
	 * Implemented by the caller and called once per accepted click, before both buttons are
	 * locked.
	 */
	public interface DocumentDialogListener {
		void onClick(View v);
	}
}
