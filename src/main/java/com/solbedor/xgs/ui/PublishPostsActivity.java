/*
 * Builds a new post from text of up to 512 characters, up to nine photo paths, emoji image spans,
 * a coloured topic tag and an optional location, then hands the text, the photo list and the
 * location flag to ChooseChannelActivity. Photo, camera and topic screens are started for a
 * result, and onActivityResult picks the branch by request code and appends to addedPhotoList
 * before refreshing the grid adapter. The draft text is written to private SharedPreferences on
 * leaving and read back in initView. The emoji panel's visibility is mirrored by the tag on
 * cmdAddEmotion, which showOrHideIMM reads to decide what to show.
 */
package com.solbedor.xgs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.AddPhotoGridViewAdapter;
import com.solbedor.xgs.util.FileUtils;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.MediaUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.widget.TopicImageGridView;
import com.solbedor.xgs.widget.emoji.ChooseEmojiViewPager;
import com.solbedor.xgs.widget.emoji.EmojiInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself with the emoji pager, which calls onCorpusSelected to insert an emoji and
 * onCorpusDeleted to delete before the caret.
 */
public class PublishPostsActivity extends Activity implements
		ChooseEmojiViewPager.OnEmojiSelectedListener {

	private InputMethodManager imm;

	@ViewInject(R.id.cmd_post_topic)
	private ImageView cmdPostTopic;

	@ViewInject(R.id.vp_emojis)
	private ChooseEmojiViewPager viewPagerEmoji;

	@ViewInject(R.id.cmd_take_photo)
	private ImageView cmdTakePhoto;
	
	@ViewInject(R.id.cmd_take_local_photo)
	private ImageView cmd_take_local_photo;

	@ViewInject(R.id.cmd_add_emotion)
	private ImageView cmdAddEmotion;

	@ViewInject(R.id.menu_next)
	private View menuNextStep;
	@ViewInject(R.id.menu_back)
	private View menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	@ViewInject(R.id.edittext_content)
	private EditText postContent;

	@ViewInject(R.id.textview_words_count)
	private TextView textviewWordsCount;

	private final String TAG = "PublishPosts";
	/**
	 * Enforced twice: the LengthFilter stops input beyond this length, and the TextWatcher shows
	 * how much is left.
	 */
	private final int MAX_TEXT_LENGTH = 512;

	@ViewInject(R.id.gridview_images)
	private TopicImageGridView gridviewAddPhoto;

	private AddPhotoGridViewAdapter photoGVAdapter;
	private Handler mHandler;

	private BitmapUtils bitmapUtils;

	@ViewInject(R.id.textview_location)
	private TextView textLocation;

	@ViewInject(R.id.image_location)
	private ImageView imgLocation;

	/**
	 * The list handed to the grid adapter when it is built; paths are added here and then
	 * notifyDataSetChanged is called so the grid redraws.
	 */
	private ArrayList<String> addedPhotoList;

	private final String PREFERENCE_PP_TEMP_DATA = "PREFERENCE_PP_TEMP_DATA";

	private final String PP_TEMP_TEXT_KEY = "PP_TEMP_TEXT_KEY";
	private final String PP_TEMP_IMAGE_KEY = "PP_TEMP_IMAGE_KEY";

	private SharedPreferences preferences = null;
	/**
	 * Filled in onCreate; only its density is read later, to size emoji images.
	 */
	private DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Where the camera is told to write its picture. It is set just before the capture intent
	 * starts and cleared once request 1 returns OK; empty means no capture is pending.
	 */
	private String tempCameraPhotoPath = "";

	/**
	 * Checked before each picker or camera launch, and the picker is told how many slots remain.
	 */
	private int addPhotoLimit = 9;
	/**
	 * 1 means attach the location and 0 means don't; it is passed on to the next screen under
	 * "useLocation".
	 */
	private int	useLocation = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is in front. Without this restore,
		// request 1 would find an empty path and drop the photo.
		if (savedInstanceState != null
				&& savedInstanceState.getString("tempCameraPhotoPath") != null) {
			tempCameraPhotoPath = savedInstanceState.getString("tempCameraPhotoPath");
		}
		setContentView(R.layout.activity_publish_post);
		// All @ViewInject fields stay null until this runs, so it must come before any view access
		// below.
		ViewUtils.inject(this);

		postContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (view.getId() == R.id.edittext_content) {
					// 禁止父控件拦截触摸事件
					view.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						// 允许父控件拦截触摸事件
						view.getParent().requestDisallowInterceptTouchEvent(
								false);
						break;
					}
				}
				// Returning false keeps the EditText's own touch handling; the listener only
				// changes whether the parent may intercept.
				return false;
			}
		});

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initView();

		initEmotionGridView();

		// Created before initAddedPhotoGridView, because that method passes mHandler to the
		// adapter; built later, the adapter would get null.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 0:
					// 删除图片：仅当该位置仍是同一图片时才移除
					int position = msg.arg1;
					String image_url = (String) msg.obj;
					// Example: the list is [a, b] and a delete request for (1, "b") arrives after
					// b is already gone. The size is then 1, so the request is ignored and a is
					// not removed by mistake.
					if (addedPhotoList != null && addedPhotoList.size() > position
							&& addedPhotoList.get(position) != null
							&& addedPhotoList.get(position).equals(image_url)) {
						addedPhotoList.remove(position);
						photoGVAdapter.notifyDataSetChanged();
					}
					break;

				}

			}

		};

		initAddedPhotoGridView();

		bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_holder);
		// RGB_565 uses two bytes per pixel instead of four, and the maximum size is cut to a
		// fraction of the screen to keep memory low.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(getApplicationContext()).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		
		// Turns location on only if the cached location has both a city and a district; otherwise
		// nothing changes and useLocation keeps its initial value of 1.
		showLocation(true);
	}

	private void initAddedPhotoGridView() {

		addedPhotoList = new ArrayList<String>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Three columns with 60 px taken off in total; e.g. 1080 px wide gives (1080 - 60) / 3 =
		// 340 px. The division is integer, so Math.floor has nothing left to round.
		int photoItemWidth = (int) Math.floor((dm.widthPixels - 60) / 3);

		// The add tile is made here and given to the adapter; a click on it goes to choosePhoto.
		ImageView addBtn = new ImageView(this);

		addBtn.setLayoutParams(new AbsListView.LayoutParams(photoItemWidth,
				photoItemWidth));
		addBtn.setPadding(60, 60, 60, 60);
		addBtn.setAdjustViewBounds(false);
		addBtn.setTag("AddButton");
		addBtn.setImageResource(R.drawable.sel_add_photo);
		addBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choosePhoto(v);
			}
		}

		);

		gridviewAddPhoto.setColumnWidth(photoItemWidth);
		photoGVAdapter = new AddPhotoGridViewAdapter(addedPhotoList, addBtn,
				this, mHandler);
		gridviewAddPhoto.setAdapter(photoGVAdapter);

	}

	private void initEmotionGridView() {
		viewPagerEmoji.setOnEmojiSelectedListener(this);
	}

	private void initView() {
		menu_topic.setText(R.string.publish);

		postContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Example: 12 characters typed shows "(剩余500字)". The length filter keeps the
				// number from going below 0.
				textviewWordsCount.setText("(剩余"
						+ (MAX_TEXT_LENGTH - postContent.getText().length())
						+ "字)");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		InputFilter[] filters = { new InputFilter.LengthFilter(MAX_TEXT_LENGTH) };
		postContent.setFilters(filters);

		preferences = this.getSharedPreferences(PREFERENCE_PP_TEMP_DATA,
				Activity.MODE_PRIVATE);

		// Restores the saved draft and puts the caret at its end, so further typing continues
		// after the old text.
		if (preferences != null) {
			postContent.setText(preferences.getString(PP_TEMP_TEXT_KEY, ""));
			postContent.setSelection(preferences.getString(PP_TEMP_TEXT_KEY, "")
					.length());
		}

		String talk_name = getIntent().getStringExtra("talk_name");
		// A topic passed in by the caller replaces any restored draft with a coloured "#name#"
		// tag.
		if (!StringUtils.isEmpty(talk_name)) {
			postContent.setText("");
			addTalk("#" + talk_name + "#");
		}

	}

	/**
	 * Saves the current text as the draft before closing. commit writes synchronously, so the
	 * draft is stored before finish.
	 */
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {

		String str = postContent.getText().toString();
		preferences = this.getSharedPreferences(PREFERENCE_PP_TEMP_DATA,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = preferences.edit();
		localEditor.putString(PP_TEMP_TEXT_KEY, str);
		localEditor.commit();
		finish();
	}

	@OnClick(R.id.menu_next)
	public void onClickNextStep(View view) {
		String content = postContent.getText().toString();
		// Text is required; photos are optional and may be an empty list.
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, "请说点什么吧", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent();
		intent.setClass(PublishPostsActivity.this, ChooseChannelActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("BUNDLE_POSTS_CONTENT", content);
		bundle.putInt("useLocation", useLocation);
		bundle.putStringArrayList("BUNDLE_POSTS_FILES",
				this.addedPhotoList);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	@OnClick(R.id.edittext_content)
	public void onClickEditContent(View v) {
		showIMM();
	}
	
	@OnClick(R.id.textview_location)
	public void onClickSetUseLocation(View v) {
		// Toggles location; switching back on may leave it off if no city and district are cached.
		if (useLocation == 1) {
			showLocation(false);
		} else {
			showLocation(true);
		}
	}

	@OnClick(R.id.cmd_post_topic)
	public void onClickTopic(View v) {

		Intent intent = new Intent(PublishPostsActivity.this, ChooseTopicActivity.class);
		
		// The result comes back as request 3 with a "topic" extra.
		startActivityForResult(intent, 3);

	}

	@OnClick(R.id.cmd_add_emotion)
	public void onClickEmotion(View v) {
		showOrHideIMM();
	}

	@OnClick(R.id.cmd_take_photo)
	public void onClickTakePhoto(View v) {
		// Same limit check as the picker; when full, the camera is not opened.
		if (addedPhotoList.size() >= addPhotoLimit) {
			Toast.makeText(this, "最多只能发送" + addPhotoLimit + "张图片", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// Closes the keyboard and the emoji panel so the camera app starts with nothing open over
		// the editor.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		hideFace();
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/xgs/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}

		if (StringUtils.isEmpty(savePath)) {
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "xgs_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		// Stored before launch because the camera writes to EXTRA_OUTPUT, and request 1 reads the
		// path from this field rather than from the result intent.
		this.tempCameraPhotoPath = savePath + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.cmd_take_local_photo)
	public void onClickTakeLocalPhoto(View v) {
		if (addedPhotoList.size() >= addPhotoLimit) {
			Toast.makeText(this, "最多只能发发送" + addPhotoLimit + "张图片", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		hideFace();
		
        // Example: with 3 photos already added, the picker may return at most 6.
        int allowedAddPhotoNum = addPhotoLimit - addedPhotoList.size();

        Intent intent = new Intent("com.solbedor.xgs.ACTION_MULTIPLE_PICK");
        intent.setClass(this, ImagePickerGalleryActivity.class);
        intent.putExtra("allowed_add_photo_num", allowedAddPhotoNum);
		
		startActivityForResult(intent, 200);
	}

	@Override
	public void onBackPressed() {
		// Same draft save as onClickBack, so both ways out keep the text.
		String str = postContent.getText().toString();
		preferences = this.getSharedPreferences(PREFERENCE_PP_TEMP_DATA,
				Activity.MODE_PRIVATE);

		SharedPreferences.Editor localEditor = preferences.edit();
		localEditor.putString(PP_TEMP_TEXT_KEY, str);
		localEditor.commit();

		finish();

		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempCameraPhotoPath", tempCameraPhotoPath);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The panel is closed on return from another screen, and the tag is reset with it.
		if (viewPagerEmoji.getVisibility() == View.VISIBLE) {
			hideFace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With the emoji panel open, Back only closes the panel and consumes the key; otherwise
		// the default handling leads to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPagerEmoji.getVisibility() != View.VISIBLE) {
				return super.onKeyDown(keyCode, event);
			}
			hideFace();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any cancelled or failed result is ignored, which also leaves tempCameraPhotoPath set
		// until the next capture overwrites it.
		if (resultCode != Activity.RESULT_OK)
			return;

		if (requestCode == 0) {

			if (data == null)
				return;

			Uri photoUri = data.getData();
			// First tries a direct path from the Uri, then falls back to a second lookup; a file
			// whose type is not "photo" is rejected with a toast.
			String photoPath = ImageUtils.getAbsolutePathFromNoStandardUri(photoUri);
			
			if (StringUtils.isEmpty(photoPath))
				photoPath = ImageUtils.getAbsoluteImagePath(this, photoUri);

			if (!"photo".equals(MediaUtils
					.getContentType(FileUtils.getFileFormat(photoPath)))) {

				Toast.makeText(this, "选择相片", Toast.LENGTH_SHORT).show();
				return;
			}

			this.addedPhotoList.add(photoPath);
			photoGVAdapter.notifyDataSetChanged();

		} else if (requestCode == 1) {

			// The camera wrote to the path chosen before launch, so that path is used rather than
			// the result intent.
			if (StringUtils.isEmpty(this.tempCameraPhotoPath)) {
				return;
			} else {
				this.addedPhotoList.add(this.tempCameraPhotoPath);
				this.tempCameraPhotoPath = "";
				photoGVAdapter.notifyDataSetChanged();
			}

		} else if (requestCode == 3) {

			String topic = data.getExtras().getString("topic");
			addTalk(topic);
		} else if (requestCode == 100) {
			String single_path = data.getStringExtra("single_path");
			this.addedPhotoList.add(single_path);
			photoGVAdapter.notifyDataSetChanged();
		} else if (requestCode == 200) {
			// Every returned path is appended; the count is not checked here, because the picker
			// was given the remaining number of slots.
			String[] all_path = data.getStringArrayExtra("all_path");
			for (String path : all_path) {
				this.addedPhotoList.add(path);
			}
			photoGVAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends at the end of the text, not at the caret. The exclusive span keeps text typed after
	 * the tag from taking its colour.
	 */
	protected void addTalk(String talk_name) {
		SpannableString sb = new SpannableString(talk_name);
		sb.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.lightgreen)), 0, talk_name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		postContent.append(sb);
	}

	private void showIMM() {
		// A non-null tag makes showOrHideIMM take the keyboard branch, which also hides the emoji
		// panel.
		cmdAddEmotion.setTag(1);
		showOrHideIMM();
	}

	private void showOrHideIMM() {
		// A null tag means the panel is hidden, so this click hides the keyboard and opens the
		// panel. showFace sets the tag to 1 and hideFace clears it, so the button toggles.
		if (cmdAddEmotion.getTag() == null) {
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(postContent.getWindowToken(), 0);
			showFace();
		} else {
			// 显示软键盘
			imm.showSoftInput(postContent, 0);
			hideFace();
		}
	}

	/**
	 * Like onClickTakeLocalPhoto, but it also lets the picker offer the camera; results come back
	 * as request 200.
	 */
	private void choosePhoto(View v) {

		if (addedPhotoList.size() >= addPhotoLimit) {
			Toast.makeText(this, "最多只能发送" + addPhotoLimit + "张图片", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		hideFace();

		int allowedAddPhotoNum = addPhotoLimit - addedPhotoList.size();

		Intent intent = new Intent("com.solbedor.xgs.ACTION_MULTIPLE_PICK");
        intent.setClass(this, ImagePickerGalleryActivity.class);
        intent.putExtra("allowed_add_photo_num", allowedAddPhotoNum);
        intent.putExtra("is_allowed_camera", true);
		startActivityForResult(intent, 200);
		
	}
	
	/**
	 * With true, the views change only when the city and district are both non-empty; e.g. they
	 * are shown joined with no separator. With false, the placeholder is shown and useLocation
	 * becomes 0.
	 */
	private void showLocation(Boolean flag) {
		if (flag) {
			BDLocation bdLocation = AppContext.getInstance().getLocData();
			if (bdLocation != null) {
				String cityname = bdLocation.getCity();
				String district = bdLocation.getDistrict();
				if (!StringUtils.isEmpty(cityname) && !StringUtils.isEmpty(district)) {
					imgLocation.setVisibility(View.VISIBLE);
					textLocation.setVisibility(View.VISIBLE);
					imgLocation.setBackgroundResource(R.drawable.nd_location_blue);
					textLocation.setText(cityname + district);
					useLocation = 1;
				}
			}
		} else {
			imgLocation.setVisibility(View.VISIBLE);
			imgLocation.setBackgroundResource(R.drawable.nd_location);
			textLocation.setText("点击添加地理位置");
			useLocation = 0;
		}
	}

	private void showFace() {
		cmdAddEmotion.setTag(1);
		viewPagerEmoji.setVisibility(View.VISIBLE);
	}

	private void hideFace() {
		cmdAddEmotion.setTag(null);
		viewPagerEmoji.setVisibility(View.GONE);
	}

	/**
	 * Item 0 opens the system image chooser (request 0). Item 1 starts the camera the same way
	 * onClickTakePhoto does (request 1).
	 */
	public void imageChooseItem(CharSequence[] items) {
		AlertDialog imageDialog = new AlertDialog.Builder(this)
				.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {

							Intent intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");

							startActivityForResult(Intent.createChooser(intent,
									"选择图片"), 0);

						} else if (item == 1) {

							String savePath = "";
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								savePath = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath() + "/xgs/Camera/";
								File savedir = new File(savePath);
								if (!savedir.exists()) {
									savedir.mkdirs();
								}
							}

							if (StringUtils.isEmpty(savePath)) {
								Toast.makeText(PublishPostsActivity.this,
										"无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
								return;
							}

							String timeStamp = new SimpleDateFormat(
									"yyyyMMddHHmmss").format(new Date());
							String fileName = "xgs_" + timeStamp + ".jpg";
							File out = new File(savePath, fileName);
							Uri uri = Uri.fromFile(out);
							PublishPostsActivity.this.tempCameraPhotoPath = savePath
									+ fileName;
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(intent, 1);

						}
					}
				}).create();

		imageDialog.show();
	}

	@Override
	public void onCorpusSelected(EmojiInfo emoji) {
		// The stored text keeps the emoji's character string, while an ImageSpan over it draws the
		// drawable in its place.
		SpannableString ss = new SpannableString(emoji.getCharacter());
		Drawable d = getResources().getDrawable(emoji.getId());

		// 25 dp in pixels; e.g. density 2.0 gives a 50 px square.
		int imgWH = (int) (25 * dm.density);

		d.setBounds(0, 0, imgWH, imgWH);
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, emoji.getCharacter().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Inserted at the caret, so the emoji goes where the user is typing and not at the end.
		postContent.getText().insert(postContent.getSelectionStart(), ss);
	}

	@Override
	public void onCorpusDeleted() {
		int selection = postContent.getSelectionStart();
		String text = postContent.getText().toString();
		// Example: text "hi[smile]" with the caret at 9. The character before the caret is "]" and
		// lastIndexOf("[", 8) is 2, so range 2 to 9 is deleted, leaving "hi". Any other character
		// is deleted alone, and at caret 0 nothing happens.
		if (selection > 0) {
			// 光标前若是表情的结尾"]"，则整体删除该表情
			String text2 = text.substring(selection - 1, selection);
			int start = text.lastIndexOf("[", selection - 1);
			if ("]".equals(text2) && start >= 0) {
				int end = selection;
				postContent.getText().delete(start, end);
			} else {
				postContent.getText().delete(selection - 1, selection);
			}
		}
	}
}
