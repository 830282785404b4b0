/*
 * Turns a list of blacklisted users into rows that show an avatar, a nickname and a remove button.
 * getView inflates a row or reuses one, and stores the user, the context and this adapter in the
 * row's ViewHolder so the button handler can reach them when tapped. Tapping remove opens a
 * confirmation dialog. Confirming calls removeUserBlack, which passes the user id, the
 * constructor's Handler and UPDATE_UI to BlackOperaHttpUtil, so the outcome reaches the caller
 * through that Handler. The context sits in a static field, so every instance and row uses the
 * context of the adapter constructed most recently.
 */
package com.solbedor.xgs.friends.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.friends.bean.BlackUser;
import com.solbedor.xgs.friends.util.BlackOperaHttpUtil;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.util.ArrayList;

/**
 * 黑名单列表
 * 
 * className: BlackListAdapter
 */
public class BlackListAdapter extends BaseAdapter {
	
	/**
	 * Message code sent to BlackOperaHttpUtil together with the Handler on every remove request.
	 * It lets the Handler's owner tell this result apart from other messages.
	 */
	public static int UPDATE_UI = 0x4b;
	/**
	 * The constructor replaces this empty list with the caller's own list object. Later changes
	 * the caller makes to that list show up after notifyDataSetChanged.
	 */
	private ArrayList<BlackUser> blackList = new ArrayList<BlackUser>();
	private static Context context;
	private BitmapUtils bitmapUtils;
	private Handler handler;
	
    /**
     * BitmapUtils is built on the application context and set up once: the default avatar is shown
     * while loading and on failure, bitmaps use RGB_565 (two bytes per pixel, no alpha), the
     * largest bitmap is the screen size scaled down by 3, and both memory and disk caching are on.
     */
    public BlackListAdapter(ArrayList<BlackUser> blackList, Context context, Handler handler) {
		this.blackList = blackList;
		BlackListAdapter.context = context;
		this.handler = handler;
		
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
        return blackList.size();
    }
    
    @Override
    public Object getItem(int i) {
        return blackList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // This fresh holder is only kept when a view is inflated; for a recycled view it is
        // replaced by the holder tagged on that view.
        ViewHolder vHolder = new ViewHolder();
        final BlackUser blackUser = blackList.get(i);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.black_user_list_item, null);
            // inject fills the @ViewInject fields and binds the @OnClick method to this row's
            // button. The holder is then tagged on the view so recycling can recover it.
            ViewUtils.inject(vHolder, view);
            view.setTag(vHolder);
        } else {
        	vHolder = (ViewHolder) view.getTag();
        }
        // These fields are rebound on every call because a recycled row may have shown another
        // user. The click handler reads them at tap time, so it acts on the user the row shows
        // now.
        vHolder.item = blackUser;
        vHolder.context = context;
        vHolder.bla = this;

        // The avatar info carries only the id and nickname, not the image URL.
        AvatarInfo ai = new AvatarInfo();
        ai.setUserId(blackUser.getUserId());
        ai.setNickname(blackUser.getNickname());
        vHolder.userFace.setAvatarInfo(ai);
        // With no face URL the image view is reset to the default avatar, so a recycled row does
        // not keep the previous user's avatar.
        if (!StringUtils.isEmpty(blackUser.getUserFace())) {
            vHolder.userFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // On success the bitmap is scaled with 180, its corners are rounded, and the result
            // goes to the default display. Failures keep the default behaviour, which shows the
            // configured failure image.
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
            bitmapUtils.display(vHolder.userFace, blackUser.getUserFace(), bLoadCallBack);
        } else {
            vHolder.userFace.setImageResource(R.drawable.avatar_regular);
        }
        vHolder.userName.setText(blackUser.getNickname());
        
        return view;
    }
    
    /**
     * The entry stays in blackList here. Updating the list is left to whoever handles the
     * UPDATE_UI message on the Handler.
     */
    public void removeUserBlack(String userId){
    	BlackOperaHttpUtil.getInstance().removeUserBlack(userId, handler, UPDATE_UI);
    }
    
    /**
     * Static nested holder with no outer instance. It keeps the row item, context and adapter as
     * its own fields so removeBlackBtn can build the dialog and start the request.
     */
    public static class ViewHolder{
    	BlackUser item;
        private Context context;
    	BlackListAdapter bla;

        @ViewInject(R.id.user_face)
        private AvatarImageView userFace;
        
        @ViewInject(R.id.user_nickname)
        private TextView userName;

        @ViewInject(R.id.remove_btn)
        private TextView removeBtn;
        
        @OnClick(R.id.remove_btn)
        public void removeBlackBtn(View view){
			// The dialog is built on the context copied into the holder in getView, with the light
			// Holo theme.
			AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("提示");
			builder.setMessage("你确定要把“"+item.getNickname()+"”从你的黑名单中移除么？");
	        // The cancel button does nothing extra, because AlertDialog buttons dismiss the dialog
	        // on their own.
	        builder.setNegativeButton("取消", new  DialogInterface.OnClickListener(){
	    		public void onClick(DialogInterface dialog, int whichButton)
	    		{
	    		}	
	    	});
	        builder.setPositiveButton("确定", new  DialogInterface.OnClickListener(){
	    		public void onClick(DialogInterface dialog, int whichButton)
	    		{
	    			// item is read when the button is pressed, so the id is the one the row shows
	    			// at that moment.
	    			bla.removeUserBlack(item.getUserId());
	    		}	
	    	});
	        Dialog dlg = builder.create();
	        dlg.show();
        }
    }
}
