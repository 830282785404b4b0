/*
 * Shows a grid of channels and, on a tap, either opens that channel's topic list or publishes a
 * post to it. Channels come from the local user database when a stored list exists; otherwise they
 * are fetched from the server and cached. Publishing runs on background threads: each image path
 * from the intent is downscaled, base64-encoded and uploaded one at a time, and each result goes
 * to progressHanlder. That handler counts down leftUploadImageCount on the main thread and, when
 * it reaches zero, starts a thread that submits the post. The static lastPostTime allows one
 * submission per ten seconds across instances.
 */
package com.solbedor.xgs.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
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
import com.solbedor.xgs.adapter.ChannelGridViewImageAdapter;
import com.solbedor.xgs.data.bean.BasicReturnPackage;
import com.solbedor.xgs.bean.Channel;
import com.solbedor.xgs.bean.ChannelPackage;
import com.solbedor.xgs.bean.PostTopicPackage;
import com.solbedor.xgs.fragment.MainFragmentActivity;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseChannelActivity extends AbstractBaseActivity {

	private final String TAG = "ChooseChannel";

	@ViewInject(R.id.gridview_channels)
	private GridView channelGridView;
	@ViewInject(R.id.channel_loading)
	private TextView channel_loading;

	private ChannelGridViewImageAdapter channelGridViewAdatper;
	private List<Channel> channelList;

	/**
	 * Post text and local image paths, from the BUNDLE_POSTS_CONTENT and BUNDLE_POSTS_FILES
	 * extras; uploadedFileList collects the server value from each successful image upload and is
	 * sent with the post.
	 */
	private String postsContent = "";
	private ArrayList<String> uploadfileList = null;
	private ArrayList<String> uploadedFileList = null;

	/**
	 * Set by a grid tap; while empty, onClickPublish refuses to publish.
	 */
	private String channelID = "";

	/**
	 * From the useLocation extra; passed unchanged to getNewPostsParams.
	 */
	private int useLocation = 0;

	@ViewInject(R.id.menu_publish)
	private View menuPublish;

	@ViewInject(R.id.menu_back)
	private View menuBack;

	private ProgressDialog progressDialog;

	private Handler progressHanlder;

	private View selectedView = null;

	/**
	 * Codes for progressHanlder messages: uploadImage sends the two image codes, and
	 * uploadPostData sends the two post codes.
	 */
	private final int SEND_POST_FAIL = 0;
	private final int SEND_POST_OK = 1;
	private final int UPLOAD_IMAGE_OK = 2;
	private final int UPLOAD_IMAGE_FAIL = 3;

	/**
	 * Key under which the new topic id travels in the success message's data bundle.
	 */
	private final String BUNDEL_KEY_TOPIC_ID = "key_topic_id";

	/**
	 * True when started with not_publish, which makes a tap browse the channel instead of posting.
	 */
	private boolean isNotPublish = false;

	private DbUtils dbUtils;

	/**
	 * Image uploads whose OK or FAIL message has not yet been handled; changed only in
	 * handleMessage.
	 */
	private int leftUploadImageCount;

	private SoundPool soundPool;

	/**
	 * Set when the user cancels the progress dialog; the image loop checks it before each image
	 * and uploadPostData checks it before sending, but a request already in flight still
	 * completes.
	 */
	private boolean isBlockPublishing = false;

	/**
	 * Static, so it survives across instances in the same process; 0 means no post has been sent
	 * yet.
	 */
	private static long lastPostTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_channel);
		// Must run before any injected view field is used.
		ViewUtils.inject(this);
		this.dbUtils = DbUtils.create(this, AppContext.getUserDbName());
		this.channelList = new ArrayList<Channel>();

		// The adapter holds this same list instance, so later changes to channelList need only a
		// notify call.
		this.channelGridViewAdatper = new ChannelGridViewImageAdapter(
				this.channelList, this);
		this.channelGridView.setAdapter(this.channelGridViewAdatper);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// Without extras, postsContent stays empty and uploadfileList null, so publishing goes
		// straight to uploadPostData with no images.
		if (bundle != null) {
			this.postsContent = bundle.getString("BUNDLE_POSTS_CONTENT");
			this.uploadfileList = (ArrayList<String>) bundle
					.getStringArrayList("BUNDLE_POSTS_FILES");
			this.useLocation = bundle.getInt("useLocation");
		}

		this.initView();

		this.isNotPublish = intent.getBooleanExtra("not_publish", false);

		// The publish button is hidden; publishing starts from a channel tap instead.
		this.menuPublish.setVisibility(View.GONE);

		List<Channel> mList = null;
		try {
			mList = dbUtils.findAll(Channel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Any non-null result, even an empty list, is shown without a network request; only a null
		// result, including one caused by a DbException, triggers the fetch.
		if (mList != null) {
			this.channelList.addAll(mList);
			channelGridViewAdatper.notifyDataSetInvalidated();
		} else {
			this.channel_loading.setVisibility(View.VISIBLE);
			this.getChannelsData("http://app.channel-service.example/api.php/Topic/channel");
		}
	}

	private void initView() {
		
		this.channelGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Id and name come from the ViewHolder the adapter stores as the cell's
						// tag, not from channelList by position.
						ChannelGridViewImageAdapter.ViewHolder viewHolder = (ChannelGridViewImageAdapter.ViewHolder) view
								.getTag();
						channelID = viewHolder.getId();
						String channelName = viewHolder.getName().getText()
								.toString();
						selectedView = view;

						if (isNotPublish) {
							Intent intent = new Intent();
							intent.setClass(
									ChooseChannelActivity.this,ChannelTopicsActivity.class);
							intent.putExtra("channel_id", channelID);
							intent.putExtra("channel_name", channelName);
							startActivity(intent);
						} else {
							// A new SoundPool is made on each tap; the sound plays once loading
							// finishes, while publishing below starts at once without waiting for
							// it.
							soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

							soundPool.load(getApplicationContext(), R.raw.jiu, 1); 
							
							soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){ 
						           
							    @Override
							    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) { 
							        soundPool.play(1, 1, 1, 0, 0, 1); 
							    }
							}); 
							
							onClickPublish(view);
						}
					}

				});
	}

	private void getChannelsData(String url) {
		RequestParams params = RequestDataHelper.getChannelParams();

		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						handleChannelsData(responseInfo.result);
						channel_loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the label stays visible with the error text and the grid
						// stays empty.
						channel_loading.setText("加载失败");
						LogUtils.v(msg);
					}
				}, this.getApplicationContext());
	}

	private void handleChannelsData(String inputStr) {
		try {

			ChannelPackage requestResult = RequestDataHelper
					.getChannelPackageResult(inputStr);
			// Only return_result 1 replaces the list; any other value leaves it unchanged and only
			// logs the response.
			if (requestResult.getReturn_result() == 1) {
				try {
					this.channelList.clear();
				} catch (Exception ex) {
					LogUtils.v(ex.getMessage());
				}

				List<Channel> mList = requestResult.getChannels();
				this.channelList.addAll(mList);
				channelGridViewAdatper.notifyDataSetChanged();
				// Caching the fresh list means the next onCreate reads it from the database.
				// Exceptions from parsing or from the database are caught below, so the grid may
				// already show the new list when caching fails.
				dbUtils.replaceAll(mList);
			}

			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		finish();
	}

	@OnClick(R.id.menu_publish)
	public void onClickPublish(View v) {
		// Clears a cancel from an earlier attempt.
		this.isBlockPublishing = false;
		if (StringUtils.isEmpty(channelID)) {
			Toast.makeText(this, "请选择频道", Toast.LENGTH_SHORT).show();
		} else {
			// Drops results of the previous attempt so their values are not sent with this post.
			if (uploadedFileList != null) {
				this.uploadedFileList.clear();
			}
			// One OK or FAIL message is expected per image; with 3 images, the third message
			// brings the count to 0 and only that one triggers the post.
			this.leftUploadImageCount = uploadfileList != null ? uploadfileList.size() : 0;

			progressDialog = ProgressDialog.show(this, "正在努力发送中...",
					"请耐心等待...", true, true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							isBlockPublishing = true;
						}
					});

			// Created on the main thread, so handleMessage and the counter updates run there.
			progressHanlder = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Returns to the main screen, clearing the activities above it, and passes
					// along the new topic id.
					case SEND_POST_OK:
						Toast.makeText(ChooseChannelActivity.this, "发布成功",
								Toast.LENGTH_SHORT).show();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						Intent intent = new Intent();
						intent.setClass(ChooseChannelActivity.this,
								MainFragmentActivity.class);// 起始页面
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("isSend", true);
						intent.putExtra("topic_id", msg.getData().getString(BUNDEL_KEY_TOPIC_ID));
						startActivity(intent);
						finish();

						break;
					case SEND_POST_FAIL:
						Toast.makeText(ChooseChannelActivity.this, "发布失败",
								Toast.LENGTH_SHORT).show();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						break;
					case UPLOAD_IMAGE_OK:

						if (uploadedFileList == null) {
							uploadedFileList = new ArrayList<String>();
						}
						uploadedFileList.add((String) msg.obj);
						leftUploadImageCount--;

						// 所有图片处理完毕后再发帖
						if (leftUploadImageCount <= 0) {
							new Thread() {
								@Override
								public void run() {
									uploadPostData(postsContent,
											uploadedFileList, channelID);
								}
							}.start();
						}
						break;
					// A failed image is skipped; the post still goes out with the successful ones,
					// and uploadedFileList may be null if none succeeded.
					case UPLOAD_IMAGE_FAIL:
						leftUploadImageCount--;
						if (leftUploadImageCount <= 0) {
							new Thread() {
								@Override
								public void run() {
									uploadPostData(postsContent,
											uploadedFileList, channelID);
								}
							}.start();
						}
						break;
					default:
						break;
					}
				}
			};

			new Thread() {
				@Override
				public void run() {
					if (uploadfileList != null && uploadfileList.size() > 0) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int width = dm.widthPixels;
						int height = dm.heightPixels;
						for (String filePath : uploadfileList) {

							// Returning here abandons the remaining images; the counter then never
							// reaches zero, so no post is sent.
							if (isBlockPublishing) {
								return;
							}
							// Bounds-only decoding reads the dimensions into options.
							options.inJustDecodeBounds = true;
							Bitmap bmp = BitmapFactory.decodeFile(filePath,
									options);
							// Target width is 600, capped at the image width, and the height keeps
							// the aspect ratio. Example: 2400x1800 gives nw 600, nh 1800*600/2400
							// = 450 and scale 4; a 1000-wide image gives scale 1, so it decodes at
							// full size.
							int nw = options.outWidth > options.outHeight ? 600
									: 600;
							nw = nw > options.outWidth ? options.outWidth : nw;
							int nh = (int) Math.ceil(options.outHeight * nw
									/ options.outWidth);
							int scale = (int) (options.outWidth / nw);

							try {
								options.outWidth = nw;
								options.outHeight = nh;
								options.inJustDecodeBounds = false;
								options.inSampleSize = scale;
								// RGB_565 uses two bytes per pixel instead of four, reducing
								// memory for large photos.
								options.inPreferredConfig = Bitmap.Config.RGB_565;

								options.inInputShareable = true;
								options.inPurgeable = true;

								Bitmap bitmap = BitmapFactory.decodeFile(
										filePath, options);
								String base64EncodeStr = ImageUtils
										.bitmapToBase64(bitmap, 80);
								// Both bitmaps are recycled only after the base64 string has been
								// built from the decoded one.
								if (bitmap != null && !bitmap.isRecycled()) {
									// 回收
									bitmap.recycle();
									System.gc();
								}

								if (bmp != null && !bmp.isRecycled()) {
									// 回收
									bmp.recycle();
									System.gc();
								}

								uploadImage(base64EncodeStr);
							} catch (OutOfMemoryError ex) {
								LogUtils.i(ex.getMessage());
								progressHanlder.sendEmptyMessage(UPLOAD_IMAGE_FAIL);
							}
						}
					} else {
						// With no images, the post is sent directly from this thread unless
						// cancelled.
						if (!isBlockPublishing) {
							uploadPostData(postsContent, uploadedFileList,
									channelID);
						}
					}

				}
			}.start();
		}
	}

	private void uploadImage(String base64encodeimg) {

		RequestParams params = RequestDataHelper
				.getUploadPhotoParams(base64encodeimg);

		String url = "http://app.channel-service.example/upload.php/Index/upload_from_app";

		// Blocking call; uploadImage runs only on the image-loop thread.
		String responseString = XgsHttpHelper.getSyncDataByPost(url, params);

		Message msg = new Message();
		// Defaults to failure, so an empty response, a parse exception or any return_result other
		// than 1 still sends exactly one message and keeps the countdown in step.
		msg.what = UPLOAD_IMAGE_FAIL;

		if (!StringUtils.isEmpty(responseString)) {
			try {
				BasicReturnPackage requestResult = RequestDataHelper
						.getUploadImagePackageResult(responseString);
				if (requestResult.getReturn_result() == 1) {
					msg.what = UPLOAD_IMAGE_OK;
					msg.obj = requestResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		progressHanlder.sendMessage(msg);
	}

	private void uploadPostData(String postContent,
			ArrayList<String> fileList, String channel_id) {

		// After a cancel, nothing is sent and no message is posted; the dialog is already closed
		// by the cancel.
		if (!isBlockPublishing) {
			
			
			long nowTime = System.currentTimeMillis();
			
			// Example: a post sent at time t makes another attempt at t + 4 s fail the check,
			// leaving lastPostTime unchanged; the dialog is closed on the main thread through the
			// handler.
			if(nowTime-lastPostTime < 10*1000 && lastPostTime != 0)
			{
				progressHanlder.post(new Runnable() {
					@Override
					public void run() {
						try {
							progressDialog.cancel();
							Toast.makeText(ChooseChannelActivity.this, "10秒内不可重复发帖！", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}else
			{
				// Recorded before the request, so a failed request also starts the ten-second
				// window.
				lastPostTime = nowTime;
				
				RequestParams params = RequestDataHelper.getNewPostsParams(
						postContent, fileList, channel_id, this.useLocation);

				String url = "http://app.channel-service.example/api.php/Topic/add_topic_simple";

				String responseString = XgsHttpHelper.getSyncDataByPost(url,
						params);
				Message msg = new Message();
				msg.what = SEND_POST_FAIL;

				if (!StringUtils.isEmpty(responseString)) {
					try {
						PostTopicPackage requestResult = RequestDataHelper
								.getAddNewPostPackageResult(responseString);
						if (requestResult.getReturn_result() == 1) {
							msg.what = SEND_POST_OK;
							msg.obj = requestResult.getMessage();
							
							Bundle bundle = new Bundle();
							bundle.putString(BUNDEL_KEY_TOPIC_ID, requestResult.getData());
							msg.setData(bundle);
						}

						// The stored draft is cleared whenever the response parses without an
						// exception, whether or not return_result is 1.
						SharedPreferences preferencesTopicEdit = getSharedPreferences(
								"PREFERENCE_PP_TEMP_DATA",
								android.content.Context.MODE_PRIVATE);
						if (preferencesTopicEdit != null) {
							SharedPreferences.Editor lEditor = preferencesTopicEdit
									.edit();
							lEditor.clear().commit();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				progressHanlder.sendMessage(msg);
			}
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressHanlder != null) {
			// Removes messages and runnables queued so far; messages that background threads send
			// after this are still delivered.
			progressHanlder.removeCallbacksAndMessages(null);
		}
	}

}
