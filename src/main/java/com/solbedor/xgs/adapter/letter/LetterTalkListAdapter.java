/*
 * Shows the messages of one letter thread as chat rows, picking a send or received layout for each
 * message. A message is taken as from the thread's user when its sender id equals the Briefcase
 * user's gid, and that user's profile then supplies the name and avatar. Any other sender is shown
 * with the app's current user info. getView reuses a recycled row only when its layout matches the
 * message's side, and it fills the avatar, name, time and content on every call.
 */
package com.solbedor.xgs.adapter.letter;

import android.annotation.SuppressLint;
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
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.UserInfo;
import com.solbedor.xgs.bean.letter.Briefcase;
import com.solbedor.xgs.bean.letter.LetterTalk;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Project XGS
 * @Title LetterTalkListAdapter.java
 * @Description 信件交流(给TA留言)列表
 */
public class LetterTalkListAdapter extends BaseAdapter {

    private List<LetterTalk> lettertalks = new ArrayList<LetterTalk>();
    private BitmapUtils bitmapUtils;
    /**
     * Context this instance was created with, used to inflate its rows.
     */
    private Context context;
    private BitmapDisplayConfig bigPicDisplayConfig;
    private LayoutInflater mInflater;

    /**
     * The thread whose user decides each message's side and supplies that side's profile; it must
     * be non-null and have a user before getView runs.
     */
    private Briefcase briefcase;

    /**
     * Chooses which layout createViewByMessage inflates: RECEIVE gives the received layout and
     * SENT gives the send layout.
     */
    public enum Direct {
        RECEIVE, SENT
    }

    public LetterTalkListAdapter(List<LetterTalk> lettertalks, Context context, Briefcase b) {
        this.lettertalks = lettertalks;
        this.context = context;
        this.briefcase = b;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bitmapUtils = new BitmapUtils(context.getApplicationContext());
        // Unlike the list adapters, only the failed-load image is set here, with no loading image.
        // Bitmaps are RGB_565, capped at a third of the screen per side, and cached in memory and
        // on disk.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
                .getScreenSize(context).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
    }


    @Override
    public int getCount() {

        return lettertalks.size();
    }

    @Override
    public Object getItem(int position) {
        return lettertalks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LetterTalk lTalk = lettertalks.get(position);
        UserInfo userInfo = new UserInfo();
        // Compared with the Briefcase user's gid to decide the row's side and whose profile is
        // shown, so getSenderId must be non-null.
        String userIdString = lTalk.getSenderId();

        ViewHolder vHolder;

        if (convertView == null) {
            // A sender matching the thread's user gets a holder marked "left" and the send layout;
            // any other sender gets "right" and the received layout.
            if (userIdString.equals(briefcase.getUser().getUserGid())) {
                vHolder = new ViewHolder("left");
                convertView = createViewByMessage(Direct.SENT);
            } else {
                vHolder = new ViewHolder("right");
                convertView = createViewByMessage(Direct.RECEIVE);
            }

            ViewUtils.inject(vHolder, convertView);
            convertView.setTag(vHolder);
        } else {
            // a recycled row with the other side's layout gets a fresh view
            vHolder = (ViewHolder) convertView.getTag();
            if (vHolder.position == "left" && !userIdString.equals(briefcase.getUser().getUserGid())) {
                vHolder = new ViewHolder("right");
                convertView = createViewByMessage(Direct.RECEIVE);
                ViewUtils.inject(vHolder, convertView);
                convertView.setTag(vHolder);
            } else if (vHolder.position == "right" && userIdString.equals(briefcase.getUser().getUserGid())) {
                vHolder = new ViewHolder("left");
                convertView = createViewByMessage(Direct.SENT);
                ViewUtils.inject(vHolder, convertView);
                convertView.setTag(vHolder);
            }
        }

        if (userIdString.equals(briefcase.getUser().getUserGid())) {
            userInfo = briefcase.getUser();
        } else {
            // If getUserInfo throws, the exception is printed and userInfo stays the empty
            // UserInfo created above, so the row shows that empty profile.
            try {
                userInfo = AppContext.getInstance().getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        vHolder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapLoadCallBack<ImageView> bcallBack = new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri,
                                        Bitmap bitmap,
                                        BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                // Avatars here go through ImageUtils.scaleBitmap with 50, not the 180 used by the
                // letter list, before ImageUtils.getRoundedCornerBitmap.
                super.onLoadCompleted(container, uri,
                        ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 50)),
                        config, from);
            }

            @Override
            public void onLoadFailed(ImageView container, String uri,
                                     Drawable drawable) {
                super.onLoadFailed(container, uri, drawable);
            }
        };

        AvatarInfo ai = new AvatarInfo();
        ai.setUserId(userInfo.getUserid());
        ai.setNickname(userInfo.getNickname());
        vHolder.avatar.setAvatarInfo(ai);
        // The avatar is requested for every row, recycled or not, with the user resolved above.
        bitmapUtils.display(vHolder.avatar, userInfo.getAvatar(), bcallBack);

        vHolder.name.setText(userInfo.getNickname());
        // The message time goes to TimeUtil.converTime unscaled.
        vHolder.time.setText(TimeUtil.converTime(lTalk.getTime()));
        vHolder.con.setText(lTalk.getContent());
        return convertView;
    }
    private View createViewByMessage(Direct direct) {
            return direct == Direct.RECEIVE ? mInflater.inflate(R.layout.lettertalk_list_item_received,
                    null) : mInflater.inflate(R.layout.lettertalk_list_item_send, null);
    }

    static public class ViewHolder {
        /**
         * Records which layout the row was inflated with, "left" for send and "right" for
         * received, so getView can tell whether a recycled row fits the current message.
         */
        private String position;

        public ViewHolder(String position) {
            this.position = position;
        }

        @ViewInject(R.id.content)
        private TextView con;

        @ViewInject(R.id.each_face)
        private AvatarImageView avatar;

        @ViewInject(R.id.name)
        private TextView name;

        @ViewInject(R.id.time)
        private TextView time;
    }
}
