/*
 * Builds the cards of a recommendation deck. The last position uses an end card that shows profile
 * completion from the RecommendInfo supplied by setRecommendInfo. Every other position shows one
 * Recommend. Profile cards get an avatar sized by screenWidth and basic facts, then several
 * optional rows. Identity tags and shared tags show whenever present. Other tags show only without
 * shared tags. The horoscope shows unless identity tags coexist with another tag group, and
 * marriage shows only when all three tag lists are empty. The end card's buttons open the
 * personal-info or user-info screens for the missing step.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.NewUserInfo;
import com.solbedor.xgs.data.bean.Recommend;
import com.solbedor.xgs.data.bean.RecommendInfo;
import com.solbedor.xgs.data.bean.Tag;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.ui.MeUserInfoActivity;
import com.solbedor.xgs.presentation.ui.NewMePersonalInfoActivity;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ViewFinder;
import com.solbedor.xgs.widget.FlowLayout;

import java.util.List;

public class RecommendCardAdapter extends BaseListAdapter<Recommend> {

    private LayoutInflater inflater;
    /**
     * Zero means unset, and bindProfile then keeps the 120dp default avatar size.
     */
    private int screenWidth = 0;

    /**
     * Read both when the end card is bound and when its buttons are clicked, so the click handlers
     * use whatever info holds at tap time.
     */
    public RecommendInfo info;

    public RecommendCardAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setScreenWidth(int screenWidth){
        this.screenWidth = screenWidth;
    }

    /**
     * Type 1 is the end card and type 2 a profile card. With five items, positions 0 to 3 are
     * profiles and the item at position 4 is never shown as a profile.
     */
    @Override
    public int getItemViewType(int position) {
        return ((position == getCount() - 1 || getCount() == 0) ? 1 : 2);
    }

    /**
     * Indexed by tag class_id minus 1. fillTags clamps ids outside 1 to 6 to 1, so the index stays
     * within 0 to 5.
     */
    private int[] tagIcons = {R.drawable.tag_gx, R.drawable.tag_music,
            R.drawable.tag_book, R.drawable.tag_tv, R.drawable.tag_food, R.drawable.tag_sport};


    public void setRecommendInfo(RecommendInfo info) { this.info = info;}

    /**
     * Female users always count as complete without reading info. For anyone else, info must
     * already be set or this call throws.
     */
    private boolean isProfileComplete(RecommendInfo info) {
        return "female".equals(LoginManager.getGender()) ? true : info.isComplete();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The binders run in a fixed order. Each one sets only its own row's visibility from the
        // same tag lists, so the fallback rows depend on the earlier lists rather than on the
        // earlier rows' state.
        if (getItemViewType(position) == 2) {
            Recommend rec = getItem(position);
            if (convertView ==  null) {
                convertView = inflater.inflate(R.layout.card_content, null);
            }
            bindProfile(convertView, rec);
            bindIdentityTags(convertView, rec);
            bindSameTags(convertView, rec);
            bindXqTags(convertView, rec);
            bindBirthday(convertView, rec);
            bindMarriage(convertView, rec);
        } else {
            if (convertView == null){
                convertView = inflater.inflate(R.layout.recommend_end, null);
            }
            bindCompletionCard(convertView);
        }
        // Each returned card is reset to no offscreen layer, whether it was freshly inflated or
        // recycled.
        convertView.setLayerType(View.LAYER_TYPE_NONE, null);
        return convertView;
    }

    private void bindCompletionCard(View convertView) {
        final View l2 = ViewFinder.get(convertView, R.id.l2);
        final View l3 = ViewFinder.get(convertView, R.id.l3);

        // A complete profile shows only l2, and the step buttons in l3 are left unbound.
        if (isProfileComplete(info)) {
            l2.setVisibility(View.VISIBLE);
            l3.setVisibility(View.GONE);
        } else {
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.VISIBLE);

            final Button baseBtn = ViewFinder.get(convertView, R.id.baseBtn);
            final Button photoBtn = ViewFinder.get(convertView, R.id.photoBtn);
            final Button dnaBtn = ViewFinder.get(convertView, R.id.dnaBtn);
            // For each of the three steps, a finished step shows "已达成" and a pending one is
            // selected with "去完善". The base button is also made unclickable once finished.
            if (info.isBase()) {
                baseBtn.setText("已达成");
                baseBtn.setClickable(false);
            } else {
                baseBtn.setSelected(true);
                baseBtn.setText("去完善");
            }

            if (info.isPhotots()) {
                photoBtn.setText("已达成");
                photoBtn.setSelected(false);
            } else {
                photoBtn.setSelected(true);
                photoBtn.setText("去完善");
            }

            if (info.isTags()) {
                dnaBtn.setText("已达成");
                dnaBtn.setSelected(false);
            } else {
                dnaBtn.setSelected(true);
                dnaBtn.setText("去完善");
            }

            // The handler re-checks info when clicked, so a step finished after binding does
            // nothing on tap.
            baseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.isBase()) {
                        openPersonalInfo();
                    }
                }
            });

            photoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.photos) {
                        openUserInfo("photo");
                    }
                }
            });

            dnaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.tags) {
                        openUserInfo("dna");
                    }
                }
            });
        }
    }

    /**
     * Prefills a NewUserInfo from LoginManager so the personal-info screen opens with current
     * values. The horoscope is derived only when the birthday is non-zero and is otherwise an
     * empty string.
     */
    final void openPersonalInfo() {
        Intent intent = new Intent(mContext, NewMePersonalInfoActivity.class);
        intent.putExtra("from", "recommend");
        NewUserInfo newUserInfo = new NewUserInfo();
        newUserInfo.nickname = LoginManager.getNickname();
        newUserInfo.gender = LoginManager.getGender();
        newUserInfo.marriage = LoginManager.getMarriage();
        newUserInfo.birthday = LoginManager.getBirthday();
        newUserInfo.occu = LoginManager.getOccu();
        newUserInfo.school = LoginManager.getSchool();
        newUserInfo.workCityName = LoginManager.getWorkCity();
        newUserInfo.horoscopeName = newUserInfo.getBirthday() != 0 ? DateUtil.getHoroscope(newUserInfo.getBirthday()) : "";
        intent.putExtra("userInfo", newUserInfo);
        mContext.startActivity(intent);
    }

    /**
     * The type travels as the "tag" extra. The end card passes "photo" or "dna".
     */
    private void openUserInfo(String type) {
        Intent intent = new Intent(mContext, MeUserInfoActivity.class);
        intent.putExtra("from", "recommend");
        intent.putExtra("is_me", true);
        intent.putExtra("tag", type);
        mContext.startActivity(intent);
    }

    private void bindIdentityTags(View convertView, Recommend rec) {
        final View idenLL = ViewFinder.get(convertView, R.id.idenLL);
        final TextView idenCountTV = ViewFinder.get(convertView, R.id.idenCountTV);
        FlowLayout idenFL = ViewFinder.get(convertView, R.id.idenFL);
        // Identity tags are limited to one row. The shared and other tag blocks below allow two.
        idenFL.setMaxRow(1);
        if (rec.idenTags != null && rec.idenTags.size() > 0) {
            idenLL.setVisibility(View.VISIBLE);
            fillTags(idenFL, rec.idenTags);
            // The count shows the full list size even when the flow layout displays fewer tags.
            idenCountTV.setText(rec.idenTags.size() + "");
        } else {
            idenLL.setVisibility(View.GONE);
        }
    }

    private void bindSameTags(View convertView, Recommend rec) {
        final View xqLL = ViewFinder.get(convertView, R.id.xqLL);
        final TextView xqCountTV = ViewFinder.get(convertView, R.id.xqCountTV);
        FlowLayout xqFL = ViewFinder.get(convertView, R.id.xqFL);
        xqFL.setMaxRow(2);
        if (rec.sameTags != null && rec.sameTags.size() > 0) {
            xqLL.setVisibility(View.VISIBLE);
            fillTags(xqFL, rec.sameTags);
            xqCountTV.setText(rec.sameTags.size() + "");
        } else {
            xqLL.setVisibility(View.GONE);
        }
    }

    private void bindXqTags(View convertView, Recommend rec) {
        final View tdxqLL = ViewFinder.get(convertView, R.id.tdxqLL);
        final TextView tdxqCountTV = ViewFinder.get(convertView, R.id.tdxqCountTV);
        FlowLayout tdxqFL = ViewFinder.get(convertView, R.id.tdxqFL);
        tdxqFL.setMaxRow(2);

        // Shown only when there are no shared tags and xqTags is non-empty. For example, sameTags
        // [a] with xqTags [b, c] keeps this row hidden.
        if (!isEmptyList(rec.sameTags)) {
            tdxqLL.setVisibility(View.GONE);
        } else {
            if (rec.xqTags != null && rec.xqTags.size() > 0) {
                tdxqLL.setVisibility(View.VISIBLE);
                fillTags(tdxqFL, rec.xqTags);
                tdxqCountTV.setText(rec.xqTags.size() + "");
            } else {
                tdxqLL.setVisibility(View.GONE);
            }

        }
    }

    private boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }


    private void bindBirthday(View convertView, Recommend rec) {
        final View xzLL = ViewFinder.get(convertView, R.id.xzLL);

        // Hidden only when identity tags exist together with shared or other tags. With identity
        // tags empty and shared tags filled, the row shows if a birthday is set.
        if (!isEmptyList(rec.idenTags) && (!isEmptyList(rec.sameTags) || !isEmptyList(rec.xqTags))) {
            xzLL.setVisibility(View.GONE);
        } else {
            final TextView xzTV = ViewFinder.get(convertView, R.id.xzTV);

            // A birthday of 0 means none, which hides the row.
            if (rec.birthday != 0) {
                xzLL.setVisibility(View.VISIBLE);
                xzTV.setText(DateUtil.getHoroscope(rec.birthday));
            } else {
                xzLL.setVisibility(View.GONE);
            }
        }
    }

    private void bindMarriage(View convertView, Recommend rec) {
        //标签都为空时才显示婚恋信息
        final View hlLL = ViewFinder.get(convertView, R.id.hlLL);
        // Marriage codes 1 to 3 map to labels. An unknown code hides the row; when marriage is
        // empty the row is hidden too.
        if (isEmptyList(rec.idenTags) && isEmptyList(rec.sameTags) && isEmptyList(rec.xqTags)) {
            final TextView hlTV = ViewFinder.get(convertView, R.id.hlTV);
            if (!StringUtil.isEmpty(rec.marriage)) {
                hlLL.setVisibility(View.VISIBLE);
                switch (rec.marriage) {
                    case "1":
                        hlTV.setText("单身");
                        break;

                    case "2":
                        hlTV.setText("热恋中");
                        break;

                    case "3":
                        hlTV.setText("已婚");
                        break;

                    default:
                        hlLL.setVisibility(View.GONE);
                        break;
                }
            } else {
                hlLL.setVisibility(View.GONE);
            }
        } else {
            hlLL.setVisibility(View.GONE);
        }
    }

    /**
     * The image's existing layout params must be FrameLayout.LayoutParams, or the cast throws.
     * They are resized in place.
     */
    private void setSquareSize(ImageView iv, int width) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
        params.height = width;
        params.width = width;
        iv.setLayoutParams(params);
    }

    private void bindProfile(View convertView, Recommend rec) {
        RoundedImageView avatarIV = ViewFinder.get(convertView, R.id.headIV);
        TextView nickTV = ViewFinder.get(convertView, R.id.nameTV);
        TextView ageTV = ViewFinder.get(convertView, R.id.ageTV);
        ImageView sexIV = ViewFinder.get(convertView, R.id.sexIV);
        TextView occTV = ViewFinder.get(convertView, R.id.occTV);
        TextView cityTV = ViewFinder.get(convertView, R.id.cityTV);
        TextView imageCountTV = ViewFinder.get(convertView, R.id.imageCountTV);
        TextView postCountTV = ViewFinder.get(convertView, R.id.postCountTV);

        //设置照片的尺寸
        int imgWidth = DensityUtil.dip2px(mContext, 120);
        // Thresholds are compared against the stored screenWidth value. Below 460 gives 100dp, 461
        // to 499 gives 120dp and above 500 gives 160dp, while exactly 460, exactly 500 and unset 0
        // keep the 120dp default.
        if (screenWidth != 0 && screenWidth < 460) {
            imgWidth = DensityUtil.dip2px(mContext, 100);
        } else if (screenWidth > 460 && screenWidth < 500) {
            imgWidth = DensityUtil.dip2px(mContext, 120);
        } else if (screenWidth > 500){
            imgWidth = DensityUtil.dip2px(mContext, 160);
        }
        setSquareSize(avatarIV, imgWidth);

        avatarIV.setCornerRadius(imgWidth);
        ImageLoader2.displayThumbnail(mContext, rec.headUrl, avatarIV);
        nickTV.setText(rec.nickName);


        // An age of 0 hides the age text.
        if (DateUtil.getAge(rec.birthday) != 0) {
            ageTV.setVisibility(View.VISIBLE);
            ageTV.setText(DateUtil.getAge(rec.birthday) + "");
        } else {
            ageTV.setVisibility(View.GONE);

        }
        if (!StringUtil.isEmpty(rec.gender)) {
            sexIV.setVisibility(View.VISIBLE);
            // A gender other than "female" or "male" hides the icon, the same as an empty gender.
            if ("female".equals(rec.gender)) {
                sexIV.setImageResource(R.drawable.find_icon_girl);
            } else if ("male".equals(rec.gender)) {
                sexIV.setImageResource(R.drawable.find_icon_man);
            } else {
                sexIV.setVisibility(View.GONE);
            }
        } else {
            sexIV.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(rec.occupationId)) {
            occTV.setVisibility(View.VISIBLE);
            occTV.setText(rec.occupationId);
        } else {
            occTV.setVisibility(View.GONE);

        }

        if (!StringUtil.isEmpty(rec.city)) {
            cityTV.setVisibility(View.VISIBLE);
            cityTV.setText(rec.city);
        } else {
            cityTV.setVisibility(View.GONE);

        }

        // Photo and post counts always show, including 0.
        imageCountTV.setText(rec.imgCount + "");
        postCountTV.setText(rec.postCount + "");
    }

    private void fillTags(FlowLayout flowLayout, List<Tag> tags) {
        // Old tag views are removed first because the flow layout comes from a recycled card and
        // would otherwise keep the previous card's tags.
        flowLayout.removeAllViews();
        flowLayout.setRowSpace(DensityUtil.dip2px(mContext, 10));
        flowLayout.setColumnSpace(DensityUtil.dip2px(mContext, 8));
        for (int i = 0; i < tags.size(); i++) {
            // A new tag view is inflated for every tag on every bind, and none are reused.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.tag_textview, null);
            int class_id = tags.get(i).class_id;
            // For example, class_id 7 or 0 becomes 1 and uses tagIcons[0].
            if (class_id > 6 || class_id < 1) {
                class_id = 1;
            }
            view.setBackgroundResource(tagIcons[class_id - 1]);
            TextView textView = (TextView) view.findViewById(R.id.tagView);
            textView.setText(tags.get(i).name);
            // Each tag is capped at 100dp on a single line and ellipsized at the end.
            textView.setMaxWidth(DensityUtil.dip2px(mContext, 100));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            flowLayout.addView(view);
        }
    }
}
