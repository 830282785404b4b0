/*
 * Drives the letter screen: the user can fetch a random incoming letter from the server and watch
 * it fly in. They can open it to reply or reject it, or write a new letter of their own. Send and
 * reply dialogs never call the server themselves; they post a Message to mHandle whose arg1
 * (typeSend, typeReply or typeCancle) picks doSend, doReply or a dismiss. mRecept holds the last
 * fetched letter and is shared by the open, reply and reject paths, while meRecept holds the
 * current user's profile for the send dialog. A badge over the briefcase icon reflects the unread
 * count stored in the local database.
 */
package com.solbedor.xgs.letters.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.UserInfo;
import com.solbedor.xgs.bean.letter.LetterTalkPackage;
import com.solbedor.xgs.bean.letter.Recept;
import com.solbedor.xgs.bean.message.MessageCategory;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.BadgeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公函回复和发送界面
 */
public class LetterHomeActivity extends AbstractBaseActivity {
	@ViewInject(R.id.img_letter)
	private ImageView img_letter;
	@ViewInject(R.id.view_click)
	private View view_click;
	@ViewInject(R.id.img_gwb)
	private View menuGwb;
	@ViewInject(R.id.img_sgh)
	private ImageView img_sgh;
	@ViewInject(R.id.flt_qdx)
	private RelativeLayout viewGroup;

	private AlphaAnimation alphaAnimation;

	/**
	 * Static, so its value is shared by every instance of this screen and survives recreating it.
	 * It is set true only after a fetch returns a letter with an id, and openletter reads it to
	 * decide whether tapping the envelope opens anything.
	 */
	private static Boolean letterClickable = false;// 信封是否可点的
	/**
	 * Computed once in initLayout from the screen size; receiveAnimation moves the envelope by
	 * -toX horizontally and +toY vertically.
	 */
	private int toY = 0;// y轴偏移量
	private int toX = 0;// x轴偏移量
	/**
	 * The letter last fetched by onClickReceive; it is replaced on every fetch, and its id and
	 * sender id feed the reject and reply requests.
	 */
	private Recept mRecept = null;// 信件对象
	/**
	 * Built from the logged-in user's profile in onCreate and passed to the send dialog, so that
	 * dialog shows the sender's own card; doSend also takes the sender id and gender from it.
	 */
	private Recept meRecept = null;// 信件对象

	private Dialog dialogSend;// 发送公函dialog
	private Dialog dialogCon;// 展示
	private Dialog dialogReply;// 回复

	private Handler mHandle;

	private DbUtils dbUtils;

	/**
	 * Values carried in Message.arg1 by LetterSendDialog. typeReply must stay 10 because the
	 * dialog compares its type with the literal 10 to pick the reply button image, and the
	 * dialog's cancel path always posts 15.
	 */
	private static final int typeSend = 5;
	private static final int typeReply = 10;
	private static final int typeCancle = 15;

	/*********************** badgeview START *****************************/
	BadgeView badgeQds;

	/************************ badgeview END ******************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_letter_home);
		ViewUtils.inject(this);

		// Opened on the per-user database named by AppContext; onResume reads it through
		// updateQdsUI, so it must be created here before the first resume.
		dbUtils = DbUtils.create(this, AppContext.getUserDbName());


		/******************************* initBadge START ************************************/
		badgeQds = new BadgeView(AppContext.getInstance()
				.getApplicationContext(), menuGwb);
		badgeQds.setTextSize(8);

		/******************************* initBadge END **************************************/

		// 信件消息数据
		mRecept = new Recept();
		// 自己的消息
		meRecept = new Recept();
		UserInfo myMsg = AppContext.getInstance().getUserInfo();
		String age = myMsg.getAge() + "";

		meRecept.setArea(AppContext.getInstance().getUserInfo().getNative_place());

		meRecept.setNickName(myMsg.getNickname());
		meRecept.setOccName(myMsg.getOccName());
		meRecept.setSenderId(myMsg.getUserGid());
		meRecept.setGender(myMsg.getGender());
		meRecept.setAge(age);
		meRecept.setAvatar(myMsg.getAvatar());

		// Created before initSendDialog, because the dialog stores the handler reference when it
		// is constructed; every dialog button press arrives here as a Message whose obj is the
		// posting LetterSendDialog.
		mHandle = new Handler() {
			public void handleMessage(Message msg) {
				LetterSendDialog lsDialog = (LetterSendDialog) msg.obj;

				switch (msg.arg1) {
				case typeSend:
					doSend(lsDialog);
					break;
				case typeReply:
					doReply(lsDialog);
					break;
				// Cancel can come from either dialog, so both are dismissed; the null check covers
				// a reply dialog that has not been built yet.
				case typeCancle:
					if (dialogSend != null)
						dialogSend.dismiss();
					if (dialogReply != null)
						dialogReply.dismiss();
					break;
				default:
					break;
				}
			}
		};

		// The send dialog is built once and reused; its typed text is cleared only after a
		// successful send.
		initSendDialog(meRecept);
		initLayout();
	}

	@Override
	protected void onResume() {
		// 更新消息通知
		updateQdsUI();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	// 发公函弹出框
	private void initSendDialog(Recept recept) {
		// The listener's cases are empty; the actual send work starts from the message this dialog
		// posts to mHandle with arg1 typeSend.
		dialogSend = new LetterSendDialog(this, R.style.DocumentDialog,
				new LetterSendDialog.DocumentSendDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.doc_con_btn_send:

							break;
						case R.id.doc_con_btn_cancle:

							break;
						}
					}
				}, recept, mHandle, typeSend);

	}

	// 公函弹出回复框
	private void initReplyDialog(Recept recept) {

		// A new dialog is built for every reply so it shows the sender card of the letter
		// currently in mRecept.
		dialogReply = null;
		dialogReply = new LetterSendDialog(this, R.style.DocumentDialog,
				new LetterSendDialog.DocumentSendDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.doc_con_btn_send:

							break;
						case R.id.doc_con_btn_cancle:

							break;
						}
					}
				}, recept, mHandle, typeReply);
	}

	@OnClick(R.id.img_letter)
	public void openletter(View view) {

		// The envelope is hidden first; the dialog opens only if the last fetch produced a letter,
		// otherwise the tap just hides it.
		closeletter();

		if (letterClickable) {
			dialogCon = new LetterDialog(this, R.style.DocumentDialog,
					new LetterDialog.DocumentDialogListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.doc_con_btn_reply:

								reply(v);

								break;
							case R.id.doc_con_btn_reject:

								doReject(v);

								break;
							}
						}
					}, mRecept);
			dialogCon.show();
		}
	}

	@OnClick(R.id.img_sgh)
	public void sendLetter(View view) {
		closeletter();
		dialogSend.show();
	}

	/**
	 * Reply replaces the content dialog with a reply dialog for the same letter; doReply later
	 * sends mRecept's id and sender id.
	 */
	protected void reply(View v) {
		closeletter();
		dialogCon.dismiss();
		initReplyDialog(mRecept);
		dialogReply.show();
	}

	private void doReject(View v) {
		AppContext.showProgressDialog("驳回中.....", this);

		String url = RequestDataHelper.getRejectLetterUrl;
		// The rejected letter is identified by mRecept's id; the second argument is passed as the
		// string "false".
		RequestParams params = RequestDataHelper.getRejectLetterParams(
				mRecept.getId(), "false");
		XgsHttpHelper.getDataByPost(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String rsString = responseInfo.result;
						try {

							JSONObject json1 = new JSONObject(rsString);
							int rs = json1.optInt("ret");
							// A ret of 1 means the server accepted the rejection. Any other value
							// or an unparsable body shows a failure toast, and the finally block
							// closes the progress dialog in every case.
							if (rs == 1) {
								Toast.makeText(getApplicationContext(), "驳回成功",
										Toast.LENGTH_SHORT).show();
								dialogCon.dismiss();
								closeletter();
							} else
								Toast.makeText(getApplicationContext(),
										"驳回失败", Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), "驳回失败",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						} finally {
							AppContext.closeProgressDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							Toast.makeText(LetterHomeActivity.this, "网络错误，请重试!",
									Toast.LENGTH_SHORT).show();
							AppContext.closeProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, AppContext.getInstance());

	}

	protected void doSend(LetterSendDialog lsDialog) {
		AppContext.showProgressDialog("正在发送中.....", this);

		String userId = meRecept.getSenderId();
		TextView editText = lsDialog.getSendContext();

		// The request carries the sender's id and gender from meRecept plus the typed text; the
		// dialog has already refused empty input before posting.
		RequestParams params = RequestDataHelper.getSendLetterParams(userId,
				meRecept.getGender(), editText.getText().toString());

		String url = RequestDataHelper.getSendLetterUrl;

		XgsHttpHelper.getDataByPost(url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LetterTalkPackage ltp;
						try {
							ltp = LetterTalkPackage
									.getSendResponsePackage(responseInfo.result);
							if (ltp.getReturn_result() == 1) {
								Toast.makeText(LetterHomeActivity.this,
										"您的公函已发送出去啦！", Toast.LENGTH_SHORT).show();
								// Clearing the text only on success keeps a failed draft in the
								// reused dialog so the user can retry.
								editText.setText("");
								dialogSend.dismiss();
							} else {
								Toast.makeText(LetterHomeActivity.this,
										"很遗憾，发送失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(LetterHomeActivity.this,
									"很遗憾，发送失败！", Toast.LENGTH_SHORT).show();
						}
						AppContext.closeProgressDialog();

						LogUtils.v("发公函回复:=====》" + responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							Toast.makeText(LetterHomeActivity.this, "发送失败",
									Toast.LENGTH_SHORT).show();
							AppContext.closeProgressDialog();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, AppContext.getInstance().getApplicationContext());
	}

	protected void doReply(LetterSendDialog lsDialog) {
		AppContext.showProgressDialog("正在发送中.....", this);

		String con = lsDialog.getSendContext().getText().toString();

		LogUtils.v("2222====》 response:" + mRecept.getId() + "=="
				+ AppContext.getInstance().getUserInfo()
						.getUserGid() + "===" + con + "===" + mRecept.getSenderId());

		// Argument order is reply text, letter id, own user id, then the original sender's id as
		// recipient.
		RequestParams params = RequestDataHelper.getReplyLetterParams(con,
				mRecept.getId(), AppContext.getInstance().getUserInfo().getUserGid(), mRecept.getSenderId());

		XgsHttpHelper.getDataByPost(RequestDataHelper.getReplyLetterUrl,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						LogUtils.v("回复公函====》 response:" + responseInfo.result);

						try {
							JSONObject json = JsonUtils
									.getJSONObject(responseInfo.result);
							if (json.optInt("ret") == 1) {
								Toast.makeText(LetterHomeActivity.this, "回复成功",
										Toast.LENGTH_SHORT).show();
								dialogReply.dismiss();
							} else {
								Toast.makeText(LetterHomeActivity.this,
										"回复失败了！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
						// Runs after both branches and after a parse exception, so the progress
						// dialog always closes once a response arrives.
						AppContext.closeProgressDialog();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							Toast.makeText(AppContext.getInstance(), "回复失败",
									Toast.LENGTH_SHORT).show();
							AppContext.closeProgressDialog();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, AppContext.getInstance());
	}

	// 点击卷宗
	@OnClick(R.id.img_gwb)
	public void onClickBriefcase(View v) {
		closeletter();
		// Opening the briefcase hides both the envelope and the unread badge; onResume recomputes
		// the badge on return.
		img_letter.setVisibility(View.GONE);
		badgeQds.hide();

		Intent intent = new Intent();
		intent.setClass(this, BriefcaseActivity.class);
		startActivity(intent);
	}

	// 点击收攫
	@OnClick(R.id.view_click)
	public void onClickReceive(View v) {
		closeletter();
		AppContext.showProgressDialog("正在捞取中.....", this);

		RequestParams params = RequestDataHelper.getReceiveLetterParams(AppContext.getInstance().getUserInfo().getUserGid());

		XgsHttpHelper.getDataByPost(RequestDataHelper.getReceiveLetterUrl,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.v("lgh response:" + responseInfo.result);
						// Recept.getRecept parses the body; a result with a null id is treated as
						// no letter available.
						mRecept = Recept.getRecept(responseInfo.result);
						if (mRecept.getId() == null) {
							Toast.makeText(LetterHomeActivity.this, "本次未收到公函哦！",
									Toast.LENGTH_SHORT).show();
							letterClickable = false;
						} else {
							img_letter.setVisibility(View.VISIBLE);
							// The image is made visible before the animation starts so the fly-in
							// can be seen; the listener hides it again at the end.
							receiveAnimation();
							letterClickable = true;
						}
						AppContext.closeProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							Toast.makeText(AppContext.getInstance(),
									"很遗憾捞取失败,请重试!", Toast.LENGTH_SHORT).show();
							letterClickable = false;
							AppContext.closeProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, AppContext.getInstance());

	}

	private void receiveAnimation() {
		// The set is built with shared interpolation and one 2000 ms duration, so rotation,
		// fade-in, 0.5x to 2.5x growth and translation all run together. Because of fill-after,
		// the final transform remains after the animation ends.
		AnimationSet animationSet = new AnimationSet(true);

		alphaAnimation = new AlphaAnimation(0, 1);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.50f,
				Animation.RELATIVE_TO_SELF, 0.50f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 2.5f, 0.5f,
				2.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -toX,
				0, toY);

		animationSet.setDuration(2000);
		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setRepeatCount(0);
		animationSet.setFillAfter(true);

		animationSet.setAnimationListener(new qgqAnimationListener());

		img_letter.startAnimation(animationSet);
	}

	/**
	 * Only onAnimationEnd does anything: it sets the envelope INVISIBLE once the 2000 ms fly-in
	 * finishes.
	 */
	private class qgqAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			img_letter.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	// 计算主界面坐标和宽高，设置收攫响应区域大小
	private void initLayout() {
		// Example: on a 1080x1920 screen with density 3 and a 100x50 px view_click, toX = 360 +
		// 100 = 460 and toY = 960 - 50 = 910. The tap area then becomes 390x228 px at top 910 - 45
		// = 865 and left 460 + 99 = 559.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dmwidth = dm.widthPixels;
		int dmheight = dm.heightPixels;

		int oheight = view_click.getHeight();
		int owidth = view_click.getWidth();
		float density = dm.density;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (130 * density), (int) (76 * density));

		toX = dmwidth / 3 + owidth;
		toY = dmheight / 2 - oheight;

		lp.topMargin = toY - (int) (15 * density);
		lp.leftMargin = toX + (int) (33 * density);
		view_click.setLayoutParams(lp);
	}

	@OnClick(R.id.img_head)
	public void onClickBack(View v) {
		finish();
	}

	private void closeletter() {
		img_letter.setVisibility(View.INVISIBLE);
		// alphaAnimation is non-null only after receiveAnimation has run. Starting a 1 ms
		// zero-alpha animation replaces the fill-after fly-in, so its final transform no longer
		// holds and the envelope stays unseen.
		if (alphaAnimation != null) {
			alphaAnimation = new AlphaAnimation(0, 0);
			alphaAnimation.setDuration(1);
			img_letter.startAnimation(alphaAnimation);
		}
	}

	// 底部选项卡图标上tips更新
	public void updateQdsUI() {

		// 公函放置处
		MessageCategory letters = new MessageCategory();
		try {
			// Reads the first category row whose msgType is "letters"; if none exists the badge is
			// left as it was.
			letters = (MessageCategory) dbUtils.findFirst(Selector.from(
					MessageCategory.class).where("msgType", "=", "letters"));
			if (letters != null) {

				// Any positive unread count shows the badge with empty text, so counts above 99
				// and counts from 1 to 99 look the same; zero or less hides it.
				int lettersNoReadNum = letters.getNoReadNum();

				// 公函
				if (lettersNoReadNum > 99) {
					badgeQds.setText(String.valueOf(""));
					badgeQds.show();
				} else if (lettersNoReadNum > 0) {
					badgeQds.setText(String.valueOf(""));
					badgeQds.show();
				} else {
					badgeQds.hide();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
