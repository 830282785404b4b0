/*
 * Binds each main reply of a topic into a recycled list row. getView inflates
 * topic_detail_list_item only when it gets no recycled view, injects that view's widgets into a
 * ViewHolder through xUtils, then refills every widget from the TopicReply at that position. The
 * holder keeps the bound reply, its position and the handler, so its click methods post Messages
 * to the handler given to the constructor: what 1 to reply, and what 20 with a position bundle to
 * delete. Avatars load through one BitmapUtils configured per adapter. The nested Utility sets a
 * ListView to the full height of all its rows.
 */
package com.solbedor.xgs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.TopicReply;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.visitor.util.VisitorUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.TopicContentTextView;
import com.solbedor.xgs.widget.TopicImageGridView;

import java.util.List;

public class TopicDetailListViewAdapter extends BaseAdapter {

	private final String TAG = "TopicDetailListViewAdapter";
	private List<TopicReply> mData;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bigPicDisplayConfig;
	private Context context;
	/**
	 * Static, so every instance shares the handler of the most recently constructed adapter; each
	 * bind copies it into the holder.
	 */
	private static  Handler mHandler;
	private static String topicId;
	public TopicDetailListViewAdapter(Context context ,List<TopicReply> data,Handler handler,String topicId) {
		this.topicId = topicId;
		this.context = context;
		mData = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Decoded images use RGB_565, which is two bytes per pixel with no alpha. They are capped
		// at a third of the screen size, fall back to avatar_regular when loading fails, and are
		// cached both in memory and on disk.
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		mHandler = handler;
		
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when rows are inserted or removed.
		return position;
	}

	/**
	 * Holds the injected widgets of one row view. Its reply, position and handler are reassigned
	 * on every bind, so the click methods act on the row shown now, not on the row the view was
	 * first made for.
	 */
	static class ViewHolder {
		public TopicReply getmTopicReply() {
			return mTopicReply;
		}
		public void setmTopicReply(TopicReply mTopicReply) {
			this.mTopicReply = mTopicReply;
		}
		@ViewInject(R.id.item_reply_icon)
		LinearLayout reply;
		@ViewInject(R.id.item_profile_image)
		AvatarImageView avatar;
		@ViewInject(R.id.item_user_name)
		TextView user_name;
		@ViewInject(R.id.item_user_oc)
		TextView user_oc;
		@ViewInject(R.id.item_created_at)
		TextView created_at;
		@ViewInject(R.id.item_content_text)
		TopicContentTextView content;
		@ViewInject(R.id.item_gridview_images_linear)
		LinearLayout gridviewImagesLinear;
		@ViewInject(R.id.item_gridview_images)
		TopicImageGridView images_gridview;
		@ViewInject(R.id.delete_reply)
		TextView deleteReply;
		@ViewInject(R.id.item_son_content_text)
		private TopicContentTextView quoteContent;
		private TopicReply mTopicReply;
		private int position;
		private Handler mHandler;
		
		@OnClick(R.id.item_reply_icon)
		public void onClickReplyMainReply(View view){
			
			// Posts what 1 with the reply only when VisitorUtils.checkVisitorUser returns false;
			// otherwise the tap does nothing.
			if(!VisitorUtils.checkVisitorUser(AppContext.getInstance().getApplicationContext())){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = mTopicReply;
			mHandler.sendMessage(msg);
			}
		}
		@OnClick(R.id.delete_reply)
		public void onDelReplyMainReply(View view){
			// The reply goes in obj and its list position goes in the data bundle under the key
			// position.
			Message msg = new Message();
			msg.what = 20;
			msg.obj = mTopicReply;
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TopicReply mItem = mData.get(position);
		final ViewHolder holder;
		// A recycled view already carries its holder in its tag, so inflation and injection happen
		// once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.topic_detail_list_item,
					null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTopicReply = mItem;
		holder.position = position;
		holder.mHandler = mHandler;
		holder.user_name.setText(mItem.getNickname());
		holder.user_name.setTag(mItem.getUser_id());
		holder.user_oc.setText(mItem.getUser_occu());
		holder.created_at.setText(mItem.getTime());
		// Content goes through two passes: topic spans first, with any exception from setSpanText
		// caught and ignored, then emotions on whatever text the first pass left. The second pass
		// depends on the first having run.
		holder.content.clearText();
		if(holder.content.hasTopic(mItem.getContent())){
			try {
				holder.content.setSpanText(mItem.getContent());
			} catch (Exception e) {
				
			}
		}else{
			holder.content.setText(mItem.getContent());
		}
		if(holder.content.hasEmotion(mItem.getContent())){
			holder.content.setSpanText(holder.content.getText().toString());
		}else{
			holder.content.setText(holder.content.getText());
		}
		// A quote shows its parent container and prefixes the quoted text with @nickname:, so
		// nickname Li and text hi display as @Li:hi.
		if(mItem.getReplyQuote()!=null){
			holder.quoteContent.setText(mItem.getReplyQuote().getCon());
			((View)holder.quoteContent.getParent()).setVisibility(View.VISIBLE);
			String quoteHead = "@"+mItem.getReplyQuote().getNickname()+":";
			System.out.println(mItem.getReplyQuote().getCon()+"==="+quoteHead);
			if(holder.quoteContent.hasEmotion(mItem.getReplyQuote().getCon())){
				holder.quoteContent.showEmotionText(quoteHead+holder.quoteContent.getText());
			}else{
				holder.quoteContent.setText(quoteHead+holder.quoteContent.getText());
			}
		}else{
			((View)holder.quoteContent.getParent()).setVisibility(View.GONE);
		}
		// Delete shows only when a user id is set and it equals the reply author's id.
		if(!StringUtils.isEmpty( AppContext.getInstance().getUserID())
				&&AppContext.getInstance().getUserID().equals(mItem.getUser_id())){
			holder.deleteReply.setVisibility(View.VISIBLE);
		}else{
			holder.deleteReply.setVisibility(View.GONE);
		}
	
		// getUser_head must not be null here. When it is empty the avatar shows the default image.
		if (!mItem.getUser_head().isEmpty()) {
			holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// AvatarInfo is set in both branches, so the avatar view always carries the author's
			// id, nickname and avatar url.
			AvatarInfo ai = new AvatarInfo();
			ai.setUserId(mItem.getUser_id());
			ai.setNickname(mItem.getNickname());
			ai.setAvatarUrl(mItem.getUser_head());
			holder.avatar.setAvatarInfo(ai);
			// Before the default display runs, the loaded bitmap goes through
			// ImageUtils.scaleBitmap with 300 and then getRoundedCornerBitmap.
			BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>(){
				@Override
				public void onLoadStarted(ImageView container,String uri,BitmapDisplayConfig config) {
					super.onLoadStarted(container,uri,config);
			  }
			  @Override
			  public void onLoadCompleted(ImageView container, String uri,final Bitmap bitmap, final BitmapDisplayConfig config,final BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 300)), config, from);
			  }
			};
			bitmapUtils.display(holder.avatar,mItem.getUser_head(),avatarLoadCallback);
		} else {
			AvatarInfo ai = new AvatarInfo();
			ai.setUserId(mItem.getUser_id());
			ai.setNickname(mItem.getNickname());
			ai.setAvatarUrl(mItem.getUser_head());
			holder.avatar.setAvatarInfo(ai);
			holder.avatar.setImageResource(R.drawable.avatar_regular);
		}
		// The image grid adapter is rebuilt on every bind from the full and small image lists.
		TopicGridViewImageAdapter tgvAdapter = new TopicGridViewImageAdapter(mItem.getImages(),mItem.getImages_s(),context);
		holder.images_gridview.setAdapter(tgvAdapter);
		if(mItem.getImages()!=null){
			holder.gridviewImagesLinear.setVisibility(View.VISIBLE);
			// The context must be an Activity, or this cast throws ClassCastException. Column
			// width follows the image count: on a 1080 px wide screen, 0 or 1 image gives 432 px,
			// 2 give 360 px, and 3 or more give 216 px.
			DisplayMetrics dm =new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			switch (mItem.getImages().size()) {
			case 0:
				holder.images_gridview.setColumnWidth(dm.widthPixels * 2 / 5);
				break;
			case 1:
				holder.images_gridview.setColumnWidth(dm.widthPixels * 2 / 5);
				break;
			case 2:
				holder.images_gridview.setColumnWidth(dm.widthPixels / 3);
				break;
			case 3:
				holder.images_gridview.setColumnWidth(dm.widthPixels / 5);
				break;
			default:
				holder.images_gridview.setColumnWidth(dm.widthPixels / 5);
				break;
			}
		}else{
			holder.gridviewImagesLinear.setVisibility(View.GONE);
		}
			

		return convertView;
	}



	public static class Utility {  

	// Sets the list height to the sum of all rows and dividers so it shows every item
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
		// Each row is built fresh with getView(i, null, listView) and measured with measure(0, 0),
		// which puts no limit on its size, so its natural height is used.
		ListAdapter listAdapter = listView.getAdapter();   
		if (listAdapter == null) {  
			return;  
		}  
		int totalHeight = 0;  
		int  len = listAdapter.getCount();
		for ( int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);  
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}  
	
		// One divider is added between each pair of rows, so three rows of 100 px with a 2 px
		// divider give 300 + 2 × 2 = 304 px.
		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		params.height = totalHeight  
		  
		+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
		
		listView.setLayoutParams(params);  
		} 
	}
}
