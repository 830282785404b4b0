/*
 * Shows a grid of image thumbnails and opens a full-size photo pager when a cell is tapped. Each
 * cell loads the small-URL entry at its position through a shared xUtils BitmapUtils, while the
 * full-size list sets the cell count, the cell sizing and the photos handed to
 * ViewPhotoPagerActivity. The two lists are kept in parallel and are set together, either by the
 * constructor or by setImagesUrl. The screen width is read once in the constructor and later
 * bounds both the decode size and the cell size. The Context passed in must be an Activity,
 * because both constructors cast it to read the display metrics.
 */
package com.solbedor.xgs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.presentation.ui.ViewPhotoPagerActivity;
import com.solbedor.xgs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView 图片适配器
 * 
 * @ClassName: TopicGridViewImageAdapter
 * 
 */
public class TopicGridViewImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Full-size URLs; the small list at the same index gives the URL that is actually loaded into
	 * the cell.
	 */
	private List<String> imagesUrl;
	private List<String> imagesSmallUrl;
	private BitmapDisplayConfig picDisplayConfig;
	private Context mContext;
	/**
	 * Filled once at construction; only widthPixels is read, to size cells.
	 */
	private DisplayMetrics dm;

	/**
	 * @return the imagesUrl
	 */
	public List<String> getImagesUrl() {
		return imagesUrl;
	}

	/**
	 * @return the imagesSmallUrl
	 */
	public List<String> getImagesSmallUrl() {
		return imagesSmallUrl;
	}

	/**
	 * @param imagesUrl
	 *            the imagesUrl to set
	 */
	public void setImagesUrl(List<String> imagesUrl, List<String> imagesSmallUrl) {
		// Both lists are replaced together, and notifyDataSetChanged makes the grid rebind its
		// cells with the new URLs.
		this.imagesUrl = imagesUrl;
		this.imagesSmallUrl = imagesSmallUrl;
		notifyDataSetChanged();
	}

	public TopicGridViewImageAdapter(List<String> images, List<String> imagesSmall, Context context) {
		// The lists are kept by reference, so later changes to them appear on the next redraw.
		this.imagesUrl = images;
		this.imagesSmallUrl = imagesSmall;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		// 配置图片加载器
		this.bitmapUtils = new BitmapUtils(context.getApplicationContext());
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.bitmap_occupy);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		this.bitmapUtils.configMemoryCacheEnabled(true);
		this.bitmapUtils.configDiskCacheEnabled(true);
		// 获取屏幕分辨率
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * Leaves both lists null, so the grid has no cells until setImagesUrl is called.
	 */
	public TopicGridViewImageAdapter(Context context) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		// 配置图片加载器
		this.bitmapUtils = new BitmapUtils(context.getApplicationContext());
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.bitmap_occupy);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		this.bitmapUtils.configMemoryCacheEnabled(true);
		this.bitmapUtils.configDiskCacheEnabled(true);
		// 获取屏幕分辨率
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public void clearData() {
		// No notify is sent here; getCount returns 0 from now on, but the grid only redraws when
		// something else triggers it.
		this.imagesUrl = null;
		this.imagesSmallUrl = null;
	}

	@Override
	public int getCount() {
		return imagesUrl != null ? imagesUrl.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return imagesUrl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gridview_image_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setIndex(position);
		// 判断图片地址是否发生改变
		String url = (String) holder.image.getTag();
		// When the tag stored on the image equals the full URL at this position, the view is
		// returned at once, before the size, the load and the click listener are set.
		if (!StringUtils.isEmpty(url)) {
			if (url.equals(imagesUrl.get(position))) {
				return convertView;
			}
		}
		// 判断背景图片的尺寸大小
		BitmapSize bmpSize = null;
		// The choice depends on the total image count, not on the position: one or two images
		// decode up to 2/5 of the screen width, three up to 1/5, and four or more get fixed square
		// cells of 1/5. On a 1080-pixel-wide screen that gives 432, 216, and 216 by 216.
		switch (imagesUrl.size()) {
		case 0:
		case 1:
			bmpSize = new BitmapSize(dm.widthPixels * 2 / 5, 0);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;

		case 2:
			bmpSize = new BitmapSize(dm.widthPixels * 2 / 5, 0);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;

		case 3:
			bmpSize = new BitmapSize(dm.widthPixels / 5, 0);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;

		default:
			bmpSize = new BitmapSize(dm.widthPixels / 5, dm.widthPixels / 5);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels / 5, dm.widthPixels / 5));
			break;
		}
		// 设置图片绑定图像的尺寸
		this.bitmapUtils.configDefaultBitmapMaxSize(bmpSize);


		// 通过xUtils加载图片
		String imagURL = "";
		// If the small list is null or shorter than the full list, the exception is swallowed and
		// an empty URL is passed to display.
		try {
			 imagURL = this.imagesSmallUrl.get(position);
		} catch (Exception e) {
		}
		this.bitmapUtils.display(holder.image, imagURL);
		// The tag records what this view was loaded with, and the early-return check reads it on
		// the next bind.
		holder.image.setTag(imagURL);
		// 设置图片的增加响应
		final int index = position;
		// The listener is set again on each full bind, so the captured index matches the current
		// position. The photo list is built from imagesUrl at tap time, with the full URL used as
		// both server path and thumbnail path.
		holder.imageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ViewPhotoPagerActivity.class);
				intent.putExtra("image_index", index);
				ArrayList<Photo> photos = new ArrayList<Photo>();
				for (String url : imagesUrl) {
					Photo photo = new Photo();
					photo.serverPath = photo.thumbPath = url;
					photos.add(photo);
				}
				intent.putExtra("images", photos);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Fields are filled by xUtils from the ids in gridview_image_item; index is overwritten on
	 * every bind.
	 */
	static class ViewHolder {
		@ViewInject(R.id.ItemImageLayout)
		LinearLayout imageLayout;
		@ViewInject(R.id.ItemImage)
		ImageView image;
		
		private int index;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
}
