/*
 * Binds a list of Message objects to chat-bubble rows: a time, the message text (with emotion
 * rendering where it has any) and the sender's avatar on the left or right. getView recycles rows
 * through a ViewHolder injected by xUtils. On every bind it re-applies the side layout, because a
 * recycled row may last have been laid out for the other side. Avatars load asynchronously through
 * a BitmapUtils configured in the constructor with memory and disk caching, a decode cap of a
 * third of the screen size, and a default image on failure. Each loaded bitmap is scaled and
 * rounded before display.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.Message;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.widget.TopicContentTextView;

import java.util.List;

public class MessageListViewAdapter extends BaseAdapter {
	private final String TAG = "MessageListViewAdapter";

	private Context context;
	private List<Message> mData;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private String fromUser;

	public MessageListViewAdapter(Context context, List<Message> msgList, String fromuser) {
		this.context = context;
		this.mData = msgList;
		this.fromUser = fromuser;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Uses the application context, so the loader holds that rather than the context passed
		// in.
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

	}

	@Override
	public int getCount() {
		// A null list is shown as an empty conversation.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Message mItem = mData.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.private_message_to_item, null);
			// The holder's annotated fields are filled once per inflated row, and the tag lets
			// later binds reuse them.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the exact string "left" puts the bubble on the left. Any other value, including an
		// unknown one, gives the right side. getPosition must not return null, because equals is
		// called on it.
		if(mItem.getPosition().equals("left"))
			holder.setPosition("left");
		else
			holder.setPosition("right");
		
		holder.time.setText(mItem.getSend_time());
		// The plain body is set first. If it contains emotions, showEmotionText then replaces it;
		// otherwise it is set again unchanged.
		holder.content.setText(mItem.getMessagebody());
		if(holder.content.hasEmotion(mItem.getMessagebody())){
			holder.content.showEmotionText(mItem.getMessagebody());
		}else{
			holder.content.setText(mItem.getMessagebody());		
		}
		
		String avatar_url = mItem.getFace();
		// The default avatar is set first, so a message with no avatar URL never keeps the
		// image a recycled row showed before.
		holder.avatar.setImageResource(R.drawable.avatar_regular);
		// Only a URL that StringUtils.isEmpty does not reject starts a network or cache load.
		// Otherwise the default avatar set above stays.
		if(!StringUtils.isEmpty(avatar_url)){
			holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
					super.onLoadStarted(container, uri, config);
				}
	
				@Override
				public void onLoadCompleted(final ImageView container, final String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// Scaled with a size argument of 300 and rounded before the default callback
					// puts the bitmap in the ImageView.
					super.onLoadCompleted(container, uri, ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 300)), config, from);
				}
			};
			bitmapUtils.display(holder.avatar, avatar_url, avatarLoadCallback);
			
		}

		return convertView;
	}

	public static class ViewHolder {
		@ViewInject(R.id.item_user_avatar)
		ImageView avatar;
		@ViewInject(R.id.item_msg_content)
		TopicContentTextView content;
		@ViewInject(R.id.item_time)
		TextView time;
		
		/**
		 * Each branch adds its own rules and clears the opposite ones, because addRule with anchor
		 * 0 removes a rule. The LayoutParams object stays with a recycled view, so without
		 * clearing, a row reused from the other side could keep both ALIGN_PARENT_LEFT and
		 * ALIGN_PARENT_RIGHT.
		 */
		public void setPosition(String position){
			if(position.equals("left")){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				avatar.setLayoutParams(params);
				
				RelativeLayout.LayoutParams paramsCon = (RelativeLayout.LayoutParams) content.getLayoutParams();
				// The 5 here is in pixels, not dp. It keeps a small gap on the avatar side of the
				// bubble.
				paramsCon.setMargins(5, 0, 0, 0);
				paramsCon.addRule(RelativeLayout.RIGHT_OF, R.id.item_user_avatar);
				paramsCon.addRule(RelativeLayout.LEFT_OF, 0);
				content.setLayoutParams(paramsCon);
				
				content.setBackgroundResource(R.drawable.nd_private_message_green_bg);
				// The holder is static and has no context, so the color is resolved through the
				// application singleton. Left bubbles use a green background with white text,
				// right bubbles a white background with gray text.
				content.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.white));
			}else{
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				avatar.setLayoutParams(params);
				
				RelativeLayout.LayoutParams paramsCon = (RelativeLayout.LayoutParams) content.getLayoutParams();
				paramsCon.setMargins(0, 0, 5, 0);
				paramsCon.addRule(RelativeLayout.LEFT_OF, R.id.item_user_avatar);
				paramsCon.addRule(RelativeLayout.RIGHT_OF, 0);
				content.setLayoutParams(paramsCon);
				
				content.setBackgroundResource(R.drawable.nd_private_message_white_bg);
				content.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.gray));
				
			}
		}
	}
}
