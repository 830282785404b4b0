/*
 * Binds NearbyUser records to list rows through BaseListAdapter, which supplies getItem, mInflater
 * and mContext. Each getView call reuses or inflates a row, fetches its child views through
 * ViewFinder and fills every one of them from the user. It then attaches a click listener that
 * hands the user's id, face and nickname to IntentNavigator. formatDistance turns the server's
 * distance string into the city-and-distance text shown under the name.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.NearbyUser;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.ViewFinder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of nearby users: avatar, name, city and distance, and gender/age, marriage and occupation
 * tags; a row opens the user's profile.
 */
public class NearbyUserAdapter extends BaseListAdapter<NearbyUser> {

    /**
     * Hands the users to BaseListAdapter, whose getItem answers each row.
     */
    public NearbyUserAdapter(Context context, List<NearbyUser> users) {
        super(context, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NearbyUser user = getItem(position);
        // A recycled row keeps its inflated layout, so only a first-time row is inflated. Every
        // field below is set again on each bind so that no earlier user's values remain.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nearby_user_item, parent, false);
        }
        ImageView faceIV = ViewFinder.findViewCached(convertView, R.id.user_face);
        TextView nameTV = ViewFinder.findViewCached(convertView, R.id.user_nickname);
        TextView distanceTV = ViewFinder.findViewCached(convertView, R.id.user_distance);
        View genderBg = ViewFinder.findViewCached(convertView, R.id.user_gender_bg);
        ImageView genderIV = ViewFinder.findViewCached(convertView, R.id.user_gender);
        TextView ageTV = ViewFinder.findViewCached(convertView, R.id.user_age);
        View marriageBg = ViewFinder.findViewCached(convertView, R.id.user_marriage_bg);
        TextView marriageTV = ViewFinder.findViewCached(convertView, R.id.user_marriage);
        View occuBg = ViewFinder.findViewCached(convertView, R.id.user_occu_bg);
        TextView occuTV = ViewFinder.findViewCached(convertView, R.id.user_occu);
        TextView likeNumTV = ViewFinder.findViewCached(convertView, R.id.user_like_num);

        ImageLoader2.displayThumbnail(mContext, user.getUserFace(), faceIV);
        nameTV.setText(user.getNickname());
        distanceTV.setText(formatDistance(user));
        likeNumTV.setText(user.getLikeNum());
        // Any gender other than exactly "male", null included, gets the female tag and icon.
        if ("male".equals(user.getGender())) {
            genderBg.setBackgroundResource(R.drawable.tag_nearby_user_gender_male_bg);
            genderIV.setImageResource(R.drawable.icon_man_white);
        } else {
            genderBg.setBackgroundResource(R.drawable.tag_nearby_user_gender_female_bg);
            genderIV.setImageResource(R.drawable.icon_woman_white);
        }
        ageTV.setText(user.getAge());
        // marriage codes: 1 single, 2 in love, 3 married; other codes show single
        String marriage = user.getMarriageName();
        // Comparing from the literal means a null marriage name falls to the single branch without
        // failing.
        if ("2".equals(marriage)) {
            marriageBg.setBackgroundResource(R.drawable.tag_nearby_user_loveing_bg);
            marriageTV.setText("热恋中");
        } else if ("3".equals(marriage)) {
            marriageBg.setBackgroundResource(R.drawable.tag_nearby_user_marrige_bg);
            marriageTV.setText("已婚");
        } else {
            marriageBg.setBackgroundResource(R.drawable.tag_nearby_user_single_bg);
            marriageTV.setText("单身");
        }
        // an occupation reads "category_title", e.g. "公务员_科员": the category picks the tag
        // colour, the last part is shown
        String occu = user.getOccuName();
        // An empty or null occupation hides the whole tag, so a recycled row never shows the
        // previous user's occupation.
        if (TextUtils.isEmpty(occu)) {
            occuBg.setVisibility(View.GONE);
        } else {
            occuBg.setVisibility(View.VISIBLE);
            // A name without "_" serves as both category and shown text; for example "学生" gets the
            // default colour and shows "学生". With several parts, such as "a_b_c", only "c" is
            // shown.
            String[] parts = occu.split("_");
            if ("人民教师".equals(parts[0])) {
                occuBg.setBackgroundResource(R.drawable.tag_nearby_teach_bg);
            } else if ("事业单位".equals(parts[0])) {
                occuBg.setBackgroundResource(R.drawable.tag_nearby_institution_bg);
            } else if ("医务工作".equals(parts[0])) {
                occuBg.setBackgroundResource(R.drawable.tag_nearby_doctor_bg);
            } else {
                occuBg.setBackgroundResource(R.drawable.tag_nearby_user_occu_bg);
            }
            occuTV.setText(parts[parts.length - 1]);
        }
        // A new listener replaces the one from the row's previous user. Because user is final, the
        // listener captures this row's user.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserInfo(mContext, new UserInfoExtra(user.getUserId(), user.getUserFace(), user.getNickname()));
            }
        });
        return convertView;
    }

    /**
     * The server sends the distance as an angle in radians; times the earth's radius (6371 km) it
     * is shown in km above 1 km ("3.19km") and in whole metres below ("350m"), after the city.
     */
    private String formatDistance(NearbyUser user) {
        // The city prefix, such as "广州 | ", is built first so that every return path still shows
        // the city. With no city the prefix is empty.
        String city = TextUtils.isEmpty(user.getCity()) ? "" : user.getCity() + " | ";
        // With no distance string, only the city (or nothing) is shown.
        if (TextUtils.isEmpty(user.getDistantce())) return city;
        try {
            // Example: "0.001" × 6371 = 6.371 km, shown as "6.37km"; "0.0001" gives 0.6371 km,
            // shown in metres.
            double km = Double.parseDouble(user.getDistantce()) * 6371;
            // A distance of exactly 1 km takes the metre branch and shows "1000m".
            if (km > 1) {
                return city + new DecimalFormat("#.00").format(km) + "km";
            }
            // The cast truncates rather than rounds, so 0.6371 km (637.1 m) shows as "637m".
            return city + (int) (km * 1000) + "m";
        } catch (NumberFormatException e) {
            return city;
        }
    }
}
