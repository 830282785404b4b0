/*
 * Shows a swipeable pager of the images whose strings arrive in the launching intent, starting at
 * the given index, with a "current/total" counter that follows page changes. The adapter gets a
 * Handler so that it can post codes that close the screen or show and hide the progress bar. A
 * pager lock flag, when the pager is a HackyViewPager, is kept across recreation through the
 * instance state. Tapping the save button copies the displayed drawable into the system media
 * store and asks the media scanner to index it.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.ViewPhotoPagerAdapter;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.widget.HackyViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.photoview.PhotoView;

public class ViewPhotoPagerActivity extends Activity {

	@ViewInject(R.id.text_current_index)TextView 		text_current_index;
	@ViewInject(R.id.progressbar)ProgressBar		mProgressBar;

	@ViewInject(R.id.view_pager)ViewPager		mViewPager;
	@ViewInject(R.id.menu_save)ImageView menu_save;

	/**
	 * Runs on the main thread; created in onCreate before the adapter, which is given this
	 * reference.
	 */
	private Handler mHandler;
	
	private ViewPhotoPagerAdapter mAdapter;

	private static final String ISLOCKED_ARG = "isLocked";
	private MenuItem menuLockItem;
	/**
	 * Set from the intent in onCreate; the counter text calls size() on it, so the intent must
	 * carry the list.
	 */
	private ArrayList<String> images;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_photo_pager);
		ViewUtils.inject(this);

		Intent intent = getIntent();

		int index = intent.getIntExtra("image_index", 0);
		images = intent.getStringArrayListExtra("images");

		// Message codes: 0 finishes the activity, 1 shows the progress bar, 2 hides it; any other
		// code is ignored.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case 0:
						//关闭Activity
						ViewPhotoPagerActivity.this.finish();
						break;
					case 1:
						mProgressBar.setVisibility(View.VISIBLE);
						break;
					case 2:
						mProgressBar.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
				}
			}
		};

		mAdapter = new ViewPhotoPagerAdapter(this,images,mHandler);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(index);

		// Positions are zero-based but the label is one-based, so index 0 with five images reads
		// "1/5".
		text_current_index.setText(String.valueOf(index+1) + "/" +  String.valueOf(images.size()) );

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int i) {
				text_current_index.setText( String.valueOf(i+1) + "/" +  String.valueOf(images.size()) );
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		// Restores the lock only on recreation; the cast is unchecked here, so the layout's pager
		// must be a HackyViewPager whenever a saved bundle exists.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
			((HackyViewPager) mViewPager).setLocked(isLocked);
		}

	}

	/**
	 * Guards the cast in onSaveInstanceState; a plain ViewPager skips saving the lock flag.
	 */
	private boolean isViewPagerActive() {
		return (mViewPager != null && mViewPager instanceof HackyViewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	@OnClick(R.id.menu_save)
	public void onClickSavePhoto(View view){
		savePhoto();
	}

	@OnClick(R.id.view_pager)
	public void onClickViewPager(View view){
		finish();
	}

	/**
	 * 通知媒体库扫描文件以更新系统相册
	 */
	private void updateGallery(String filename) {
		// Passing a null MIME type lets the scanner infer it from the file extension; the
		// completion callback does nothing.
		MediaScannerConnection.scanFile(this, new String[] { filename }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {

					}
				});
	}
	
	private void savePhoto(){
		// Saves only when external storage is mounted; otherwise the tap has no effect and no
		// message is shown.
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			try{
				SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyyMMddHHmmss" );
				String timeStamp=sdf.format(new Date());
				// Second-resolution timestamp, e.g. "xgs_20240101123045.jpg"; it is used as the
				// media store title.
				String fileName="xgs_"+timeStamp+".jpg";
				// Looks up a child view whose id is 1; if it is missing or is not a PhotoView,
				// nothing is saved.
				View v = mViewPager.findViewById(1);
				PhotoView iv = null;
				if(v instanceof PhotoView){
					iv = (PhotoView) v;
				}
				if(iv != null){
					Bitmap bmp=ImageUtils.drawableToBitmap(iv.getDrawable());
					// insertImage returns a content URI string, which is then resolved to a file
					// path for the scanner.
					String newFileName= MediaStore.Images.Media.insertImage(getContentResolver(), bmp, fileName, "");
					Uri uri=Uri.parse(newFileName);
					String absFIlePath=ImageUtils.getAbsoluteImagePath(this, uri);
					Toast.makeText(this, "图片已经保存到相册", Toast.LENGTH_SHORT).show();
					updateGallery(absFIlePath);
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
