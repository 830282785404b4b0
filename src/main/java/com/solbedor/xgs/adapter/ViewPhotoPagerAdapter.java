/*
 * Builds a zoomable page for each URL on demand and loads its picture through one xUtils
 * BitmapUtils with memory and disk caching. Loading state and taps reach the screen only as
 * handler messages. The page in front is marked by view id in setPrimaryItem, so the screen can
 * find it without keeping a reference.
 */
package com.solbedor.xgs.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.solbedor.xgs.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable page per image URL. It posts to the handler: 1 while a page's image loads, 2 when
 * it has loaded or failed, 0 when a page is tapped (close the viewer). The page shown has view id
 * 1, so the screen can find the image it is to save.
 */
public class ViewPhotoPagerAdapter extends PagerAdapter {

	private static final int MSG_CLOSE = 0;
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;
	private static final int SHOWN_PAGE_ID = 1;

	private Activity activity;
	private ArrayList<String> imageUrls;
	private Handler handler;
	private BitmapUtils bitmapUtils;

	public ViewPhotoPagerAdapter(Activity activity, ArrayList<String> imageUrls, Handler handler) {
		this.activity = activity;
		// A null list becomes an empty one, so the pager shows no pages instead of throwing.
		this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<String>();
		this.handler = handler;
		bitmapUtils = new BitmapUtils(activity.getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
		// RGB_565 uses 2 bytes a pixel instead of 4, with no alpha. For example, 1080×1920 takes
		// about 4.1 MB instead of 8.3 MB.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(activity);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				handler.sendEmptyMessage(MSG_CLOSE);
			}
		});
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Sent for every page built, including pages the pager builds beside the one shown, so
		// several loading messages can arrive.
		handler.sendEmptyMessage(MSG_LOADING);
		bitmapUtils.display(photoView, imageUrls.get(position), new DefaultBitmapLoadCallBack<PhotoView>() {
			@Override
			public void onLoadCompleted(PhotoView container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				// The super call puts the image into the view; the message follows it.
				super.onLoadCompleted(container, uri, bitmap, config, from);
				handler.sendEmptyMessage(MSG_LOADED);
			}

			@Override
			public void onLoadFailed(PhotoView container, String uri, Drawable drawable) {
				// The super call shows the configured failure image; failure also sends 2, so the
				// screen leaves its loading state either way.
				super.onLoadFailed(container, uri, drawable);
				handler.sendEmptyMessage(MSG_LOADED);
			}
		});
		return photoView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Every child is reset, so exactly one page holds the id and a page shown before loses it.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			child.setId(child == object ? SHOWN_PAGE_ID : View.NO_ID);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the view itself, as isViewFromObject expects.
		container.removeView((View) object);
	}
}
