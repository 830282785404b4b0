/*
 * Fills a grid with the avatars of users who liked a topic, one LikeInfo per cell. Each cell's
 * AvatarImageView gets that user's id, name and head URL, then loads the image asynchronously
 * through a cached BitmapUtils that scales and rounds it. Cells are recycled, but there is no view
 * holder: the image view is found again on each bind. clearData drops the list, so the grid
 * reports no cells afterwards.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.LikeInfo;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.util.List;

public class TopicDetailGridViewLikeAvatarAdapter extends BaseAdapter {
	private List<LikeInfo> mList;
	private LayoutInflater inflater;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	
	public TopicDetailGridViewLikeAvatarAdapter(List<LikeInfo> likes,Context context) {
		this.mList = likes;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		
		// Caching and a default failure image are configured, but no maximum decode size is set
		// here.
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
	    bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
	    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	    bitmapUtils.configMemoryCacheEnabled(true);
	    bitmapUtils.configDiskCacheEnabled(true);
	}
	/**
	 * Only nulls the list, so getCount then returns 0. The caller must notify the grid itself to
	 * redraw.
	 */
	public void clearData(){
		this.mList = null;
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		AvatarImageView myView = null;
		if (convertView == null) {  
			convertView = inflater.inflate(R.layout.gridview_like_user_avatar_item, null);		
			myView = (AvatarImageView)convertView.findViewById(R.id.ItemImage);		
			// The default image is set only when a cell is first inflated. A recycled cell keeps
			// its previous avatar until the new load completes or fails.
			myView.setImageResource(R.drawable.avatar_regular);
        }else{
			myView = (AvatarImageView)convertView.findViewById(R.id.ItemImage);		
		}

		myView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A fresh AvatarInfo is built on each bind, so a recycled cell always carries the current
		// position's user.
		AvatarInfo ai = new AvatarInfo();
		ai.setUserId(mList.get(position).getUser_id());
		ai.setNickname(mList.get(position).getName());
		ai.setAvatarUrl(mList.get(position).getUser_head());
		myView.setAvatarInfo(ai);
		
	    BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
                super.onLoadStarted(container, uri, config);
            }

            @Override
            public void onLoadCompleted(final ImageView container, final String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            	// Scaled with a size argument of 300, then given rounded corners before the
            	// default callback shows it.
            	super.onLoadCompleted(container, uri, ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 300)), config, from);
            }
	    };
      
		// Every cell starts a load, with no empty-URL check before it.
		bitmapUtils.display(myView, mList.get(position).getUser_head(),avatarLoadCallback);
		
		return convertView;
	}

}
