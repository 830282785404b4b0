/*
 * Renders one row per LikeInfo entry, showing an avatar loaded by URL, a nickname, a gender icon
 * and an occupation line. Rows are recycled through a ViewHolder stored as the view's tag. The
 * avatar, the gender icon and the occupation are set or hidden again on every bind, so a reused
 * row keeps nothing from its previous entry. Avatars are fetched through a BitmapUtils configured
 * once in the constructor, then scaled and rounded before display.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.solbedor.xgs.bean.LikeInfo;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.util.ArrayList;

public class TopicLikeListAdapter extends BaseAdapter {
	/**
	 * Context this instance was created with, used to inflate its rows.
	 */
	private Context context;
	private ArrayList<LikeInfo> likeList = new ArrayList<LikeInfo>();
	private BitmapUtils bitmapUtils;
	
	
	/**
	 * The list is used as given and replaces the field's initial empty list, so it must not be
	 * null: getCount and getItem call it directly.
	 */
	public TopicLikeListAdapter(ArrayList<LikeInfo> likeList, Context context) {
		super();	
		this.likeList = likeList;
		
		this.context = context;
		
		this.bitmapUtils = new BitmapUtils(context.getApplicationContext());
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_regular);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Decoded avatars are bounded to the screen size scaled down by 3.
		this.bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
		this.bitmapUtils.configMemoryCacheEnabled(true);
		this.bitmapUtils.configDiskCacheEnabled(true);
	}

	@Override
	public int getCount() {
		return likeList.size();
	}

	@Override
	public Object getItem(int position) {
		return likeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is only kept when a row is inflated; a recycled row uses the holder
		// taken from its tag.
		ViewHolder vHolder = new ViewHolder();
		LikeInfo likeInfo = likeList.get(position);
		if (convertView==null){
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.topic_like_list_item, null);
			ViewUtils.inject(vHolder, convertView);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Ties the holder to the entry it currently shows.
		vHolder.item = likeInfo;
		
		// 加载头像
		AvatarInfo ai = new AvatarInfo();
		// The avatar view receives the user's id and nickname along with the image.
		ai.setUserId(likeInfo.getUser_id());
		ai.setNickname(likeInfo.getName());
		vHolder.userFace.setAvatarInfo(ai);
		if(!StringUtils.isEmpty(likeInfo.getUser_head())){
			vHolder.userFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapLoadCallBack<ImageView> bLoadCallBack = new DefaultBitmapLoadCallBack<ImageView>(){
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					// Each loaded bitmap is scaled with 180 as the size argument and given rounded
					// corners before the default callback places it on the view.
					super.onLoadCompleted(container, uri, ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 180)), config, from);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					// Failure falls through to the default handling, which works with the
					// load-failed image configured as avatar_regular.
					super.onLoadFailed(container, uri, drawable);
				}
			};
			this.bitmapUtils.display(vHolder.userFace, likeInfo.getUser_head(),bLoadCallBack);
		}else{
			// With an empty head URL the placeholder is set directly, so a recycled row does not
			// keep another user's avatar.
			vHolder.userFace.setImageResource(R.drawable.avatar_regular);
		}
		// 加载用户昵称
		vHolder.userName.setText(likeInfo.getName());
		// 加载用户性别
		String gender = likeInfo.getUser_gender();
		// Only the exact strings male and female show an icon; any other value, including empty or
		// null, hides the icon with GONE so it takes no space.
		if(!StringUtils.isEmpty(gender) && "male".equals(gender)){
			vHolder.userGender.setImageResource(R.drawable.icon_person_male);
			vHolder.userGender.setVisibility(View.VISIBLE);
		}else if(!StringUtils.isEmpty(gender) && "female".equals(gender)){
			vHolder.userGender.setImageResource(R.drawable.icon_person_female);
			vHolder.userGender.setVisibility(View.VISIBLE);
		}else{
			vHolder.userGender.setVisibility(View.GONE);
		}
		// 加载用户职业
		if(!StringUtils.isEmpty(likeInfo.getUser_occu())){
			vHolder.userOccu.setText(likeInfo.getUser_occu());
			vHolder.userOccu.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so a row with no occupation collapses that line.
			vHolder.userOccu.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	

	/**
	 * Fields are bound by xUtils from the ids in topic_like_list_item; item is reassigned on each
	 * bind.
	 */
	public static class ViewHolder{
		@ViewInject(R.id.user_face)
		private AvatarImageView userFace;
		@ViewInject(R.id.user_nickname)
		private TextView userName;
		@ViewInject(R.id.user_occu)
		private TextView userOccu;
		@ViewInject(R.id.user_gender)
		private ImageView userGender;
		private LikeInfo item;
	}
}
