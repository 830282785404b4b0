/*
 * Builds the views for a stack of FindNewFriend cards. Each new view is inflated once, has its
 * holder injected and is reused through its tag. It is then filled with the friend's gender, city,
 * name and occupation, plus a rounded avatar loaded through one shared BitmapUtils with memory and
 * disk caching. The last position shows only a fixed end image. Tapping a card opens
 * UserInfoActivity for the friend bound to that holder.
 */
package com.solbedor.xgs.widget.letter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.FindNewFriend;
import com.solbedor.xgs.bean.letter.CardModel;
import com.solbedor.xgs.ui.UserInfoActivity;
import com.solbedor.xgs.util.ImageUtils;

@SuppressWarnings("ucd")
public final class SimpleCardStackAdapter extends CardStackAdapter {
	/**
	 * Holds the injected views together with the friend currently bound. getCardView resets
	 * mFriend and mContext on every call, so a reused view opens the profile of the card it now
	 * shows.
	 */
	public static class ViewHolder {
		private Context mContext;
		
		private FindNewFriend mFriend;
		
		@ViewInject(R.id.image)
		ImageView avatar;
		@ViewInject(R.id.item_user_gender_text)
		TextView txtGender;
		@ViewInject(R.id.item_user_nickname)
		TextView txtNickName;
		@ViewInject(R.id.item_user_occu)
		TextView txtOcc;
		
		@ViewInject(R.id.item_user_native)
		TextView txtLocation;
		
		@ViewInject(R.id.item_user_gender)
		ImageView ImgGender;
		
		@ViewInject(R.id.ll_user_info)
		LinearLayout user_info;
		
		public FindNewFriend getmFriend() {
			return mFriend;
		}

		public void setmContext(Context mContext) {
			this.mContext = mContext;
		}

		public void setmFriend(FindNewFriend mFriend) {
			this.mFriend = mFriend;
		}
		
		@OnClick(R.id.card_inner)
		public void onClickCard(View v){
			// A friend with no user ID makes the tap do nothing.
			if(mFriend.getUser_id()!=null){
				Intent intent2 = new Intent();
				intent2.setClass(mContext, UserInfoActivity.class);
				intent2.putExtra("user_id", mFriend.getUser_id());
				intent2.putExtra("user_name", mFriend.getName());
				mContext.startActivity(intent2);
			}
		}
	}

	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private Context mContext;

	public SimpleCardStackAdapter(Context mContext) {
		super(mContext);
		this.bitmapUtils = new BitmapUtils(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//Config BitmapUtils
		bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_letter); // 设置图片下载期间显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_letter); // 设置图片下载失败后显示的图片
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves avatar memory. The maximum
        // decode size is the screen size scaled down by a factor of 3.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(mContext).scaleDown(3));
        
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        this.mContext = mContext;
	}

	@Override
	public View getCardView(int position, CardModel model, View convertView,
			ViewGroup parent) {
		try {

			CardModel card = (CardModel) mData.get(position);
			final FindNewFriend friend = card.getFriend();
			// A null friend throws here, and the outer catch then returns convertView as it was
			// passed in.
			String avatar_url = card.getFriend().getFace();
			ViewHolder holder;
			// Only a freshly inflated view gets injected, so the reflection cost is paid once per
			// view and not once per bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.std_card_inner, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.setmFriend(friend);
			holder.setmContext(mContext);
			// 最后一张卡片只显示结束图片
			if(position == getCount() - 1){
				holder.user_info.setVisibility(View.GONE);
				holder.avatar.setImageResource(R.drawable.lastfriend);
			} else {
				holder.user_info.setVisibility(View.VISIBLE);
				// CENTER_CROP is set only on this branch, so a view reused from the last card
				// keeps whatever scale type it already had.
				holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.txtGender.setText(friend.getSex()); 
				holder.txtLocation.setText(friend.getCity());
				holder.txtNickName.setText(friend.getName());
				holder.txtOcc.setText(friend.getOccu());
				
				// A null sex throws NullPointerException and is caught here, so the avatar load
				// below still runs. Any value other than "male" or "female" hides the icon.
				try {
					holder.ImgGender.setVisibility(ImageView.VISIBLE);
					if(friend.getSex().equals("male")){
						holder.ImgGender.setImageResource(R.drawable.icon_person_male);
					}else if(friend.getSex().equals("female")){
						holder.ImgGender.setImageResource(R.drawable.icon_person_female);
					}else{
						holder.ImgGender.setVisibility(ImageView.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				 BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
					 @Override
					public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
						super.onLoadStarted(container, uri, config);
					}
					
					@Override
					public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						// 500 is passed to ImageUtils.scaleBitmap, then 14 to
						// getRoundedCornerBitmap, before the default callback puts the result into
						// the ImageView.
						bitmap = ImageUtils.scaleBitmap(bitmap, 500);
						super.onLoadCompleted(container, uri, ImageUtils.getRoundedCornerBitmap(bitmap, 14), config, from);
					}
					
					// The empty body replaces the default failure handling, so this callback draws
					// nothing when loading fails.
					@Override
					public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					}
				};
				
				//Load avatar
		        bitmapUtils.display(holder.avatar, avatar_url, avatarLoadCallback);
			}
			
			
			
		} catch (Exception ex) {
			// Any binding error is only logged, and the view is returned with whatever was bound
			// before the failure.
			ex.printStackTrace();
		}
		return convertView;
	}
}
