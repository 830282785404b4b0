/*
 * Binds a list of UserLike records to rows that show an avatar, a nickname, a text line and a
 * time. The constructor sets up one BitmapUtils loader, and its placeholders and memory and disk
 * caches serve every row. getView recycles rows through ViewHolder, fills each row from its list
 * item and stores that item in the holder. Tapping the text line reads the stored item and opens
 * UserInfoActivity for that user through the shared static context.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.UserLike;
import com.solbedor.xgs.ui.UserInfoActivity;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.util.List;

/**
 * @Prject XGS
 * @Title UserLikeAdapter.java
 * @Description 浏览我的:TA喜欢我的列表
 */
public class UserLikeAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference and indexed directly by position in getCount, getItem and
     * getView.
     */
    private List<UserLike> mList;
    private BitmapUtils bitmapUtils;
    /**
     * Because this field is static, every instance shares it, and it holds the context of the most
     * recently constructed adapter; the static ViewHolder needs it to start UserInfoActivity.
     */
    private static Context context;

    public UserLikeAdapter(List<UserLike> list, Context context) {
        this.mList = list;
        this.context = context;
        bitmapUtils = new BitmapUtils(context.getApplicationContext());
        bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
        // Bitmaps are decoded as RGB_565 and capped at a third of the screen in each dimension, so
        // a 1080x1920 screen gives 360x640.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
                .getScreenSize(context).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        UserLike item = mList.get(position);
        ViewHolder vHolder;
        // Only a new row is inflated and injected; a recycled row reuses the ViewHolder stored in
        // its tag, so every field below must be set on each call or it keeps another item's data.
        if (convertView == null) {
            vHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_like_item, null);
            ViewUtils.inject(vHolder, convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // The holder keeps the current item so the click handler opens the user now shown, not the
        // one the row was first built for.
        vHolder.mItem = item;

        // With no head URL, the regular avatar is shown and the avatar info is still set, so a
        // recycled row does not keep the previous user's face.
        if (!StringUtils.isEmpty(item.getUserHead())) {
            vHolder.userFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapLoadCallBack<ImageView> bLoadCallBack = new DefaultBitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri,
                                            Bitmap bitmap,
                                            BitmapDisplayConfig config,
                                            BitmapLoadFrom from) {
                    // The loaded bitmap goes through ImageUtils.scaleBitmap with 180 and then
                    // ImageUtils.getRoundedCornerBitmap before the default callback displays it.
                    super.onLoadCompleted(
                            container,
                            uri,
                            ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 180)),
                            config, from);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri,
                                         Drawable drawable) {
                    // Delegates to the default handling, which shows the drawable it is given,
                    // here the avatar_regular failed-load image configured in the constructor.
                    super.onLoadFailed(container, uri, drawable);
                }
            };
            AvatarInfo ai = new AvatarInfo();
            ai.setUserId(item.getUserId());
            ai.setNickname(item.getNickname());
            ai.setAvatarUrl(item.getUserHead());
            vHolder.userFace.setAvatarInfo(ai);

            bitmapUtils.display(vHolder.userFace, item.getUserHead(),
                    bLoadCallBack);
        } else {
            vHolder.userFace.setImageResource(R.drawable.avatar_regular);
            AvatarInfo ai = new AvatarInfo();
            ai.setUserId(item.getUserId());
            ai.setNickname(item.getNickname());
            ai.setAvatarUrl(item.getUserHead());
            vHolder.userFace.setAvatarInfo(ai);
        }
        vHolder.nickname.setText(item.getNickname());
        // Empty text is set explicitly so a recycled row does not keep the previous item's line.
        if (StringUtils.isEmpty(item.getCon())) {
            vHolder.con.setText("");
        } else {
            vHolder.con.setText(item.getCon());
        }
        // The time is multiplied by 1000 in long arithmetic before formatting, so 1500000000
        // becomes 1500000000000, a value beyond int range.
        vHolder.time.setText(TimeUtil.converTime(item.getTime() * 1000L));

        return convertView;
    }

    static public class ViewHolder {

        @ViewInject(R.id.face)
        private AvatarImageView userFace;
        @ViewInject(R.id.name)
        private TextView nickname;
        @ViewInject(R.id.time)
        private TextView time;
        @ViewInject(R.id.tea)
        private TextView con;
        private UserLike mItem;

        /**
         * Bound by ViewUtils.inject to the text view, not the avatar; it reads mItem at click time
         * and passes the user id, nickname and head URL as extras.
         */
        @OnClick(R.id.tea)
        private void onClickTeaItem(View v) {
            Intent intent = new Intent(context,
                    UserInfoActivity.class);
            intent.putExtra("user_id", mItem.getUserId());
            intent.putExtra("user_name", mItem.getNickname());
            intent.putExtra("avatar", mItem.getUserHead());
            context.startActivity(intent);
        }
    }
}
