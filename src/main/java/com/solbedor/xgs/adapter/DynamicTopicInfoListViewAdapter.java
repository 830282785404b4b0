/*
 * Turns a list of BaseMessage events into list rows. Each row shows who acted, the event text with
 * topic and emotion spans, the quoted source content, a time and a rounded avatar that can be
 * tapped for user info. getView reuses recycled rows through a ViewHolder whose views xUtils
 * injects from annotations, then rebuilds every field from the item at that position. Avatars load
 * asynchronously through one BitmapUtils, set up in the constructor with memory and disk caching,
 * and each loaded bitmap is scaled and rounded before it is shown. The adapter reads the caller's
 * list directly rather than a copy.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.message.BaseMessage;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.TopicContentTextView;

import java.util.List;

public class DynamicTopicInfoListViewAdapter extends BaseAdapter {
	private final String TAG = "DynamicTopicInfoListViewAdapter";
	
	private Context context;
	private List<BaseMessage> mData;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private  Handler mHandler;
	
	public DynamicTopicInfoListViewAdapter(Context context,
			List<BaseMessage> topicsinfo) {
		this.context = context;
		this.mData = topicsinfo;  
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		// Built on the application context, so the loader and its caches hold that context rather
		// than the one passed in.
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
	    // A failed load falls back to the same avatar_regular image that getView sets before every
	    // load.
	    bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
	    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	    // Decoded avatars are capped at a third of the screen size in each dimension, for example
	    // 360x640 on a 1080x1920 screen.
	    bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
	    bitmapUtils.configMemoryCacheEnabled(true);
	    bitmapUtils.configDiskCacheEnabled(true);
	    
	    mHandler = new Handler();
	    
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseMessage mItem = mData.get(position);
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.dynamic_topic_info_list_item, null);
			// inject fills the holder's @ViewInject fields from the new row, and the tag keeps the
			// holder, so a recycled row skips the lookups.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Every bind resets the view first, then sets plain or topic text, then lays emotion spans
		// over whatever text is now in the view.
		holder.content_text.clearData();

		String showCon = "";
		// "reply" and any unknown event type both give "nickname: content", for example "nick:
		// hi". A "like" gives the nickname followed by a fixed phrase and ignores the content.
		if("reply".equals(mItem.getEventType())){
			showCon = mItem.getFromUserNickname() + ": " + mItem.getContent();
		}else if("like".equals(mItem.getEventType())){
			showCon = mItem.getFromUserNickname() + " " + "赞了我";
		}else{
			 showCon = mItem.getFromUserNickname() + ": " + mItem.getContent();
		}
		
		// The topic check looks at the raw content, but the text passed on is showCon with its
		// nickname prefix. Any exception while building topic spans is caught and ignored, and
		// binding goes on.
		if(holder.content_text.hasTopic(mItem.getContent())){
			try{
				holder.content_text.setTopicSpanText(showCon);
			}catch(Exception e){}
		}else{
			holder.content_text.setText(showCon);
		}
		
		// This runs on the view's current text, so emotion spans stack on top of any topic spans
		// set just above. With no emotions, the text is simply set again.
		if(holder.content_text.hasEmotion(mItem.getContent())){
			holder.content_text.setEmotionSpanText(holder.content_text.getText());
		}else{
			holder.content_text.setText(holder.content_text.getText());
		}
		
		
		// The quoted source content goes through the same two passes, without a nickname prefix.
		holder.from_content_text.clearData();
		if(holder.from_content_text.hasTopic(mItem.getFromContent())){
			try{
				holder.from_content_text.setTopicSpanText(mItem.getFromContent());
			}catch(Exception e){}
		}else{
			holder.from_content_text.setText(mItem.getFromContent());
		}
		
		if(holder.from_content_text.hasEmotion(mItem.getFromContent())){
			holder.from_content_text.setEmotionSpanText(holder.from_content_text.getText());
		}else{
			holder.from_content_text.setText(holder.from_content_text.getText());
		}
		
		// Code that reaches the holder through the row's tag can read which source item the row
		// belongs to.
		holder.setTopic_id(mItem.getFromId());
		
		holder.create_time.setText(mItem.getFromTimeString());

		// This throws on a null head-image URL. With an empty URL the default avatar image is
		// shown, with this user's info.
		AvatarInfo ai = new AvatarInfo();
		ai.setUserId(mItem.getFromUserId());
		ai.setNickname(mItem.getFromUserNickname());
		ai.setAvatarUrl(mItem.getFromUserHeadImg());
		holder.avatar.setAvatarInfo(ai);
		// Reset to the default first, so a recycled row does not keep showing the previous user's
		// avatar while the new one loads.
		holder.avatar.setImageResource(R.drawable.avatar_regular);
		if (!mItem.getFromUserHeadImg().isEmpty()) {
			holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadStarted(ImageView container, String uri,
						BitmapDisplayConfig config) {
					super.onLoadStarted(container, uri, config);
				}

				@Override
				public void onLoadCompleted(final ImageView container,
						final String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {

					// Each loaded bitmap is scaled with a size argument of 300 and given rounded
					// corners before the default callback displays it.
					super.onLoadCompleted(
							container,
							uri,
							ImageUtils.getRoundedCornerBitmap(ImageUtils
									.scaleBitmap(bitmap, 300)), config, from);
				}
			};
			bitmapUtils.display(holder.avatar, mItem.getFromUserHeadImg(),
					avatarLoadCallback);
			
		}

		return convertView;
	}

	public static class ViewHolder {
		@ViewInject(R.id.item_profile_image)
		AvatarImageView avatar;
		@ViewInject(R.id.item_content_text)
		TopicContentTextView content_text;
		@ViewInject(R.id.item_from_content_text)
		TopicContentTextView from_content_text;
		@ViewInject(R.id.item_created_at)
		TextView create_time;
		private String topic_id;
		
		public String getTopic_id() {
			return topic_id;
		}
		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}
		
	}
	

}
