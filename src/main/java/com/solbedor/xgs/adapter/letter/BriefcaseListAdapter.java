/*
 * Lists letter threads, one row per Briefcase, showing the other user's avatar, profile details,
 * the latest time, a reply excerpt and an unread badge. The constructor prepares one BitmapUtils
 * loader with avatar placeholders and caching. getView inflates a fresh row on every call, injects
 * a ViewHolder into it and fills the row from the Briefcase's user and letter parts.
 */
package com.solbedor.xgs.adapter.letter;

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
import com.solbedor.xgs.bean.letter.Briefcase;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

import java.util.ArrayList;

/**
 * @Project XGS
 * @Title BriefcaseListAdapter.java
 * @Description 信件列表adapter
 */
public class BriefcaseListAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, which is held by reference
     * and indexed by position.
     */
    private ArrayList<Briefcase> briefcases = new ArrayList<Briefcase>();
    private BitmapUtils bitmapUtils;
    /**
     * Context this instance was created with, used to inflate its rows.
     */
    private Context context;

    public BriefcaseListAdapter(ArrayList<Briefcase> briefcases, Context context) {
        this.briefcases = briefcases;
        this.context = context;
        bitmapUtils = new BitmapUtils(context.getApplicationContext());
        bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
        // Bitmaps are decoded as RGB_565 and capped at a third of the screen per side, so a
        // 1080x1920 screen gives 360x640, with memory and disk caching on.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
                .getScreenSize(context).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
    }

    @Override
    public int getCount() {
        return briefcases.size();
    }

    @Override
    public Object getItem(int i) {
        return briefcases.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The passed view is not reused: each call creates a holder and inflates a new
        // letter_list_item row, so any field left unset below keeps the layout's default rather
        // than a previous row's value.
        ViewHolder vHolder = new ViewHolder();
        Briefcase tmpBriefcase = briefcases.get(position);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.letter_list_item, null);
        ViewUtils.inject(vHolder, view);

        System.out.println(tmpBriefcase.getLetter().getId() + "==");

        // An avatar URL is loaded only when non-empty; otherwise the avatar view keeps what the
        // fresh layout gives it. getAvatar must not return null, or isEmpty throws.
        if (!tmpBriefcase.getUser().getAvatar().isEmpty()) {
            vHolder.userFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapLoadCallBack<ImageView> bLoadCallBack = new DefaultBitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri,
                                            Bitmap bitmap,
                                            BitmapDisplayConfig config,
                                            BitmapLoadFrom from) {
                    // The loaded bitmap goes through ImageUtils.scaleBitmap with 180 and then
                    // ImageUtils.getRoundedCornerBitmap before the default display step.
                    super.onLoadCompleted(container, uri,
                            ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(bitmap, 180)),
                            config, from);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri,
                                         Drawable drawable) {
                    super.onLoadFailed(container, uri, drawable);
                }
            };
            // The AvatarInfo gets the user's id and nickname and is attached to the avatar view
            // before the image load starts.
            AvatarInfo ai = new AvatarInfo();
            ai.setUserId(tmpBriefcase.getUser().getUserid());
            ai.setNickname(tmpBriefcase.getUser().getNickname());
            vHolder.userFace.setAvatarInfo(ai);
            bitmapUtils.display(vHolder.userFace, tmpBriefcase.getUser().getAvatar(), bLoadCallBack);

        }

        vHolder.name.setText(tmpBriefcase.getUser().getNickname());
        // Only the exact string "male" selects the male icon; any other value, including null,
        // shows the female icon.
        if ("male".equals(tmpBriefcase.getUser().getGender())) {
            vHolder.genderImg.setImageResource(R.drawable.icon_person_male);
        } else {
            vHolder.genderImg.setImageResource(R.drawable.icon_person_female);
        }
        vHolder.age.setText(tmpBriefcase.getUser().getAge() + "岁");
        vHolder.occu.setText(tmpBriefcase.getUser().getOccName());
        vHolder.province.setText(tmpBriefcase.getUser().getProvinceString());
        vHolder.city.setText(tmpBriefcase.getUser().getCityString());
        // A zero last-reply time falls back to the letter's send time; both are passed to
        // TimeUtil.converTime unscaled.
        if (tmpBriefcase.getLetter().getLastReplyTime() != 0) {
            vHolder.lastReplyTime
                    .setText(TimeUtil.converTime(tmpBriefcase.getLetter().getLastReplyTime()));
        } else {
            vHolder.lastReplyTime
                    .setText(TimeUtil.converTime(tmpBriefcase.getLetter().getSendTime()));
        }

        // A reply longer than 20 characters is cut to its first 20 plus "...", so a 25-character
        // reply shows 20 characters and the dots. A reply of exactly 20 is shown whole, and an
        // empty reply leaves the view untouched.
        if (!tmpBriefcase.getLetter().getLastReplyCon().isEmpty()) {
            if (tmpBriefcase.getLetter().getLastReplyCon().length() >
                    20) {
                vHolder.replyCon.setText(tmpBriefcase.getLetter()
                        .getLastReplyCon().substring(0, 20) + "...");
            } else {
                vHolder.replyCon.setText(tmpBriefcase.getLetter()
                        .getLastReplyCon());
            }
        }

        // The badge is hidden only for the string "0"; any other value, even an empty one, is
        // shown as the count text.
        if ("0".equals(tmpBriefcase.getLetter().getUnRead())) {
            vHolder.unRead.setVisibility(View.GONE);
        } else {
            vHolder.unRead.setVisibility(View.VISIBLE);
            vHolder.unRead.setText(tmpBriefcase.getLetter()
                    .getUnRead());
        }


        return view;
    }

    static public class ViewHolder {
        @ViewInject(R.id.unread_msg_number)
        private TextView unRead;
        @ViewInject(R.id.sex_img)
        private ImageView genderImg;
        @ViewInject(R.id.name)
        private TextView name;
        @ViewInject(R.id.user_face)
        private AvatarImageView userFace;
        @ViewInject(R.id.user_age)
        private TextView age;
        @ViewInject(R.id.user_occu)
        private TextView occu;
        @ViewInject(R.id.province)
        private TextView province;
        @ViewInject(R.id.city)
        private TextView city;
        @ViewInject(R.id.date)
        private TextView lastReplyTime;
        @ViewInject(R.id.reply_con)
        private TextView replyCon;


    }
}
