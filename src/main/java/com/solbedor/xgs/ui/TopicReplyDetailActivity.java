/*
 * Shows one topic with its header (author, text, images, counters, liked-by avatars) above a paged
 * list of replies, and lets the user post a reply with an optional single photo and emoji.
 * onCreate reads the intent extras and builds the header holder, and initview wires the adapter
 * and triggers the first refresh after 500 ms; handleData then fills both the header and mList.
 * mHandler is the shared message bus: the header holder and the list adapter send codes to it that
 * pick a reply target, redraw the like avatars or confirm deletions. Sending runs on worker
 * threads (compress, upload image, post), and results return through progressHanlder on the main
 * looper. Changes are announced with changeTopic broadcasts.
 */
package com.solbedor.xgs.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.solbedor.xgs.adapter.TopicDetailGridViewLikeAvatarAdapter;
import com.solbedor.xgs.adapter.TopicDetailListViewAdapter;
import com.solbedor.xgs.adapter.TopicGridViewImageAdapter;
import com.solbedor.xgs.bean.BasicReturnPackage;
import com.solbedor.xgs.bean.ClickFavorPackage;
import com.solbedor.xgs.bean.ClickLikePackage;
import com.solbedor.xgs.bean.DeleteTopicPackage;
import com.solbedor.xgs.bean.LikeInfo;
import com.solbedor.xgs.bean.PostTopicPackage;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.bean.TopicReply;
import com.solbedor.xgs.bean.TopicReplyPackage;
import com.solbedor.xgs.bean.TopicReplyQuote;
import com.solbedor.xgs.bean.TopicSonReply;
import com.solbedor.xgs.fragment.MainFragmentActivity;
import com.solbedor.xgs.friends.util.ReportOperaHttpUtil;
import com.solbedor.xgs.im.widget.PasteEditText;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.FileUtils;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.MediaUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.visitor.util.VisitorUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.NewDataToast;
import com.solbedor.xgs.widget.TopicContentTextView;
import com.solbedor.xgs.widget.TopicDetailMorePopup;
import com.solbedor.xgs.widget.TopicImageGridView;
import com.solbedor.xgs.widget.emoji.ChooseEmojiViewPager;
import com.solbedor.xgs.widget.emoji.EmojiInfo;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three listener interfaces itself: view clicks go to onClick, pull-to-refresh and
 * load-more go to onRefresh and onLoadMore, and emoji picks and deletes go to onCorpusSelected and
 * onCorpusDeleted. The reply target (to_topic_id, to_user_id, to_reply_id, isReplyMainTopic,
 * toReply) is written on the main thread by mHandler and read later by the worker thread in
 * uploadReplyPostData.
 */
public class TopicReplyDetailActivity extends AbstractBaseActivity implements View.OnClickListener, XListView.IXListViewListener, ChooseEmojiViewPager.OnEmojiSelectedListener {

	/**
	 * Injected by ViewUtils.inject(this) in onCreate, so every annotated view field is null until
	 * that call has run.
	 */
	@ViewInject(R.id.xListView)
	private XListView mListView;
	@ViewInject(R.id.edit_reply_msg)
	private PasteEditText editContent;
	@ViewInject(R.id.cmd_add_photo)
	private ImageView menuAddPhoto;
	@ViewInject(R.id.emoji_face)
	private ImageButton emoji_face;
	@ViewInject(R.id.ll_face_container)
	private LinearLayout face_container;

	@ViewInject(R.id.vp_emojis)
	private ChooseEmojiViewPager viewPagerEmoji;

	/**
	 * Same view id as menuChoosePhoto below, so both fields refer to one ImageView, the preview of
	 * the chosen photo.
	 */
	@ViewInject(R.id.item_choose_photo)
	private ImageView item_choose_photo;
	@ViewInject(R.id.item_del_photo)
	private ImageView item_del_photo;

	@ViewInject(R.id.item_rl_choose_photo)
	private RelativeLayout item_rl_choose_photo;

	@ViewInject(R.id.item_choose_photo)
	private ImageView menuChoosePhoto;

	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_more)
	private ImageView menuMore;
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;
	@ViewInject(R.id.button_send)
	private Button button_send;

	private TopicDetailListViewAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter. A refresh clears and refills it, load-more appends to it,
	 * a sent reply is inserted at index 0, and a deleted top-level reply is removed by its
	 * position.
	 */
	private List<TopicReply> mList;
	private LayoutInflater inflater;

	/**
	 * Filled in onCreate from the default display and later read by onCorpusSelected to scale
	 * emoji images by density.
	 */
	private DisplayMetrics dm = new DisplayMetrics();

	private ClipboardManager clipboard;
	private BitmapUtils bitmapUtils;
	private BitmapUtils faceBitmapUtils;
	/**
	 * Three states drive onLoadMore: null means no page has loaded yet, so it refreshes; an empty
	 * string means the server reported no more pages; anything else is a path that is appended to
	 * the API host to fetch the next page.
	 */
	private String more_data_url = null;

	/**
	 * Only read by GridViewAdapter; nothing in this class adds entries to it.
	 */
	private List<String> dataList = new ArrayList<String>();

	/**
	 * Topic key taken from the intent. It is used for the detail request, for reply deletion and
	 * as reply_id of a locally built new reply.
	 */
	private String topic_id;
	/**
	 * Reply target fields set by mHandler and reset by clearInput. When either id is empty at send
	 * time, uploadReplyPostData fills it from mTopic, so an unset target means a reply to the
	 * topic itself.
	 */
	private String to_topic_id;
	private String to_user_id;
	/**
	 * Only used when isReplyMainTopic is false. clearInput does not reset it, so it keeps the last
	 * reply target chosen.
	 */
	private String to_reply_id;
	private Topic mTopic;
	private TopicDetailMorePopup morePopWindow = null;
	private InputMethodManager manager;

	/**
	 * Empty or null means no photo is attached. It is set by a picker result or by the camera flow
	 * before launch, and cleared by onClickDelPhoto.
	 */
	private String choosePhotoPath;
	/**
	 * Captured on the main thread at send time so that the worker threads and the SEND_POST_OK
	 * branch build the request and the local reply from the same text.
	 */
	private String replyContent;
	private ProgressDialog progressDialog;

	/**
	 * Message codes handled by progressHanlder; the worker threads report upload and post outcomes
	 * with them.
	 */
	private final int SEND_POST_FAIL = 0;
	private final int SEND_POST_OK = 1;
	private final int UPLOAD_IMAGE_OK = 2;
	private final int UPLOAD_IMAGE_FAIL = 3;

	private Handler mHandler;
	/**
	 * Recreated on every send and bound to the main looper, so worker threads can hand results to
	 * UI code through it.
	 */
	private Handler progressHanlder;

	/**
	 * From the "isSend" extra. When true, leaving via back or after deletion first starts
	 * MainFragmentActivity.
	 */
	private Boolean isSend = false;
	/**
	 * Reset to null at the start of each send. After a successful image upload it holds the server
	 * path returned for the image; only its first entry is ever displayed or sent on the
	 * reply-to-reply path.
	 */
	private ArrayList<String> uploadedFileList = null;

	private TopicInfo mTopicInfoView = null;
	/**
	 * Chooses between the reply-to-topic endpoint (true) and the reply-to-reply endpoint (false).
	 */
	private boolean isReplyMainTopic = true;
	/**
	 * Set to true when the progress dialog is cancelled. The image thread, uploadImage and
	 * uploadReplyPostData check it before each step, so cancelling stops any step that has not yet
	 * started; it is reset to false on each new send.
	 */
	private boolean isBlockPublishing = false;

	private boolean isShowKeyboard = false;

	/**
	 * Time in ms of the last post attempt that passed the throttle; 0 means none yet.
	 * uploadReplyPostData rejects a new attempt within 10000 ms of it.
	 */
	private long lastReplyTime = 0;

	/**
	 * Set only when the user picks a top-level reply (message 1). It is turned into a quote on the
	 * locally inserted reply and cleared after a successful post.
	 */
	private TopicReply toReply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_reply_detail);
		ViewUtils.inject(this);

		// Inflates the header separately because it is added to the list as a header view, not as
		// an adapter row.
		final LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// TopicInfo is a view holder injected from the header layout. Its click handlers act on
		// its own mTopic field and talk back to the activity only through mHandler, which initview
		// assigns.
		mTopicInfoView = new TopicInfo();

		final View view = mInflater.inflate(R.layout.topic_detail_header_view, null);
		ViewUtils.inject(mTopicInfoView, view);
		// The header is added here, before initview calls setAdapter; older platform versions only
		// accept header views added before an adapter is set.
		mListView.addHeaderView(view);

		Intent intent = this.getIntent();
		topic_id = intent.getStringExtra("topic_id");

		// The topic may be passed in whole so the header can be drawn before the network reply
		// arrives. Without it mTopic stays null until the first successful refresh.
		Serializable serial = intent.getSerializableExtra("topic_info");
		isSend = intent.getBooleanExtra("isSend", false);
		isShowKeyboard = intent.getBooleanExtra("show_keyboard", false);

		if (serial != null) {
			mTopic = (Topic) serial;
		}
		menuTopic.setText("社友说");

		// The keyboard is forced open on focus only when the caller asked for it with the
		// "show_keyboard" extra; otherwise focus alone leaves the keyboard as the system decides.
		editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && isShowKeyboard) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editContent, 0);
				}
			}
		});

		// Tapping the text field closes the emoji panel so the panel and the keyboard are not
		// shown together.
		editContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideFace();
			}
		});

		// Metrics must be loaded before any emoji is inserted, because onCorpusSelected sizes
		// images from dm.density.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initEmotionGridView();
		clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		// Main-thread dispatcher for the header and the list adapter. Codes 0 to 3 pick whom to
		// reply to, 10 and 11 redraw the liked-by avatars after a like change, and 19 and 20
		// confirm and delete a nested or top-level reply.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Reply to the topic itself: target the topic and its author, then clear and
				// request focus again so the field's focus listener fires, and show the keyboard
				// explicitly.
				case 0:
					Topic topic = (Topic) msg.obj;
					editContent.setHint("@" + topic.getNickname());
					to_topic_id = topic.getTopic_id();
					to_user_id = topic.getUser_id();
					isReplyMainTopic = true;
					editContent.clearFocus();
					editContent.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editContent, 0);
					break;
				// Reply to a top-level reply: it is kept in toReply so the sent reply can carry a
				// quote of it. Any chosen photo is dropped through onClickDelPhoto.
				case 1:
					TopicReply reply = (TopicReply) msg.obj;
					editContent.setHint("@" + reply.getNickname());
					to_reply_id = reply.getCid();
					to_user_id = reply.getUser_id();
					isReplyMainTopic = false;
					toReply = reply;
					editContent.clearFocus();
					editContent.requestFocus();
					onClickDelPhoto(null);
					break;
				// Reply to a nested reply: to_topic_id becomes that reply's parent id
				// (getReply_id) and to_reply_id its own cid. toReply is not set, so no quote is
				// attached.
				case 2:
					TopicSonReply topic_son_reply = (TopicSonReply) msg.obj;
					editContent.setHint("@" + topic_son_reply.getNickname());
					if (topic_son_reply != null) {
						to_reply_id = topic_son_reply.getCid();
						to_topic_id = topic_son_reply.getReply_id();
						to_user_id = topic_son_reply.getUser_id();
					}
					isReplyMainTopic = false;
					editContent.clearFocus();
					editContent.requestFocus();
					onClickDelPhoto(null);
					break;
				// Same target assignment as code 2 but without moving focus, so the keyboard is
				// not brought up.
				case 3:
					TopicSonReply son_reply = (TopicSonReply) msg.obj;
					editContent.setHint("@" + son_reply.getNickname());
					if (son_reply != null) {
						to_reply_id = son_reply.getCid();
						to_topic_id = son_reply.getReply_id();
						to_user_id = son_reply.getUser_id();
					}
					isReplyMainTopic = false;
					onClickDelPhoto(null);
					break;
				// Both codes come from TopicInfo.onClickLike after it has already edited mTopic's
				// like list in place, so this only rebuilds the avatar row from that list.
				case 10:
				case 11:
					handleLikeAvatars(mTopic.getLikes());
					break;
				// The clicked view carries the nested reply in its tag. After a confirmed delete
				// the whole detail is reloaded, because the nested reply is not in mList directly.
				case 19:
					final View del_view = (View) msg.obj;
					final TopicSonReply sonReply = (TopicSonReply) del_view.getTag();

					AlertDialog.Builder builder = new AlertDialog.Builder(TopicReplyDetailActivity.this).setMessage("是否确认删除?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AppContext.showProgressDialog("删除中", TopicReplyDetailActivity.this);
							String url = "http://api.community.example/api.php/Topic/to_reply_del";
							RequestParams params = RequestDataHelper.getReplyDelParams(sonReply.getCid(), topic_id);
							XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String rsString = responseInfo.result;
									JSONObject obj;
									try {
										obj = new JSONObject(rsString);
										// The delete endpoint signals success with "ret" equal to
										// 1; any other value, or unparseable JSON, shows the
										// failure toast. The progress dialog is closed in finally
										// on every path.
										int msg = obj.optInt("ret");
										if (msg == 1) {
											onRefresh();
											Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
										}

									} catch (JSONException e) {
										Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									} finally {
										AppContext.closeProgressDialog();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// Stops any running pull indicators and refreshes the footer
									// hint before the failure toast.
									onLoad();
									LogUtils.v(msg);
									AppContext.closeProgressDialog();
									Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
								}
							}, AppContext.getInstance().getApplicationContext());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					Dialog noticeDialog = builder.create();
					noticeDialog.show();
					break;
				// Top-level reply deletion: the adapter supplies the row index under "position",
				// and on success that index is removed from mList locally instead of reloading the
				// page.
				case 20:
					final TopicReply Reply = (TopicReply) msg.obj;
					final int position = msg.getData().getInt("position");
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(TopicReplyDetailActivity.this).setMessage("是否确认删除?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AppContext.showProgressDialog("删除中", TopicReplyDetailActivity.this);
							String url = "http://api.community.example/api.php/Topic/to_reply_del";

							RequestParams params = RequestDataHelper.getReplyDelParams(Reply.getCid(), topic_id);
							XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String rsString = responseInfo.result;
									JSONObject obj;
									try {
										obj = new JSONObject(rsString);
										int msg = obj.optInt("ret");
										if (msg == 1) {
											Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
											mList.remove(position);
											mAdapter.notifyDataSetChanged();
										} else {
											Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									} finally {
										AppContext.closeProgressDialog();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									onLoad();
									LogUtils.v(msg);
									AppContext.closeProgressDialog();
									Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
								}
							}, AppContext.getInstance().getApplicationContext());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					Dialog mNoticeDialog = mBuilder.create();
					mNoticeDialog.show();
					break;
				}
			}
		};

		initview();
	}

	private void initview() {
		// Giving the header the same handler routes its comment and like events into the switch
		// above.
		mTopicInfoView.mHandler = mHandler;

		mList = new ArrayList<TopicReply>();
		// The adapter shares mList and mHandler, so notifyDataSetChanged after any list edit is
		// enough to redraw, and its row events arrive as codes 1, 2, 3, 19 and 20.
		mAdapter = new TopicDetailListViewAdapter(this, mList, mHandler, topic_id);
		mListView.setAdapter(mAdapter);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		// Two loaders with different failure placeholders: bitmapUtils for the chosen-photo
		// preview, faceBitmapUtils for the author avatar. Both decode as RGB_565 (2 bytes per
		// pixel) and cap bitmaps at one third of the screen size.
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(TopicReplyDetailActivity.this).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		faceBitmapUtils = new BitmapUtils(getApplicationContext());
		faceBitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		faceBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		faceBitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(TopicReplyDetailActivity.this).scaleDown(3));
		faceBitmapUtils.configMemoryCacheEnabled(true);
		faceBitmapUtils.configDiskCacheEnabled(true);

		menuBack.setOnClickListener(this);
		menuMore.setOnClickListener(this);

		// Draws the topic passed in the intent right away so the header is not empty while the
		// first request is pending.
		if (mTopic != null) {
			handleTopicInfo(mTopic);
		}

		// After 500 ms the refresh indicator is started and the first page is requested. Clearing
		// and requesting focus again triggers the focus listener, which opens the keyboard when
		// "show_keyboard" was set.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.startRefresh();
				onRefresh();
				editContent.clearFocus();
				editContent.requestFocus();
			}

		}, 500);
	}

	/**
	 * Resets the input bar after a successful post: empties the text, hides the keyboard through
	 * the decor view token, and points the target back at the topic. to_reply_id and toReply are
	 * left as they are.
	 */
	private void clearInput() {
		editContent.setText("");

		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		editContent.setHint("");
		isReplyMainTopic = true;
		to_topic_id = null;
		to_user_id = null;
		menuAddPhoto.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches one page without the HTTP cache. The success body is handled 500 ms later on
	 * mHandler, so handleData always runs on the main thread; exceptions there are only printed. A
	 * failure is only logged.
	 */
	private void getData(String url, RequestParams params, final boolean isRefresh) {
		XgsHttpHelper.getDataByGetNoCache(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() { // 运行在主线程
						try {
							handleData(responseInfo.result, isRefresh);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		}, null);
	}

	/**
	 * A result of 1 stores the next-page path and, on refresh, redraws the header and replaces
	 * mList; on load-more it appends. A result of 0 means the topic no longer exists: a delete
	 * broadcast is sent, a toast is shown and the screen closes. Any other result changes nothing.
	 */
	private void handleData(String inputStr, boolean isRefresh) {
		TopicReplyPackage requestResult;
		try {
			requestResult = RequestDataHelper.getTopicReplyDetailPackageResult(inputStr);
			int result = requestResult.getReturn_result();
			if (1 == result) {
				more_data_url = requestResult.getMore_url();
				if (isRefresh) {
					Topic topicInfo = requestResult.getTopicInfo();
					handleTopicInfo(topicInfo);
				}

				List<TopicReply> newItems = requestResult.getReplys();
				// On refresh the list is cleared before copying so a reload never duplicates rows.
				// For example, 10 rows loaded and then a refresh returning 10 gives 10, while
				// load-more returning 5 gives 15.
				if (isRefresh) {
					mList.clear();
					for (TopicReply reply : newItems) {
						mList.add(reply);
					}
				} else {
					for (TopicReply reply : newItems) {
						mList.add(reply);
					}
				}
				mAdapter.notifyDataSetChanged();
				// Stops both pull indicators and sets the footer hint from the more_data_url just
				// stored.
				onLoad();
			} else if (result == 0) {
				delToppic(mTopic);
				Toast.makeText(TopicReplyDetailActivity.this, "帖子已经删除！", Toast.LENGTH_LONG).show();
				finish();
			}
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces both the activity's topic and the header's copy, so later header clicks act on the
	 * freshly loaded data. It assumes the city, district, flag and head strings are non-null.
	 */
	private void handleTopicInfo(Topic topicInfo) {

		mTopic = topicInfo;
		mTopicInfoView.mTopic = topicInfo;

		mTopicInfoView.user_name.setText(mTopic.getNickname());
		mTopicInfoView.user_name.setTag(mTopic.getUser_id());

		mTopicInfoView.user_oc.setText(mTopic.getUser_occu());

		// location
		if (!mTopic.getCityName().isEmpty() && !mTopic.getDistrict().isEmpty()) {
			mTopicInfoView.locationRelative.setVisibility(View.VISIBLE);
			mTopicInfoView.textLocation.setText(mTopic.getCityName() + mTopic.getDistrict());
		} else {
			mTopicInfoView.locationRelative.setVisibility(View.GONE);
			mTopicInfoView.textLocation.setText("");
		}

		// load content
		mTopicInfoView.topic_content.clearData();
		if (mTopicInfoView.topic_content.hasTopic(mTopic.getContent())) {
			try {
				mTopicInfoView.topic_content.setTopicSpanText(mTopic.getContent());
			} catch (Exception spane) {

			}
		} else {
			mTopicInfoView.topic_content.setText(mTopic.getContent());
		}

		if (mTopicInfoView.topic_content.hasEmotion(mTopic.getContent())) {
			mTopicInfoView.topic_content.setEmotionSpanText(mTopicInfoView.topic_content.getText());
		} else {
			mTopicInfoView.topic_content.setText(mTopicInfoView.topic_content.getText());
		}

		mTopicInfoView.created_at.setText(mTopic.getTime());

		// Each counter shows the number when positive and otherwise a text label. The favor
		// counter is also hidden at zero, while like and comment keep their labels visible.
		if (mTopic.getLike_num() > 0) {
			mTopicInfoView.act_like_num.setText(String.valueOf(mTopic.getLike_num()));
			mTopicInfoView.act_like_num.setVisibility(View.VISIBLE);
		} else {
			mTopicInfoView.act_like_num.setText(R.string.like);
		}

		if (mTopic.getFavor_num() > 0) {
			mTopicInfoView.act_favor_num.setText(String.valueOf(mTopic.getFavor_num()));
			mTopicInfoView.act_favor_num.setVisibility(View.VISIBLE);
		} else {
			mTopicInfoView.act_favor_num.setText(R.string.comment);
			mTopicInfoView.act_favor_num.setVisibility(View.GONE);
		}

		if (mTopic.getReply_num() > 0) {
			mTopicInfoView.act_comment_num.setText(String.valueOf(mTopic.getReply_num()));
			mTopicInfoView.act_comment_num.setVisibility(View.VISIBLE);
		} else {
			mTopicInfoView.act_comment_num.setText(R.string.comment);
		}

		// A like flag of "yes" draws the normal icon with a gray counter; any other value draws
		// the selected icon in red. The favor icon below follows the same mapping.
		if (!mTopic.getAct_like().equals("yes")) {
			mTopicInfoView.act_like.setImageResource(R.drawable.like_selected);
			mTopicInfoView.act_like_num.setTextColor(AppContext.getInstance().getResources().getColor(R.color.red));
		} else {
			mTopicInfoView.act_like_num.setTextColor(AppContext.getInstance().getResources().getColor(R.color.gray));
			mTopicInfoView.act_like.setImageResource(R.drawable.like_normal);
		}

		if (!mTopic.getAct_favor().equals("yes")) {
			mTopicInfoView.act_favor.setImageResource(R.drawable.favor_selected);
		} else {
			mTopicInfoView.act_favor.setImageResource(R.drawable.favor_normal);
		}

		// The avatar is loaded only when a head URL exists. The callback scales the loaded bitmap
		// with ImageUtils.scaleBitmap at 300 and rounds its corners before the loader displays it.
		if (!mTopic.getUser_head().isEmpty()) {
			mTopicInfoView.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

			AvatarInfo ai = new AvatarInfo();
			ai.setUserId(mTopic.getUser_id());
			ai.setNickname(mTopic.getNickname());
			ai.setAvatarUrl(mTopic.getUser_head());

			mTopicInfoView.avatar.setAvatarInfo(ai);

			BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
					super.onLoadStarted(container, uri, config);
				}

				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					super.onLoadCompleted(container, uri, ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 300)), config, from);
				}
			};
			faceBitmapUtils.display(mTopicInfoView.avatar, mTopic.getUser_head(), avatarLoadCallback);
		}

		// Grid column width depends on image count: 0 or 1 image gets two fifths of the screen
		// width and 2 or more get one fifth. On a 1080 px wide screen that is 432 px for a single
		// image and 216 px otherwise.
		TopicGridViewImageAdapter tgvAdapter = new TopicGridViewImageAdapter(mTopic.getBigImages(), mTopic.getsImages(), this);

		mTopicInfoView.images_gridview.setAdapter(tgvAdapter);

		if (mTopic.getBigImages() != null) {
			mTopicInfoView.imagesLinear.setVisibility(View.VISIBLE);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			switch (mTopic.getBigImages().size()) {
			case 0:
			case 1:
				mTopicInfoView.images_gridview.setColumnWidth(dm.widthPixels * 2 / 5);
				break;
			case 2:
				mTopicInfoView.images_gridview.setColumnWidth(dm.widthPixels / 5);
				break;
			case 3:
				mTopicInfoView.images_gridview.setColumnWidth(dm.widthPixels / 5);
				break;
			default:
				mTopicInfoView.images_gridview.setColumnWidth(dm.widthPixels / 5);
				break;
			}
		} else {
			mTopicInfoView.imagesLinear.setVisibility(View.GONE);
		}
		// Liked-by avatars are drawn from the same topic, and the header body, hidden in the
		// layout until now, is made visible.
		handleLikeAvatars(mTopic.getLikes());
		mTopicInfoView.showCon();
	}

	/**
	 * Handles the title bar buttons and, because it registers itself on them, the report, favor
	 * and delete buttons inside the more popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_back:
			// When opened right after publishing ("isSend"), the main screen is started before
			// finishing so the user lands there instead of the previous screen.
			if (isSend) {
				Intent intent = new Intent();
				intent.setClass(TopicReplyDetailActivity.this, MainFragmentActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.menu_more:
			Context context = AppContext.getInstance();
			// When checkVisitorUser returns true nothing is shown. The popup is rebuilt on every
			// tap, and its delete button is wired only when the logged-in user id matches the
			// topic author.
			if (!VisitorUtils.checkVisitorUser(context)) {
				morePopWindow = new TopicDetailMorePopup(TopicReplyDetailActivity.this);
				morePopWindow.showPopupWindow(menuMore);
				morePopWindow.getBtnReport().setOnClickListener(this);
				morePopWindow.getBtnFavor().setOnClickListener(this);
				// The popup label follows the favor flag: "yes" gets the favor label, anything
				// else gets the unfavor label.
				if (mTopic.getAct_favor().equals("yes")) {
					morePopWindow.setFavorText("收藏");
				} else {
					morePopWindow.setFavorText("取消收藏");
				}
				String user_id = AppContext.getInstance().getUserID();
				if (!StringUtils.isEmpty(user_id) && mTopic.getUser_id().equals(user_id)) {
					morePopWindow.getBtnDelTopic().setOnClickListener(this);
				} else {
					morePopWindow.setDelButtonVisible(false);
				}
			}
			break;
		case R.id.btn_report:
			String myUserId = AppContext.getInstance().getUserInfo().getUserid();
			// Reports the topic as type "post" with the reporter's and author's ids, the topic id
			// and its text.
			ReportOperaHttpUtil.getInstance().doReport(myUserId, mTopic.getUser_id(), mTopic.getTopic_id(), mTopic.getContent(), "", "post");
			if (morePopWindow != null) {
				morePopWindow.dismiss();
			}
			break;
		case R.id.btn_del_topic:
			// Deletes the whole topic after confirmation. On result 1, after a 300 ms post to the
			// main thread, it shows a toast, broadcasts the delete, optionally opens the main
			// screen and finishes. Other results and failures only log.
			new AlertDialog.Builder(this).setMessage("确定要删除该帖子吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RequestParams params = RequestDataHelper.getDeleteParams(mTopic.getTopic_id());
					String url = "http://api.community.example/api.php/Topic/del_topic";
					XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(final ResponseInfo<String> responseInfo) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() { // 运行在主线程
									try {
										DeleteTopicPackage requestResult;
										requestResult = RequestDataHelper.getDeleteTopicPackageResult(responseInfo.result);
										if (requestResult.getReturn_result() == 1) {
											NewDataToast.makeText(TopicReplyDetailActivity.this, "已 删除帖子", Toast.LENGTH_SHORT).show();

											delToppic(mTopic);
											if (isSend) {
												Intent intent = new Intent();
												intent.setClass(TopicReplyDetailActivity.this, MainFragmentActivity.class);
												startActivity(intent);
											}
											finish();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 300);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.v(msg);
						}
					}, null);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();
			if (morePopWindow != null) {
				morePopWindow.dismiss();
			}
			break;
		case R.id.btn_favor_topic:
			Context context2 = AppContext.getInstance().getApplicationContext();
			if (!VisitorUtils.checkVisitorUser(context2)) {
				if (morePopWindow != null) {
					morePopWindow.dismiss();
				}
				// The act sent is the current flag value itself. On success the flag and popup
				// label flip and a favor broadcast carries +1 or -1 so list screens can update.
				// The header favor count is not changed on this path.
				String url = "http://api.community.example/api.php/Topic/dofavor";
				RequestParams params = null;
				String act = null;
				if (mTopic.getAct_favor().equals("yes")) {
					AppContext.showProgressDialog("收藏中...", this);
					act = "yes";
				} else {
					AppContext.showProgressDialog("取消收藏中...", this);
					act = "no";
				}
				params = RequestDataHelper.getClickFavorParams(mTopic.getTopic_id(), act);
				XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						try {
							ClickFavorPackage requestResult;
							requestResult = RequestDataHelper.getClickFavorPackageResult(responseInfo.result);
							if (requestResult.getReturn_result() == 1) {
								int changeDelta = 1;
								if (mTopic.getAct_favor().equals("yes")) {
									mTopic.setAct_favor("no");
									morePopWindow.setFavorText("取消收藏");
									Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
								} else {
									mTopic.setAct_favor("yes");
									morePopWindow.setFavorText("收藏");
									Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
									changeDelta = -1;
								}
								Intent intent = new Intent();
								intent.setAction("com.solbedor.xgs.changeTopic");
								intent.putExtra("topic_id", mTopic.getTopic_id());
								intent.putExtra("action", "favor");
								intent.putExtra("change_value", changeDelta);
								sendBroadcast(intent);
							}

							LogUtils.v("upload response:" + responseInfo.result);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
						} finally {
							AppContext.closeProgressDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							LogUtils.v(msg);
							AppContext.closeProgressDialog();
							NewDataToast.makeText(null, "操作失败，请重试", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, AppContext.getInstance().getApplicationContext());
			}
			break;
		}
	}

	/**
	 * Always reloads page one with isRefresh true; visitors use a separate detail endpoint.
	 */
	@Override
	public void onRefresh() {
		RequestParams params = RequestDataHelper.getTopicReplayDetailParams(topic_id);
		String url = null;
		if (VisitorUtils.checkVisitor()) {
			url = "http://api.community.example/api.php/Visitor/get_topic_detail";
		} else {
			url = "http://api.community.example/api.php/Topic/get_topic_detail_v2";
		}
		getData(url, params, true);
	}

	/**
	 * Ends both pull animations. The footer shows the "no data" hint when more_data_url is null or
	 * empty and the normal hint otherwise.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		if (StringUtils.isEmpty(more_data_url)) {
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * Null means no page has loaded yet, so a full refresh is done. An empty string means there
	 * are no more pages, so the indicators just stop. Otherwise the server path is appended to the
	 * host and the result is appended to mList.
	 */
	@Override
	public void onLoadMore() {
		if (more_data_url == null) {
			onRefresh();
		} else if ("".equals(more_data_url)) {
			onLoad();
		} else {
			RequestParams params = RequestDataHelper.getTopicReplayDetailParams(topic_id);
			String url = "http://api.community.example" + more_data_url;
			getData(url, params, false);
		}
	}

	@OnClick(R.id.cmd_add_photo)
	public void onClickAddPhoto(View v) {
		final Context context = AppContext.getInstance().getApplicationContext();
		if (VisitorUtils.checkVisitorUser(context)) {
			return;
		}
		// Visitors are stopped by the check above before the picker opens.
		choosePhoto(v);
	}

	/**
	 * Opens the in-app picker limited to one image, with the camera allowed. The result comes back
	 * in onActivityResult under request code 100 with the path in "single_path".
	 */
	private void choosePhoto(View v) {
		Intent intent = new Intent("com.solbedor.xgs.ACTION_SINGLE_PICK");
		intent.setClass(TopicReplyDetailActivity.this, ImagePickerGalleryActivity.class);
		intent.putExtra("allowed_add_photo_num", 1);
		intent.putExtra("is_allowed_camera", true);
		startActivityForResult(intent, 100);
	}

	/**
	 * Alternative chooser dialog: item 0 opens the system content picker with request code 0, and
	 * item 1 launches the camera with request code 1 to write into a new file.
	 */
	public void imageChooseItem(CharSequence[] items) {
		// 创建弹出对话框
		AlertDialog imageDialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) { // 选择本地照片
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
				} else if (item == 1) { // 拍照
					String savePath = "";
					// Photos are saved only when external storage is mounted; otherwise savePath
					// stays empty and the toast below stops the flow.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xgs/Camera/";
						File savedir = new File(savePath);
						if (!savedir.exists()) {
							savedir.mkdirs();
						}
					}
					if (StringUtils.isEmpty(savePath)) {
						Toast.makeText(TopicReplyDetailActivity.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
						return;
					}
					String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					String fileName = "xgs_" + timeStamp + ".jpg";// 照片命名
					File out = new File(savePath, fileName);
					Uri uri = Uri.fromFile(out);
					// The path is remembered before launching because the camera writes to
					// EXTRA_OUTPUT and the result for request code 1 carries no path;
					// onActivityResult reads this field instead.
					choosePhotoPath = savePath + fileName;// 该照片的绝对路径
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 1);
				}
			}
		}).create();
		imageDialog.show();
	}

	/**
	 * Only RESULT_OK is handled. Request code 100 checks the file type by extension and rejects
	 * anything MediaUtils does not class as "photo"; code 1 previews the camera file; code 200
	 * previews the first of several paths.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				if (data == null)
					return;
				String photoPath = data.getStringExtra("single_path");
				String extension = FileUtils.getFileFormat(photoPath);
				// The extension goes through FileUtils.getFileFormat and
				// MediaUtils.getContentType; a non-photo shows a toast and leaves any previous
				// choice unchanged.
				if (!"photo".equals(MediaUtils.getContentType(extension))) {
					Toast.makeText(this, "选择相片", Toast.LENGTH_SHORT).show();
					return;
				}
				choosePhotoPath = photoPath;
				bitmapUtils.display(item_choose_photo, photoPath);
				item_rl_choose_photo.setVisibility(View.VISIBLE);
			} else if (requestCode == 1) {
				if (!StringUtils.isEmpty(choosePhotoPath)) {
					bitmapUtils.display(item_choose_photo, choosePhotoPath);
					item_rl_choose_photo.setVisibility(View.VISIBLE);
				}
			}
			// 本地图库照片
			else if (requestCode == 100) {
				String single_path = data.getStringExtra("single_path");

				bitmapUtils.display(item_choose_photo, single_path);

				item_rl_choose_photo.setVisibility(View.VISIBLE);

			} else if (requestCode == 200) {
				String[] all_path = data.getStringArrayExtra("all_path");
				if (all_path.length > 0) {
					bitmapUtils.display(item_choose_photo, all_path[0]);
					item_rl_choose_photo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Also called with a null view from mHandler when the target switches to a reply, so a photo
	 * chosen for the topic is not carried over.
	 */
	@OnClick(R.id.item_del_photo)
	public void onClickDelPhoto(View v) {
		choosePhotoPath = "";
		item_rl_choose_photo.setVisibility(View.GONE);
	}

	/**
	 * Send pipeline: validate the text, show a cancelable dialog, build progressHanlder, then on a
	 * worker thread either post directly or compress and upload the image first. Upload success or
	 * failure both continue to the post, and its outcome returns to progressHanlder.
	 */
	@OnClick(R.id.button_send)
	public void onClickSend(View v) {
		Context context = AppContext.getInstance().getApplicationContext();
		if (VisitorUtils.checkVisitorUser(context)) {
			return;
		}
		isBlockPublishing = false;
		if (uploadedFileList != null) {
			uploadedFileList = null;
		}
		replyContent = editContent.getText().toString();
		// An empty text stops the send before any dialog or thread is created; a photo alone is
		// not enough.
		if (StringUtils.isEmpty(replyContent)) {
			Toast.makeText(TopicReplyDetailActivity.this, "回复点什么吧", Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog is cancelable. Cancelling only raises isBlockPublishing, so a request already
		// in flight still finishes, but the steps that check the flag are skipped.
		progressDialog = ProgressDialog.show(TopicReplyDetailActivity.this, "正在努力发送中...", "请耐心等待...", true, true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				isBlockPublishing = true;
			}

		});

		progressHanlder = new Handler(getBaseContext().getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEND_POST_FAIL:
					Toast.makeText(TopicReplyDetailActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					break;
				// On success a local TopicReply is built from the current user's profile and the
				// sent text, with msg.obj (the server's returned data) as its cid, and inserted at
				// the top instead of reloading.
				case SEND_POST_OK:
					Toast.makeText(TopicReplyDetailActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					item_rl_choose_photo.setVisibility(View.GONE);
					hideFace();
					clearInput();
					TopicReply replyNew = new TopicReply();
					replyNew.setUser_id(AppContext.getInstance().getUserID());
					replyNew.setNickname(AppContext.getInstance().getUserInfo().getNickname());
					replyNew.setCid((String) msg.obj);
					replyNew.setContent(replyContent);
					replyNew.setRealtime(String.valueOf(Math.ceil(System.currentTimeMillis() / 1000L)));
					replyNew.setReply_id(topic_id);
					replyNew.setTime(TimeUtil.converTime(System.currentTimeMillis()));
					replyNew.setUser_head(AppContext.getInstance().getUserInfo().getAvatar());
					replyNew.setUser_occu(AppContext.getInstance().getUserInfo().getOccName());

					// uploadedFileList holds a server-relative path; it is prefixed with the API
					// host and used for both the large and small image lists.
					if (uploadedFileList != null) {
						ArrayList<String> imgArrayList = new ArrayList<String>();
						imgArrayList.add("http://api.community.example" + uploadedFileList.get(0));
						replyNew.setImages(imgArrayList);
						replyNew.setImages_s(imgArrayList);
					}

					// A quote is attached only when the target was a top-level reply picked
					// through message 1.
					if (toReply != null) {
						TopicReplyQuote trq = new TopicReplyQuote();
						trq.setCon(toReply.getContent());
						trq.setCid(toReply.getCid());
						trq.setNickname(toReply.getNickname());
						trq.setUserId(toReply.getUser_id());
						replyNew.setReplyQuote(trq);
					}

					// A numeric counter is incremented, for example "4" becomes "5". An empty
					// counter or one showing the comment label becomes "1".
					if (!StringUtils.isEmpty(mTopicInfoView.act_comment_num.getText().toString()) && !mTopicInfoView.act_comment_num.getText().toString().equals("评论")) {
						mTopicInfoView.act_comment_num.setText(String.valueOf(Integer.valueOf(mTopicInfoView.act_comment_num.getText().toString()) + 1));
					} else {
						mTopicInfoView.act_comment_num.setText("1");
					}
					mList.add(0, replyNew);
					mAdapter.notifyDataSetChanged();
					toReply = null;
					
					// Lets other screens showing this topic raise its comment count by one.
					Intent intent = new Intent();
					intent.setAction("com.solbedor.xgs.changeTopic");
					intent.putExtra("topic_id", mTopic.getTopic_id());
					intent.putExtra("action", "comment");
					intent.putExtra("change_value", 1);
					sendBroadcast(intent);
					break;
				// Network calls cannot run on the main thread, so the post after the upload is
				// started on a new thread, now with the uploaded image path.
				case UPLOAD_IMAGE_OK:
					if (uploadedFileList == null) {
						uploadedFileList = new ArrayList<String>();
					}
					uploadedFileList.add((String) msg.obj);
					new Thread() {
						public void run() {
							uploadReplyPostData(replyContent, uploadedFileList);
						}
					}.start();
					break;
				// A failed upload still posts the reply, text only, since uploadedFileList was
				// reset to null at send start and nothing was added.
				case UPLOAD_IMAGE_FAIL:
					new Thread() {
						public void run() {
							uploadReplyPostData(replyContent, uploadedFileList);
						}
					}.start();
					break;
				default:
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				LogUtils.i("进入处理图片========》");
				// Runs off the main thread. With no photo the reply is posted at once, which is
				// the only path where the post starts before the cancel flag is checked here.
				String filePath = choosePhotoPath;
				if (StringUtils.isEmpty(filePath)) {
					uploadReplyPostData(replyContent, uploadedFileList);
					return;
				}

				if (isBlockPublishing) {
					return;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int widthPixels = dm.widthPixels;
				int heightPixels = dm.heightPixels;
				// With inJustDecodeBounds the first decode returns no pixels and only fills
				// outWidth and outHeight, so the size can be read cheaply.
				options.inJustDecodeBounds = true;
				Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
				// Both branches use 600, and images narrower than 600 keep their own width. The
				// sample factor is the integer ratio: 3000 px wide gives 5, 1000 gives 1, 400
				// gives 400/400 = 1.
				int limitWidth = 600;
				if (options.outWidth > options.outHeight) {
					limitWidth = 600;
				}
				if (options.outWidth > 0 && options.outWidth <= limitWidth) {
					limitWidth = options.outWidth;
				}
				// The decoder fills outWidth and outHeight itself, so only inSampleSize affects
				// the result. The platform rounds the factor down to a power of two: 5 becomes 4,
				// so a 3000x2000 photo decodes at 750x500. Factors of 0 or 1 decode at full size.
				int newHeight = options.outWidth > 0 ? (int) Math.ceil(options.outHeight * limitWidth / options.outWidth) : 0;
				int inSampleSize = options.outWidth / limitWidth;// 来判断需要原先的大小多少
				options.outWidth = limitWidth;
				options.outHeight = newHeight;
				options.inJustDecodeBounds = false;
				options.inSampleSize = inSampleSize;
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
				// The bitmap is encoded to Base64 at JPEG quality 80 before both bitmaps are
				// recycled, since encoding needs the pixels.
				String base64EncodeStr = ImageUtils.bitmapToBase64(bitmap, 80);
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				if (bmp != null) {
					if (!bmp.isRecycled()) {
						bmp.recycle();
					}
				}
				uploadImage(base64EncodeStr);
			}
		}.start();
	}

	/**
	 * Runs on the worker thread and posts synchronously. The message defaults to UPLOAD_IMAGE_FAIL
	 * and becomes UPLOAD_IMAGE_OK, carrying the server's message as the image path, only when the
	 * parsed result is 1. An empty response or a parse error stays a failure.
	 */
	private void uploadImage(String base64encodeimg){
		LogUtils.i("进入上传图片========》");
		if(isBlockPublishing){
			return;
		}
		RequestParams params = RequestDataHelper.getUploadPhotoParams(base64encodeimg);
		String url = "http://api.community.example/upload.php/Index/upload_from_app";
		String responseString = XgsHttpHelper.getSyncDataByPost(url, params);
		Message msg = new Message();
		msg.what = UPLOAD_IMAGE_FAIL;
		if (!StringUtils.isEmpty(responseString)) {
			try {
				BasicReturnPackage requestResult;
				requestResult = RequestDataHelper.getUploadImagePackageResult(responseString);
				if (requestResult.getReturn_result() == 1) {
					LogUtils.i("上传图片成功========》");
					msg.what = UPLOAD_IMAGE_OK;
					msg.obj = requestResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		progressHanlder.sendMessage(msg);

	}

	/**
	 * Runs on a worker thread. A second attempt within 10 s of the last passing one is refused:
	 * the toast and dialog cancel are posted to the main thread, and cancelling sets
	 * isBlockPublishing through the dialog's listener. For example, a previous attempt 4000 ms
	 * earlier is rejected.
	 */
	private void uploadReplyPostData(String postContent, ArrayList<String> fileList) {

		if (isBlockPublishing) {
			return;
		}

		long nowTime = System.currentTimeMillis();
		if ((nowTime - lastReplyTime) < 10000 && lastReplyTime != 0) {
			progressHanlder.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TopicReplyDetailActivity.this, "10秒内不可重复发帖！", Toast.LENGTH_SHORT).show();
					try {
						progressDialog.cancel();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			});
		} else {
			// The timestamp is stored before the request, so a failed post still starts the 10 s
			// window.
			lastReplyTime = nowTime;
			if (StringUtils.isEmpty(to_topic_id)) {
				to_topic_id = mTopic.getTopic_id();
			}
			if (StringUtils.isEmpty(to_user_id)) {
				to_user_id = mTopic.getUser_id();
			}

			String url = null;
			RequestParams params = null;
			// Replies to the topic send the whole file list. Replies to a reply send only the
			// first path, or an empty string when there is no image, and target to_reply_id.
			if (isReplyMainTopic) {
				params = RequestDataHelper.getReplyPostParams(topic_id, to_topic_id, to_user_id, postContent, fileList);
				url = "http://api.community.example/api.php/Topic/reply_topic";
			} else {
				String picture = "";
				if (fileList != null && fileList.size() > 0) {
					picture = fileList.get(0);
				}
				params = RequestDataHelper.getReplyToReplyParams(topic_id, to_reply_id, to_user_id, postContent, picture);
				url = "http://api.community.example/api.php/Topic/reply_to_reply_v2";
			}
			// A synchronous post on this thread. An empty response or a non-1 result reports
			// SEND_POST_FAIL; on success the returned data becomes the new reply's cid in the
			// handler.
			String responseString = XgsHttpHelper.getSyncDataByPost(url, params);
			Message msg = new Message();
			msg.what = SEND_POST_FAIL;
			if (!StringUtils.isEmpty(responseString)) {
				try {
					PostTopicPackage requestResult = RequestDataHelper.getAddNewPostPackageResult(responseString);
					if (requestResult.getReturn_result() == 1) {
						System.out.println(responseString + "+++");
						msg.what = SEND_POST_OK;
						msg.obj = requestResult.getData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			progressHanlder.sendMessage(msg);
		}
	}

	/**
	 * View holder bound to the header layout. Its like, favor, share, comment and like-list
	 * handlers act on its mTopic field; list-affecting results go back through mHandler, and
	 * counters and icons are updated directly.
	 */
	static class TopicInfo {
		@ViewInject(R.id.item_act_like)
		ImageView act_like;
		@ViewInject(R.id.item_act_favor)
		ImageView act_favor;
		@ViewInject(R.id.item_act_comment)
		ImageView act_comment;
		@ViewInject(R.id.item_act_share)
		ImageView act_share;
		@ViewInject(R.id.item_like_num)
		TextView act_like_num;
		@ViewInject(R.id.item_favor_num)
		TextView act_favor_num;
		@ViewInject(R.id.item_comment_num)
		TextView act_comment_num;
		@ViewInject(R.id.to_like_list)
		private ImageView toLikeList;

		/**
		 * Guard flags that drop taps while a like or favor request is pending; every success,
		 * parse error and failure path resets them.
		 */
		boolean inOperationLike = false;
		boolean inOperationFavor = false;

		@ViewInject(R.id.item_share_num)
		TextView act_share_num;
		@ViewInject(R.id.item_profile_image)
		AvatarImageView avatar;
		@ViewInject(R.id.item_flag_icon)
		ImageView flag;
		@ViewInject(R.id.item_user_name)
		TextView user_name;
		@ViewInject(R.id.item_user_oc)
		TextView user_oc;
		@ViewInject(R.id.item_gridview_images)
		TopicImageGridView images_gridview;
		@ViewInject(R.id.item_content_text)
		TopicContentTextView topic_content;
		@ViewInject(R.id.item_gridview_images_linear)
		LinearLayout imagesLinear;
		@ViewInject(R.id.item_created_at)
		TextView created_at;
		@ViewInject(R.id.image_location)
		ImageView imgLocation;
		@ViewInject(R.id.location_distance)
		TextView textDistance;
		@ViewInject(R.id.textview_location)
		TextView textLocation;
		@ViewInject(R.id.rl_location_con)
		RelativeLayout locationRelative;
		@ViewInject(R.id.gridview_like_user)
		private GridView gridViewLikes;// like User GridView
		@ViewInject(R.id.like_horizontal_scrollview)
		private LinearLayout horizontalScrollView;
		@ViewInject(R.id.topic_con_detail)
		private LinearLayout topicConDetail;

		Topic mTopic;
		Handler mHandler;

		public Topic getmTopic() {
			return mTopic;
		}

		public void setmTopic(Topic mTopic) {
			this.mTopic = mTopic;
		}

		/**
		 * The header body stays hidden until handleTopicInfo has filled it once.
		 */
		public void showCon() {
			topicConDetail.setVisibility(View.VISIBLE);
		}

		/**
		 * Sends the current favor flag as the act. On success the flag flips and the count moves
		 * with it; for example flag "yes" with count 2 becomes "no" with 3, and the reverse from 1
		 * gives 0, which hides the counter. A broadcast carries the +1 or -1 to other screens.
		 */
		@OnClick(R.id.item_act_favor)
		public void onClickFavor(final View view) {
			Context mContext = AppContext.getInstance().getApplicationContext();
			if (VisitorUtils.checkVisitorUser(mContext)) {
				return;
			}
			if (inOperationFavor == true) {
				return;
			}

			inOperationFavor = true;
			String url = "http://api.community.example/api.php/Topic/dofavor";
			RequestParams params = null;
			String act = null;
			if (mTopic.getAct_favor().equals("yes")) {
				act = "yes";
			} else {
				act = "no";
			}
			params = RequestDataHelper.getClickFavorParams(mTopic.getTopic_id(), act);
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(final ResponseInfo<String> responseInfo) {
					try {
						ClickFavorPackage requestResult;
						requestResult = RequestDataHelper.getClickFavorPackageResult(responseInfo.result);
						if (requestResult.getReturn_result() == 1) {
							int changeDelta = 1;
							if (mTopic.getAct_favor().equals("yes")) {
								mTopic.setAct_favor("no");
								mTopic.setFavor_num(mTopic.getFavor_num() + 1);
							} else {
								mTopic.setAct_favor("yes");
								mTopic.setFavor_num(mTopic.getFavor_num() - 1);
								changeDelta = -1;
							}
							if (mTopic.getFavor_num() > 0) {
								act_favor_num.setText(String.valueOf(mTopic.getFavor_num()));
								act_favor_num.setVisibility(View.VISIBLE);
							} else {
								act_favor_num.setVisibility(View.GONE);
							}
							if (!mTopic.getAct_favor().equals("yes")) {
								act_favor.setImageResource(R.drawable.favor_selected);
							} else {
								act_favor.setImageResource(R.drawable.favor_normal);
							}
							// sync topic fragment
							Intent intent = new Intent();
							intent.setAction("com.solbedor.xgs.changeTopic");
							intent.putExtra("topic_id", mTopic.getTopic_id());
							intent.putExtra("action", "favor");
							intent.putExtra("change_value", changeDelta);
							view.getContext().sendBroadcast(intent);
						}
						inOperationFavor = false;
						LogUtils.v("upload response:" + responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
						inOperationFavor = false;
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					try {
						inOperationFavor = false;
						LogUtils.v(msg);
						Toast.makeText(null, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, AppContext.getInstance().getApplicationContext());
		}

		@OnClick(R.id.item_act_share)
		public void onClickShare(View view) {
			Context context = AppContext.getInstance().getApplicationContext();
			if (VisitorUtils.checkVisitorUser(context)) {
				return;
			}
			// Visitors are stopped by the check above; otherwise sharing is handed to
			// AppUtils.shareTopic with the application context.
			AppUtils.shareTopic(AppContext.getInstance(), mTopic);

		}

		@OnClick(R.id.to_like_list)
		public void onClickLikeList(View view) {
			Context context = AppContext.getInstance().getApplicationContext();
			if (VisitorUtils.checkVisitorUser(context)) {
				return;
			}
			// Opens TopicLikesActivity with the like count as a string and the topic id; it is
			// started from the clicked view's context.
			Intent intent = new Intent();
			intent.putExtra("topic_like_num", String.valueOf(mTopic.getLike_num()));
			intent.putExtra("topic_id", mTopic.getTopic_id());
			intent.setClass(view.getContext(), TopicLikesActivity.class);
			view.getContext().startActivity(intent);
		}

		/**
		 * Flag "yes" adds one like: the count rises, the current user is put first in the like
		 * list and code 10 is sent. Otherwise the count falls, the first entry with the current
		 * user id is removed and code 11 is sent. Example: count 1 with flag "no" becomes 0 and
		 * the like label is shown instead of a number.
		 */
		@OnClick(R.id.item_act_like)
		public void onClickLike(final View view) {
			Context context2 = AppContext.getInstance().getApplicationContext();
			if (VisitorUtils.checkVisitorUser(context2)) {
				return;
			}
			if (inOperationLike == true) {
				return;
			}

			inOperationLike = true;
			String url = "http://api.community.example/api.php/Topic/do_like";
			RequestParams params = null;
			String act = null;
			if (mTopic.getAct_like().equals("yes")) {
				act = "yes";
			} else {
				act = "no";
			}
			params = RequestDataHelper.getClickLikeParams(mTopic.getTopic_id(), act);
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(final ResponseInfo<String> responseInfo) {
					try {
						ClickLikePackage requestResult;
						requestResult = RequestDataHelper.getClickLikePackageResult(responseInfo.result);
						if (requestResult.getReturn_result() == 1) {
							int changeDelta = 1;
							if (mTopic.getAct_like().equals("yes")) {
								mTopic.setAct_like("no");
								mTopic.setLike_num(mTopic.getLike_num() + 1);
							} else {
								mTopic.setAct_like("yes");
								mTopic.setLike_num(mTopic.getLike_num() - 1);
								changeDelta = -1;
							}

							if (mTopic.getLike_num() > 0) {
								act_like_num.setText(String.valueOf(mTopic.getLike_num()));
								act_like_num.setVisibility(View.VISIBLE);
							} else {
								act_like_num.setText(R.string.like);
							}

							if (!mTopic.getAct_like().equals("yes")) {
								act_like_num.setTextColor(AppContext.getInstance().getResources().getColor(R.color.red));
								act_like.setImageResource(R.drawable.like_selected);

							} else {
								act_like_num.setTextColor(AppContext.getInstance().getResources().getColor(R.color.gray));
								act_like.setImageResource(R.drawable.like_normal);
							}

							// The topic's like list is edited in place, so the activity's redraw
							// from mTopic.getLikes() sees the change; this assumes the list is
							// non-null.
							List<LikeInfo> likes = mTopic.getLikes();
							if (changeDelta != 1) {
								for (int i = 0; i < likes.size(); i++) {
									if (likes.get(i).getUser_id().equals(AppContext.getInstance().getUserInfo().getUserid())) {
										likes.remove(i);
										break;
									}
								}
								Message msg = new Message();
								msg.what = 11;
								mHandler.sendMessage(msg);
							} else {
								LikeInfo newLikeInfo = new LikeInfo();
								AppContext.getInstance().getUserInfo().getAge();
								newLikeInfo.setUser_id(AppContext.getInstance().getUserInfo().getUserid());
								newLikeInfo.setUser_head(AppContext.getInstance().getUserInfo().getAvatar());
								newLikeInfo.setUser_occu(AppContext.getInstance().getUserInfo().getOccName());
								newLikeInfo.setName(AppContext.getInstance().getUserInfo().getUname());
								likes.add(0, newLikeInfo);
								Message msg = new Message();
								msg.what = 10;
								mHandler.sendMessage(msg);
							}
							// sync topic fragment
							Intent intent = new Intent();
							intent.setAction("com.solbedor.xgs.changeTopic");
							intent.putExtra("topic_id", mTopic.getTopic_id());
							intent.putExtra("action", "like");
							intent.putExtra("change_value", changeDelta);
							view.getContext().sendBroadcast(intent);
						}
						inOperationLike = false;
						LogUtils.v("upload response:" + responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
						inOperationLike = false;
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.v(msg);
					try {
						inOperationLike = false;
						Toast.makeText(null, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, AppContext.getInstance().getApplicationContext());
		}

		/**
		 * Sends message 0 with the topic so the activity targets a reply to the topic itself and
		 * opens the keyboard.
		 */
		@OnClick(R.id.item_act_comment)
		public void onClickComment(View view) {
			Context context2 = AppContext.getInstance().getApplicationContext();
			if (VisitorUtils.checkVisitorUser(context2)) {
				return;
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = mTopic;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Lays the liked-by avatars out as one row: the grid is as wide as all cells, 42 dp each plus
	 * 20 px, with one column per like. For example 5 likes at density 3 gives 650 px and 126 px
	 * columns. A null or empty list hides the row, and exceptions are only logged.
	 */
	public void handleLikeAvatars(final List<LikeInfo> likes) {
		try {
			if (likes != null && likes.size() > 0) {
				TopicDetailGridViewLikeAvatarAdapter adapter = new TopicDetailGridViewLikeAvatarAdapter(likes, TopicReplyDetailActivity.this);
				mTopicInfoView.gridViewLikes.setAdapter(adapter);
				int size = likes.size();
				int w = 42;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				int allWidth = (int) (w * size * density) + 20;
				int itemWidth = (int) (w * density);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				mTopicInfoView.gridViewLikes.setLayoutParams(params);
				mTopicInfoView.gridViewLikes.setColumnWidth(itemWidth);
				mTopicInfoView.gridViewLikes.setStretchMode(GridView.NO_STRETCH);
				mTopicInfoView.gridViewLikes.setNumColumns(size);
				mTopicInfoView.horizontalScrollView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				mTopicInfoView.horizontalScrollView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			LogUtils.i(ex.getMessage());
		}
	}

	/**
	 * With "isSend" set, the first back press starts the main screen and returns true without
	 * calling super, so the default back handling does not run on that press. Every other key goes
	 * to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;
		if (isSend && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(TopicReplyDetailActivity.this, MainFragmentActivity.class);
			startActivity(intent);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * The parameter is not read; the broadcast uses the topic_id field and is sent through the
	 * application context so it still goes out while this screen is finishing.
	 */
	private void delToppic(Topic mTopic) {
		Intent intentBD = new Intent();
		intentBD.setAction("com.solbedor.xgs.changeTopic");
		intentBD.putExtra("topic_id", topic_id);
		intentBD.putExtra("action", "delete");
		AppContext.getInstance().getApplicationContext().sendBroadcast(intentBD);
	}

	/**
	 * Every touch-down hides the keyboard when something has focus, before normal dispatch. Events
	 * the window does not consume fall through to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * The panel, the pager and the toggle icon change together, so the icon always reflects
	 * whether the emoji panel is open.
	 */
	private void showFace() {
		face_container.setVisibility(View.VISIBLE);
		viewPagerEmoji.setVisibility(View.VISIBLE);
		emoji_face.setImageResource(R.drawable.icon_keyboard_emotion_hover);
	}

	private void hideFace() {
		face_container.setVisibility(View.GONE);
		viewPagerEmoji.setVisibility(View.GONE);
		emoji_face.setImageResource(R.drawable.icon_keyboard_emotion);
	}

	/**
	 * Registers this activity for emoji picks and starts with the panel hidden.
	 */
	private void initEmotionGridView() {

		viewPagerEmoji.setOnEmojiSelectedListener(this);
		hideFace();
	}

	/**
	 * Inserts the emoji's text code at the cursor, drawn as an image 25 dp square, for example 50
	 * px at density 2. The text still holds the code, so sending uses the code. Setting bounds is
	 * required or the drawable has zero size and nothing shows.
	 */
	@Override
	public void onCorpusSelected(EmojiInfo emoji) {
		SpannableString ss = new SpannableString(emoji.getCharacter());
		Drawable d = getResources().getDrawable(emoji.getId());

		int size = (int) (25 * dm.density);

		d.setBounds(0, 0, size, size);// 需要处理下，否则不显示
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, emoji.getCharacter().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		editContent.getText().insert(editContent.getSelectionStart(), ss);
	}

	/**
	 * Backspace for the emoji panel. If the character before the cursor is "]", everything from
	 * the nearest "[" before it is removed. For example "hi[smile]" with the cursor at 9 finds "["
	 * at 2 and leaves "hi". Without a "[" only one character goes, and a cursor at 0 does nothing.
	 */
	@Override
	public void onCorpusDeleted() {
		int selection = editContent.getSelectionStart();
		String text = editContent.getText().toString();
		if (selection > 0) {
			String text2 = text.substring(selection - 1, selection);
			if ("]".equals(text2)) {
				// remove the whole emoji code ending right before the cursor
				int start = text.lastIndexOf("[", selection - 1);
				int end = selection;
				if (start < 0) {
					start = selection - 1;
				}
				editContent.getText().delete(start, end);
				return;
			}
			editContent.getText().delete(selection - 1, selection);
		}
	}

	/**
	 * Hides the keyboard only when the window's soft input mode is not set to hidden, using the
	 * manager fetched in onCreate and the focused view's token.
	 */
	private void hideKeyboard() {

		// 隐藏软件盘
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Opens the emoji panel and hides the keyboard so they do not overlap.
	 */
	@OnClick(R.id.emoji_face)
	public void onClickEmoji(View v) {
		showFace();
		hideKeyboard();
	}

	/**
	 * Collapses the emoji panel if it is still open while the screen is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (viewPagerEmoji.getVisibility() == View.VISIBLE) {
			hideFace();
		}
	}

	/**
	 * Adapter over dataList that inflates a fresh cell on every call, with no view reuse, and
	 * shows the placeholder avatar no matter which item it is.
	 */
	final class GridViewAdapter extends BaseAdapter {
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int item) {
			return dataList.get(item);
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.gridview_like_user_avatar_item, null);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			imageView.setBackgroundResource(R.drawable.avatar_regular);
			return convertView;
		}
	}
}
