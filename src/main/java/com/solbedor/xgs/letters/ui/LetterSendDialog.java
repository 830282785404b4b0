/*
 * Shows a dialog with a sender's profile card and a text box, used both to write a new letter and
 * to reply to one. Views exist only after onCreate, which Dialog runs on the first show, so
 * getSendContext returns null before then. A press on send or cancel first goes to the supplied
 * listener. It is then posted to the owner's Handler as a Message with arg1 set to the dialog's
 * type (or 15 for cancel) and obj set to this dialog, so the owner does the network work. After a
 * valid send, the send button stays disabled until the next show.
 */
package com.solbedor.xgs.letters.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.letter.Recept;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;

/**
 * 信件发送Dialog 描述：自定义的发送信件dialog
 */
public class LetterSendDialog extends Dialog implements android.view.View.OnClickListener {
	private ImageButton btnSend;
	private ImageButton btnCancle;
	private TextView userName;
	private TextView sendContext;
	private TextView userGender;
	private TextView userOccu;
	private TextView userLocation;
	private TextView userAge;
	private ImageView userHead;
	private ImageView userGenderImg;
	private DocumentSendDialogListener listener;
	private Window window = null;

	private Recept mRecept = null;// 信件对象

	/**
	 * Echoed back in Message.arg1 on send; the value 10 also selects the reply button image.
	 */
	private int type;
	private Context context;
	private BitmapUtils bitmapUtils;

	private Handler mHandle;

	public LetterSendDialog(Context context, int theme,
			DocumentSendDialogListener listener, Recept recept, Handler handle,
			int type) {
		super(context, theme);
		this.listener = listener;
		window = getWindow();
		mHandle = handle;
		mRecept = recept;
		this.context = context;
		this.type = type;
	}

	public TextView getSendContext() {
		return sendContext;
	}

	public void setSendContext(TextView sendContext) {
		this.sendContext = sendContext;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.document_con_send_dialog);

		// 获取所有Views
		btnSend = (ImageButton) this.findViewById(R.id.doc_con_btn_send);
		btnCancle = (ImageButton) this.findViewById(R.id.doc_con_btn_cancle);
		userHead = (ImageView) this.findViewById(R.id.item_user_image);
		userName = (TextView) this.findViewById(R.id.item_user_name);
		userGender = (TextView) this.findViewById(R.id.item_user_gender);
		userGenderImg = (ImageView) this
				.findViewById(R.id.item_user_gender_img);
		userAge = (TextView) this.findViewById(R.id.item_user_age);
		userOccu = (TextView) this.findViewById(R.id.item_user_occu);
		userLocation = (TextView) this.findViewById(R.id.item_user_location);
		sendContext = (TextView) this.findViewById(R.id.doc_con_detail);

		if (type == 10) {
			btnSend.setBackgroundResource(R.drawable.doc_con_reply_btn);
		} else {
			btnSend.setBackgroundResource(R.drawable.doc_con_send_btn);
		}

		// head img
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		// Avatars are decoded as RGB_565 and capped at a third of the screen size, with memory and
		// disk caches, falling back to avatar_regular when loading fails.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		bitmapUtils
				.configDefaultBitmapConfig(android.graphics.Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context.getApplicationContext()).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		initData();
		// 绑定事件
		btnSend.setOnClickListener(this);
		btnCancle.setOnClickListener(this);

	}

	private void initData() {
		if (mRecept != null) {

			userName.setText(mRecept.getNickName());

			// Any gender other than exactly "male", including null, shows the female icon.
			if ("male".equals(mRecept.getGender())) {
				userGenderImg
						.setBackgroundResource(R.drawable.nd_gender_male_selected);
			} else {
				userGenderImg
						.setBackgroundResource(R.drawable.nd_gender_female_selected);
			}
			userAge.setText(new StringBuilder(String.valueOf(mRecept.getAge()))
					.append("岁").toString());
			userOccu.setText(mRecept.getOccName());
			userLocation.setText(mRecept.getArea());

			if (!StringUtils.isEmpty(mRecept.getAvatar())) {
				userHead.setScaleType(ImageView.ScaleType.CENTER_CROP);

				BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadStarted(ImageView container, String uri,
							BitmapDisplayConfig config) {
						super.onLoadStarted(container, uri, config);
					}

					@Override
					public void onLoadCompleted(ImageView container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						// The loaded bitmap is scaled with a size argument of 300 and given
						// rounded corners before the default callback puts it in the view.
						super.onLoadCompleted(
								container,
								uri,
								ImageUtils.getRoundedCornerBitmap(
										ImageUtils.scaleBitmap(bitmap, 300)),
								config, from);
					}
				};
				bitmapUtils.display(userHead, mRecept.getAvatar(),
						avatarLoadCallback);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The listener runs before any checks, so it sees every press, including empty-content
		// sends that are then refused.
		listener.onClick(v);
		Message msg = new Message();
		if (v.getId() == R.id.doc_con_btn_cancle) {

			// Cancel always posts arg1 15, matching the activity's typeCancle; the activity's
			// handler switches on arg1, so what is not read there.
			msg.what = 15;
			msg.arg1 = 15;
			msg.obj = this;
			mHandle.sendMessage(msg);

		} else {
			String inputCon = sendContext.getText().toString().trim();
			// Trimming means whitespace-only text counts as empty and shows the toast instead of
			// posting.
			if (!"".equals(inputCon)) {
				InputMethodManager imm = (InputMethodManager) AppContext
						.getInstance().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				sendAnimation();
				msg.what = 1;
				msg.arg1 = type;
				msg.obj = this;
				mHandle.sendMessage(msg);

				// Disabled so a second tap can't post a duplicate send; show() re-enables it.
				btnSend.setClickable(false);
			} else {
				Toast.makeText(getContext(), "不能发空内容！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void sendAnimation() {
		// Switches the window to the send animation style so the dismiss that follows a send uses
		// it; show() resets it to Theme_Base.
		window.setWindowAnimations(R.style.dialog_animstyle);
	};

	public interface DocumentSendDialogListener {
		abstract void onClick(View v);
	}

	public void show() {
		// btnSend is null until onCreate has run, and instanceof is false for null. The first show
		// therefore skips this block, while later shows re-enable the button and restore the
		// default window animation.
		if (btnSend instanceof ImageButton) {
			((ImageButton) btnSend).setClickable(true);
			window.setWindowAnimations(R.style.Theme_Base);

		}
		super.show();
	}

}
