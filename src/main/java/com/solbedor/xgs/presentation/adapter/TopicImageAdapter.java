/*
 * Shows a topic's images in a grid, loading either the full images or the full images with
 * thumbnails, and opens a photo viewer over the whole set when an image is tapped. Sizes are fixed
 * in pixels at construction. getView picks the cell size and the way to load from the image count
 * and the quality mode.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class TopicImageAdapter extends BaseAdapter {

	List<String> imageUrls;
	List<String> thumbUrls;
	private LayoutInflater inflater;
	Context context;
	private int singleImageSize;
	private int maxSingleImageSize;

	private void initSizes() {
		maxSingleImageSize = DensityUtil.dpToPx(context, 300);
		singleImageSize = DensityUtil.dpToPx(context, 200);
	}

	public TopicImageAdapter(List<String> imageUrls, List<String> thumbUrls,
			Context context) {
		this.imageUrls = imageUrls;
		this.thumbUrls = thumbUrls;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		spacing = DensityUtil.dpToPx(this.context, 30);
		initSizes();
	}
	
	/**
	 * Replaces both lists without notifying, so the caller must trigger the redraw. When quality
	 * mode is off, thumbUrls must line up with imageUrls index for index.
	 */
	public void setUrls(List<String> imageUrls, List<String> thumbUrls) {
		this.imageUrls = imageUrls;
		this.thumbUrls = thumbUrls;
	}

	public TopicImageAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		initSizes();
	}

	/**
	 * Pixels taken off the screen width before it is split into three cells. It is 30 dp from the
	 * list constructor and 0 from the context-only one until setSpacing is called.
	 */
	private int spacing;

	/**
	 * Takes dp and stores pixels.
	 */
	public void setSpacing(int spacing) {
		this.spacing = DensityUtil.dpToPx(context, spacing);
	}

	@Override
	public int getCount() {
		return imageUrls != null ? imageUrls.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_image_item, null);
		}
		ImageView imageView = (ImageView) ViewFinder.find(convertView,
				R.id.ItemImage);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		// A single image gets a fixed 200 dp square. Several images each get a third of the width
		// after spacing, so 1080 px with 90 px of spacing gives 330 px.
		if (imageUrls.size() == 1) {
			params.width = singleImageSize;
			params.height = singleImageSize;
			imageView.setLayoutParams(params);
		} else {
			params.height = params.width = (ScreenUtil.getScreenWidth() - spacing) / 3;
			imageView.setLayoutParams(params);
		}
		String loadUrl;
		// In high quality mode, or with a single image, the full URL loads directly. Otherwise the
		// full image loads with the thumbnail URL as a center-cropped thumbnail and a cross-fade.
		if (ScreenUtil.isHighQualityMode() || imageUrls.size() == 1) {
			loadUrl = imageUrls.get(position);
			ImageLoader2.loadImageUrlWith(context, loadUrl, true, true)
					.into(imageView);
		} else {
			loadUrl = thumbUrls.get(position);
			ImageLoader2.loadSourceImage(context, imageUrls.get(position))
					.thumbnail(ImageLoader2.loadImageUrl(context, thumbUrls.get(position))
							.centerCrop()).crossFade().centerCrop()
					.into(imageView);
		}
		// A tap is handled only when the URL chosen above is non-empty. Each Photo gets the full
		// URL as serverPath. Its thumbPath is the full URL in high quality mode or the thumbnail
		// URL otherwise, decided when the tap happens.
		if (!StringUtil.isEmpty(loadUrl)) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean hd = ScreenUtil.isHighQualityMode();
					List<Photo> photos = new ArrayList<Photo>();
					for (int i = 0; i < imageUrls.size(); i++) {
						Photo p = new Photo();
						if (hd) {
							p.thumbPath = imageUrls.get(i);
						}else {
							p.thumbPath = thumbUrls.get(i);
						}
						p.serverPath = imageUrls.get(i);
						photos.add(p);
					}
					AppUtil.viewPhotos(context, position, photos,false);
				
				}
			});
		}
		return convertView;
	}

}
