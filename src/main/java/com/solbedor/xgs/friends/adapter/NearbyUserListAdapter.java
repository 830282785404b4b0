/*
 * Builds one row per nearby user, showing avatar, nickname, distance, like count, gender, age,
 * marriage tag and occupation tag. getView reads each NearbyUser's fields and maps them to text
 * and backgrounds. The avatar URL is built from the user id and face file name. The raw distance
 * is multiplied by 6371 and shown in km or m. Gender, the marriage code and the occupation prefix
 * choose tag drawables. One BitmapUtils, set up in the constructor, loads every avatar.
 */
package com.solbedor.xgs.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.NearbyUser;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 附近的人列表
 * 
 * className: NearbyUserListAdapter
 */
public class NearbyUserListAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this initial list with the caller's list, which is kept by
	 * reference.
	 */
	private ArrayList<NearbyUser> nearbyUserList = new ArrayList<NearbyUser>();
	private Context context;
	private BitmapUtils bitmapUtils;
	
    public NearbyUserListAdapter(ArrayList<NearbyUser> nearbyUserList, Context context) {
		this.nearbyUserList = nearbyUserList;
		this.context = context;
		
        bitmapUtils = new BitmapUtils(context.getApplicationContext());
        bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
    }

    @Override
    public int getCount() {
        return nearbyUserList.size();
    }
    
    @Override
    public Object getItem(int i) {
        return nearbyUserList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Kept only when a view is inflated. For a recycled view it is replaced by the tagged
        // holder.
        ViewHolder vHolder = new ViewHolder();
        NearbyUser nearbyUser = nearbyUserList.get(i);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.nearby_user_list_item, null);
            ViewUtils.inject(vHolder, view);
            view.setTag(vHolder);
        } else {
        	vHolder = (ViewHolder) view.getTag();
        }
        
    	// Unlike the other adapters there is no empty-face check, so a URL is requested for every
    	// row. The callback scales with 180 and then rounds the corners before display.
    	vHolder.userFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	BitmapLoadCallBack<ImageView> bLoadCallBack = new DefaultBitmapLoadCallBack<ImageView>() {
    	    @Override
    	    public void onLoadCompleted(ImageView container, String uri,
    	            Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
    	        super.onLoadCompleted(container, uri,
    	                ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 180)), config, from);
    	    }

    	    @Override
    	    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
    	        super.onLoadFailed(container, uri, drawable);
    	    }
    	};
    	AvatarInfo ai = new AvatarInfo();
    	ai.setUserId(nearbyUser.getUserId());
    	ai.setNickname(nearbyUser.getNickname());
    	vHolder.userFace.setAvatarInfo(ai);
    	// URL = base path + userId + "/" + userFace file name.
    	bitmapUtils.display(vHolder.userFace, "http://app.xgs.example/data/userface/" + 
    			nearbyUser.getUserId() + "/" + nearbyUser.getUserFace(), bLoadCallBack);
        vHolder.userName.setText(nearbyUser.getNickname());
        
        // Example: "0.0005" × 6371 = 3.1855, which is above 1 and shows "3.19km". "0.0001" × 6371
        // = 0.6371, which becomes 637.1 and is truncated to "637m".
        if(!StringUtils.isEmpty(nearbyUser.getDistantce())){
        	double dis = Double.parseDouble(nearbyUser.getDistantce()) * 6371;
        	if(dis > 1){
        		// "#.00" always prints two decimals. Values here are above 1, so at least one
        		// integer digit appears.
        		DecimalFormat df = new DecimalFormat("#.00");
            	if(!StringUtils.isEmpty(nearbyUser.getCity())){
            		// A non-empty city is prefixed to the distance with " | ".
            		vHolder.userDistantce.setText(nearbyUser.getCity() + " | " + df.format(dis) + "km");
            	}else{
            		vHolder.userDistantce.setText(df.format(dis) + "km");
            	}
        	}else{
        		// Kilometres become metres, and the cast drops the fraction instead of rounding.
        		dis = dis * 1000;
            	if(!StringUtils.isEmpty(nearbyUser.getCity())){
            		vHolder.userDistantce.setText(nearbyUser.getCity() + " | " + (int)dis + "m");
            	}else{
            		vHolder.userDistantce.setText((int)dis + "m");
            	}
        	}
        }
        
        vHolder.userLikeNum.setText(nearbyUser.getLikeNum());

        // "male".equals is null-safe. Any other value, including null, gets the female tag and
        // icon.
        if("male".equals(nearbyUser.getGender())){
        	vHolder.userGenderBg.setBackgroundResource(R.drawable.tag_nearby_user_gender_male_bg);
        	vHolder.userGender.setImageResource(R.drawable.icon_man_white);
        }else{
        	vHolder.userGenderBg.setBackgroundResource(R.drawable.tag_nearby_user_gender_female_bg);
        	vHolder.userGender.setImageResource(R.drawable.icon_woman_white);
        }
        vHolder.userAge.setText(nearbyUser.getAge());
        
        String marriage = nearbyUser.getMarriageName();
        // Unknown codes are shown as single; an empty value clears the tag.
        if(!StringUtils.isEmpty(marriage)){
        	// A string switch, which needs Java 7 or later. marriage is non-empty here, so the
        	// switch never sees null.
        	switch (marriage) {
			case "1":
				vHolder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_single_bg);
				vHolder.userMarriage.setText("单身");
				break;
			case "2":
				vHolder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_loveing_bg);
				vHolder.userMarriage.setText("热恋中");
				break;
			case "3":
				vHolder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_marrige_bg);
				vHolder.userMarriage.setText("已婚");
				break;
			
			default:
				vHolder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_single_bg);
				vHolder.userMarriage.setText("单身");
				break;
			}
        }else{
        	// Resource 0 removes the background.
        	vHolder.userMarriageBg.setBackgroundResource(0);
        	vHolder.userMarriage.setText("");
        }
        
        String occuStr = nearbyUser.getOccuName();
        // getOccuName must be non-null. The part before the first "_" chooses the background, and
        // the text shows the last part. For "a_b_c" the prefix is "a" and the text is "c". With no
        // "_" the split gives one element and the whole string is shown.
        String[] occuArr = occuStr.split("_");
        switch (occuArr[0]) {
		case "人民教师":
			vHolder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_teach_bg);
			break;
		case "事业单位":
			vHolder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_institution_bg);
			break;
		case "医务工作":
			vHolder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_doctor_bg);
			break;
		case "公务员":
			vHolder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_user_occu_bg);
			break;
		// An unmatched prefix leaves the background as it is.
		default:
			break;
		}
        if(occuArr.length > 1){
        	vHolder.userOccu.setText(occuArr[occuArr.length-1]);
        }else{
        	vHolder.userOccu.setText(occuStr);
        }

        return view;
    }
    
    /**
     * Fields are filled by ViewUtils.inject from the views whose ids are given in the annotations.
     * This holder has no click handlers and keeps no row data.
     */
    public static class ViewHolder{
        @ViewInject(R.id.user_face)
        private AvatarImageView userFace;
        
        @ViewInject(R.id.user_nickname)
        private TextView userName;

        @ViewInject(R.id.user_distantce)
        private TextView userDistantce;

        @ViewInject(R.id.user_like_num)
        private TextView userLikeNum;

        @ViewInject(R.id.user_gender_bg)
        private LinearLayout userGenderBg;
        
        @ViewInject(R.id.user_gender)
        private ImageView userGender;

        @ViewInject(R.id.user_age)
        private TextView userAge;

        @ViewInject(R.id.user_marriage_bg)
        private LinearLayout userMarriageBg;
        
        @ViewInject(R.id.user_marriage)
        private TextView userMarriage;

        @ViewInject(R.id.user_occu_bg)
        private LinearLayout userOccuBg;
        
        @ViewInject(R.id.user_occu)
        private TextView userOccu;
    }
}
