/*
 * Shows one letter thread: a header with the sender's profile and the letter text, a list of reply
 * messages below it, and a box for sending a reply. On create, the Briefcase passed as the intent
 * extra "info" fills the header. Any JSON cached for this letter in SharedPreferences is shown
 * first, and then a GET request fetches the thread again. Pull-to-refresh asks for messages from
 * lastTime onward and inserts them at the top, while the first fetch and load-more append at the
 * bottom. Every path records message IDs in mLetterTalkIDList so a message is added at most once,
 * and a sent reply is appended locally once the server accepts it.
 */
package com.solbedor.xgs.letters.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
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
import com.solbedor.xgs.adapter.letter.LetterTalkListAdapter;
import com.solbedor.xgs.bean.UserInfo;
import com.solbedor.xgs.bean.letter.Briefcase;
import com.solbedor.xgs.bean.letter.LetterTalk;
import com.solbedor.xgs.bean.letter.LetterTalkPackage;
import com.solbedor.xgs.fragment.IntScroll2TopRefresh;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;
import com.solbedor.xgs.widget.xlistview.XListView.IXListViewListener;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class LetterTalkActivity extends AbstractBaseActivity implements
		IXListViewListener, IntScroll2TopRefresh {

	@ViewInject(R.id.letterTalkListView)
	private XListView xlistview;
	// 发送信件的详细信息
	private Briefcase briefcase = null;
	private LetterInfo letterInfo;
	private UserInfo userInfo;
	/**
	 * The same list instance is handed to LetterTalkListAdapter, so changes made here show up
	 * after notifyDataSetChanged.
	 */
	private List<LetterTalk> letterTalks = new ArrayList<LetterTalk>();
	private LetterTalkListAdapter ltAdapter;
	@ViewInject(R.id.edit_reply)
	private EditText editReply;
	private int hasMore;
	private SharedPreferences preferences;
	private Handler mHandler = new Handler();

	/**
	 * Used as the prefix of both the preferences file name and the key inside it; for letter id
	 * "42" both become "SP_LETTER_TALK42".
	 */
	private final String SP_LETTER_TALK = "SP_LETTER_TALK";

	/**
	 * IDs of every message already in letterTalks, whether from the cache, a fetch or a sent
	 * reply; handleData checks it to skip duplicates.
	 */
	protected List<String> mLetterTalkIDList = new ArrayList<String>();

	/**
	 * Time of the last message handleData processed; onRefresh sends it as the lower bound, and it
	 * starts at 0.
	 */
	private long lastTime = 0;

	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter_talk);
		// Must follow setContentView so the @ViewInject fields and @OnClick handlers can find
		// their views in the inflated layout.
		ViewUtils.inject(this);

		Serializable seri = getIntent().getSerializableExtra("info");
		if (seri != null) {
			this.briefcase = (Briefcase) seri;
		}

		// Configured before initview because handleLetterInfo uses it to load the avatar; images
		// are decoded as RGB_565, capped at a third of the screen size, and cached in memory and
		// on disk.
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(
				this).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		initview();
	}

	public void initview() {
		letterInfo = new LetterInfo();
		userInfo = new UserInfo();
		View view = getLayoutInflater().inflate(R.layout.header_letter_talk,
				null);

		// Binds the header's views into the LetterInfo holder, which handleLetterInfo then fills.
		ViewUtils.inject(letterInfo, view);
		xlistview.addHeaderView(view);
		if (briefcase != null) {
			handleLetterInfo(briefcase);
		}
		// Closed again in getData's success or failure callback.
		AppContext.showProgressDialog("加载中...", this);
		ltAdapter = new LetterTalkListAdapter(letterTalks, this, briefcase);
		xlistview.setAdapter(ltAdapter);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);
		// The preferences file and key both depend on the letter id, so each thread keeps its own
		// cached response.
		preferences = getSharedPreferences(SP_LETTER_TALK + briefcase.getLetter().getId(), Activity.MODE_PRIVATE);
		String tmpData = "";
		if (preferences != null) {
			tmpData = preferences.getString(SP_LETTER_TALK + briefcase.getLetter().getId(), "");
		}
		if (!tmpData.isEmpty()) {
			// Cached data goes through the same append path as a fresh load, so the list shows the
			// last saved thread before the network answers; the later fetch skips the IDs already
			// added here.
			handleData(tmpData, false, true);
		}
		// Passes the current time plus one hour (3,600,000 ms), with isNew "false" and isRefresh
		// false, so the response is appended and also written to the cache.
		getData(RequestDataHelper.getLetterTalkUrl, briefcase.getLetter()
				.getId(), (System.currentTimeMillis() + 60 * 60 * 1000) + "",
				"false", false);
	}

	private void handleLetterInfo(Briefcase bif) {
		this.briefcase = bif;
		this.userInfo = briefcase.getLetter().getUserInfo();
		letterInfo.userFace.setScaleType(ScaleType.CENTER_CROP);
		// Scales each loaded avatar with a value of 180 and rounds its corners before it is shown;
		// a failed load falls back to the default failed image set in onCreate.
		BitmapLoadCallBack<ImageView> bcallBack = new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, ImageUtils
						.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap,
								180)), config, from);
			}

			@Override
			public void onLoadFailed(ImageView container, String uri,
					Drawable drawable) {
				super.onLoadFailed(container, uri, drawable);
			}

		};
		AvatarInfo ai = new AvatarInfo();
		ai.setUserId(userInfo.getUserid());
		ai.setNickname(userInfo.getNickname());
		letterInfo.userFace.setAvatarInfo(ai);
		bitmapUtils
				.display(letterInfo.userFace, userInfo.getAvatar(), bcallBack);
		letterInfo.nameTextView.setText(userInfo.getNickname());
		// A send time of 0 leaves the date blank rather than formatting it.
		if (briefcase.getLetter().getSendTime() != 0) {
			letterInfo.time.setText(TimeUtil.converTime((briefcase.getLetter()
					.getSendTime())));
		} else {
			letterInfo.time.setText("");
		}
		// Any gender value other than "male" gets the female icon and label.
		if (userInfo.getGender().equals("male")) {
			letterInfo.genderImg.setImageResource(R.drawable.icon_person_male);
			letterInfo.gender.setText("男");
		} else {
			letterInfo.genderImg.setImageResource(R.drawable.icon_person_female);
			letterInfo.gender.setText("女");
		}
		letterInfo.age.setText(userInfo.getAge() + "岁");
		letterInfo.occu.setText(userInfo.getOccName());
		letterInfo.province.setText(userInfo.getProvinceString());
		letterInfo.city.setText(userInfo.getCityString());
		letterInfo.con.setText(briefcase.getLetter().getContent());
	}

	/**
	 * Holder for the header views, filled by ViewUtils.inject(letterInfo, view) in initview.
	 */
	static class LetterInfo {
		@ViewInject(R.id.user_face)
		private AvatarImageView userFace;
		@ViewInject(R.id.name)
		private TextView nameTextView;
		@ViewInject(R.id.date)
		private TextView time;
		@ViewInject(R.id.sex_img)
		private ImageView genderImg;
		@ViewInject(R.id.user_occu)
		private TextView occu;
		@ViewInject(R.id.detail_con)
		private TextView con;
		@ViewInject(R.id.user_sex)
		private TextView gender;
		@ViewInject(R.id.user_age)
		private TextView age;
		@ViewInject(R.id.province)
		private TextView province;
		@ViewInject(R.id.city)
		private TextView city;
	}

	private void handleData(String inputStr, boolean isRefresh, boolean isHis) {
		try {
			LetterTalkPackage requestResult = RequestDataHelper
					.getLetterTalkPackageResult(inputStr);
			hasMore = requestResult.getHasMore();
			// Only a return_result of 1 changes the list; for other values only the log line and
			// onLoad run.
			if (requestResult.getReturn_result() == 1) {
				// Both branches reverse the server order. For a server list [a, b, c], refresh
				// inserts each at index 0, giving c, b, a above the old rows, and lastTime ends as
				// c's time. An append gives old rows followed by c, b, a, and lastTime ends as a's
				// time.
				if (isRefresh) {
					List<LetterTalk> newLetterTalk = requestResult
							.getLetterTalk();
					for (int i = 0; i <= newLetterTalk.size() - 1; i++) {
						LetterTalk newT = newLetterTalk.get(i);
						lastTime = newT.getTime();
						String letterTalkID = newT.getId();
						if (!mLetterTalkIDList.contains(letterTalkID)) {
							letterTalks.add(0, newT);
							mLetterTalkIDList.add(letterTalkID);
						}
					}
				} else {
					List<LetterTalk> newLetterTalk = requestResult
							.getLetterTalk();
					for (int i = newLetterTalk.size() - 1; i >= 0; i--) {
						LetterTalk newT = newLetterTalk.get(i);
						lastTime = newT.getTime();
						String letterTalkID = newT.getId();
						if (!mLetterTalkIDList.contains(letterTalkID)) {
							letterTalks.add(newT);
							mLetterTalkIDList.add(letterTalkID);
						}
					}
				}
				ltAdapter.notifyDataSetChanged();
				// Only appends jump to the last row; a refresh leaves the scroll position as it
				// is.
				if (!isRefresh) {
					xlistview.setSelection(xlistview.getAdapter().getCount()-1);
				}
			}
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success, on a non-1 result and on a parse exception, so the pull indicators
			// always stop.
			onLoad();
		}

	}

	private void getData(String url, String BriefcaseId, String lastTime,
			String isNew, final boolean isRefresh) {
		RequestParams params = RequestDataHelper.getLetterTalkParams(
				BriefcaseId, lastTime, isNew);
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				// The response is parsed 500 ms later on the Handler, while the cache write and
				// dialog close below happen at once.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handleData(responseInfo.result, isRefresh, false);
					}
				}, 500);
				// Only non-refresh responses are cached, so a refresh never replaces the saved
				// thread with a partial list.
				if (preferences != null && !isRefresh) {
					Editor localEditor = preferences.edit();
					localEditor.putString(SP_LETTER_TALK+briefcase.getLetter().getId(),
							responseInfo.result);
					localEditor.commit();
				}
				AppContext.closeProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
				AppContext.closeProgressDialog();
				// handleData does not run on failure, so the indicators are stopped here instead.
				onLoad();
			}
		}, AppContext.getInstance().getApplicationContext());
	}

	/**
	 * Stops both the header refresh and the footer load-more animations, then resets their labels.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime("刚刚");
		xlistview.setFooterHint(R.string.empty);
	}

	@OnClick(R.id.back)
	private void onBack(View v) {
		finish();
	}

	@OnClick(R.id.send_reply)
	private void onReplyLetter(View v) {
		final String con = editReply.getText().toString();
		// An empty reply only shows a toast, and no request is sent.
		if (con.isEmpty()) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
		} else {
			AppContext.showProgressDialog("正在努力发送中...", this);
			// Sends the reply text, the letter id, the current user's gid as sender and the
			// briefcase user's gid as receiver.
			RequestParams params = RequestDataHelper.getReplyLetterParams(con,
					briefcase.getLetter().getId(), AppContext.getInstance()
							.getUserInfo().getUserGid(),
					briefcase.getUser().getUserGid());
			XgsHttpHelper.getDataByPost(RequestDataHelper.getReplyLetterUrl,
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(final ResponseInfo<String> responseInfo) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject json = JsonUtils
												.getJSONObject(responseInfo.result);
										// The message is added only when "ret" is 1. For any other
										// value the progress dialog is closed and an error is
										// shown.
										if (json.optInt("ret") == 1) {
											LetterTalk letterTalk = new LetterTalk();
											letterTalk.setContent(con);
											letterTalk
													.setSenderId(AppContext
															.getInstance()
															.getUserInfo()
															.getUserGid());
											// The server's data.id becomes the message ID, and it
											// is recorded in mLetterTalkIDList so a later fetch
											// that returns the same message skips it.
											letterTalk.setId(json.optJSONObject(
													"data").optString("id"));
											// Uses the local clock, not a server time, and
											// lastTime is left unchanged by sending.
											letterTalk.setTime(System
													.currentTimeMillis());
											letterTalks.add(letterTalk);
											System.out.println(letterTalk.getId()+"===");
											mLetterTalkIDList.add(letterTalk.getId());
											ltAdapter.notifyDataSetChanged();
											xlistview.setSelection(xlistview
													.getAdapter().getCount()-1);
											AppContext.closeProgressDialog();
											// The input is cleared only after a successful send,
											// so a failure keeps the typed text.
											editReply.setText("");
										} else {
											AppContext.closeProgressDialog();
											Toast.makeText(getApplicationContext(), "发送失败",
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										// A malformed response closes the dialog without a toast
										// and leaves the list unchanged.
										AppContext.closeProgressDialog();
										e.printStackTrace();
									}
								}
							}, 500);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.v(msg);
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_SHORT).show();
							AppContext.closeProgressDialog();
						}
					}, AppContext.getInstance().getApplicationContext());

		}
	}

	@Override
	public void onRefresh() {
		System.out.println(briefcase.getLetter().getId()+"=="+lastTime);
		// Passes lastTime with isRefresh true, so new messages are inserted at the top and are not
		// written to the cache.
		getData(RequestDataHelper.getLetterTalkUrl, briefcase.getLetter()
				.getId(), lastTime + "", "false", true);
	}

	@Override
	public void onLoadMore() {
		// Repeats the initial request with the current time plus one hour; already-seen IDs are
		// skipped, so only new messages get appended.
		getData(RequestDataHelper.getLetterTalkUrl, briefcase.getLetter()
				.getId(), (System.currentTimeMillis() + 60 * 60 * 1000) + "",
				"false", false);

	}

	@Override
	public void scroll2Top() {
	}

	@Override
	public void getRefreshData() {
	}
}
