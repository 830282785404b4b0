/*
 * Fills a container with match-result sections built from a PiPei object. populate clears the
 * container and then adds, in a fixed order, sections for base tags, constellation, occupation,
 * shared interests and shared groups. Each section inflates pipei_item, sets its title and holds
 * one or more tag_flowlayout groups. A group is an icon plus a FlowLayout of pipei_tag_textview
 * chips. A section with no data adds nothing, so the container holds only the sections that have
 * content.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.PiPei;
import com.solbedor.xgs.data.bean.Tags;
import com.solbedor.xgs.widget.FlowLayout;

import java.util.List;

public class PiPeiTagsBuilder {
    /**
     * Used for every inflation; container receives each finished section.
     */
    public Context context;
    public LinearLayout container;

    public PiPeiTagsBuilder(Context context, LinearLayout container) {
        this.container = container;
        this.context = context;
    }

    public void populate(PiPei pipeiData) {
        // A null PiPei returns early without clearing, so whatever the container showed before
        // stays.
        if (pipeiData != null) {
            container.removeAllViews();
            addTagList("资料DNA", pipeiData.getBase_tag(), R.drawable.icon_gx_t, R.drawable.tag_xixin);
            addLevelTag("星座匹配", pipeiData.getConstellation(), pipeiData.getConstellation_level(), R.drawable.icon_xingzuo_t, R.drawable.tag_xixin);
            addLevelTag("职业系统", pipeiData.getOccu(), pipeiData.getOccu_level(), R.drawable.icon_zhiye_t, R.drawable.tag_xixin);
            // isTagsEmpty is true when getInterest_tags() is null, so this check also keeps
            // addInterestSection from calling into a null Tags.
            if (!isTagsEmpty(pipeiData)) {
                addInterestSection("共同DNA", pipeiData);
            }
            addTagList("共同圈子", pipeiData.getGroups(), R.drawable.icon_quanzi_t, R.drawable.tag_music);
        }
    }

    /**
     * Needs a non-null getInterest_tags(), which populate ensures. Groups go in the order
     * personality, music, food, movie, book, sport, and createTagGroup returns null for empty
     * lists, which are skipped. If only music and sport have tags, the section shows two groups.
     */
    public void addInterestSection(String title, PiPei pipeiData) {
        View layout = LayoutInflater.from(context).inflate(R.layout.pipei_item, null);
        TextView titleView = (TextView) layout.findViewById(R.id.titleView);
        titleView.setText(title);
        LinearLayout tagView = (LinearLayout) layout.findViewById(R.id.tagView);

        View p = createTagGroup(pipeiData.getPersonality_tags(), R.drawable.icon_gx_ttt, R.drawable.tag_music);
        View m = createTagGroup(pipeiData.getInterest_tags().getMusic(), R.drawable.icon_music_t, R.drawable.tag_music);
        View f = createTagGroup(pipeiData.getInterest_tags().getFood(), R.drawable.icon_food_t, R.drawable.tag_food);
        View d = createTagGroup(pipeiData.getInterest_tags().getMovie(), R.drawable.icon_tv_t, R.drawable.tag_tv);
        View b = createTagGroup(pipeiData.getInterest_tags().getBook(), R.drawable.icon_book_t, R.drawable.tag_book);
        View s = createTagGroup(pipeiData.getInterest_tags().getSport(), R.drawable.icon_sport_t, R.drawable.tag_sport);

        if (p != null) tagView.addView(p);
        if (m != null) tagView.addView(m);
        if (f != null) tagView.addView(f);
        if (d != null) tagView.addView(d);
        if (b != null) tagView.addView(b);
        if (s != null) tagView.addView(s);

        container.addView(layout);
    }

    /**
     * Returns null for a null or empty list so callers can skip it. Otherwise it makes one chip
     * per string, in list order, each with the same background.
     */
    public View createTagGroup(List<String> tags, int resId, int bgResId) {
        if (isEmpty(tags)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.tag_flowlayout, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.tagIconView);
        FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.tagsView);

        iconView.setBackgroundResource(resId);
        for (int i = 0; i < tags.size(); i++) {
            View tagView = LayoutInflater.from(context).inflate(R.layout.pipei_tag_textview, null);
            LinearLayout bg = (LinearLayout) tagView.findViewById(R.id.bgView);
            bg.setBackgroundResource(bgResId);
            TextView tv = (TextView) tagView.findViewById(R.id.tagView);
            tv.setText(tags.get(i));
            flowLayout.addView(tagView);
        }

        return view;
    }

    /**
     * Personality tags are read from the PiPei itself and the five interest lists from Tags. The
     * result is true only when all six are null or empty, or when Tags is null. For example, one
     * personality tag with every interest list empty gives false.
     */
    public boolean isTagsEmpty(PiPei pipeiData) {
        Tags tags = pipeiData.getInterest_tags();
        if (tags == null) {
            return true;
        }
        return isEmpty(pipeiData.getPersonality_tags()) && isEmpty(tags.getBook())
                && isEmpty(tags.getFood()) && isEmpty(tags.getMovie())
                && isEmpty(tags.getMusic()) && isEmpty(tags.getSport());
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Adds nothing when tag is null or "". Otherwise it adds one section holding a single chip.
     * The level badge shows the 优, 良 or 次 icon, and any other level, including null, hides the
     * badge.
     */
    public void addLevelTag(String title, String tag, String level, int resId, int bgResId) {
        if (!TextUtils.isEmpty(tag)) {
            View layout = LayoutInflater.from(context).inflate(R.layout.pipei_item, null);
            TextView titleView = (TextView) layout.findViewById(R.id.titleView);
            LinearLayout tagView = (LinearLayout) layout.findViewById(R.id.tagView);

            View tagsGroup = LayoutInflater.from(context).inflate(R.layout.tag_flowlayout, null);
            ImageView iconView = (ImageView) tagsGroup.findViewById(R.id.tagIconView);
            FlowLayout flowLayout = (FlowLayout) tagsGroup.findViewById(R.id.tagsView);
            tagView.addView(tagsGroup);

            titleView.setText(title);
            iconView.setBackgroundResource(resId);

            View tagView2 = LayoutInflater.from(context).inflate(R.layout.pipei_tag_textview, null);
            LinearLayout bg = (LinearLayout) tagView2.findViewById(R.id.bgView);
            bg.setBackgroundResource(bgResId);
            ImageView levelView = (ImageView) tagView2.findViewById(R.id.levelView);
            levelView.setVisibility(View.VISIBLE);
            // The literal is the receiver of equals, so a null level falls through to the else
            // branch instead of throwing.
            if ("优".equals(level)) {
                levelView.setBackgroundResource(R.drawable.icon_you);
            } else if ("良".equals(level)) {
                levelView.setBackgroundResource(R.drawable.icon_liang);
            } else if ("次".equals(level)) {
                levelView.setBackgroundResource(R.drawable.icon_ci);
            } else {
                levelView.setVisibility(View.GONE);
            }
            TextView tv = (TextView) tagView2.findViewById(R.id.tagView);
            tv.setText(tag);
            flowLayout.addView(tagView2);

            container.addView(layout);
        }
    }

    /**
     * Adds nothing for a null or empty list. Otherwise it adds one section with one group holding
     * a chip per string, e.g. three group names give three chips under one icon.
     */
    public void addTagList(String title, List<String> tags, int resId, int bgResId) {
        if (tags != null && tags.size() > 0) {
            View layout = LayoutInflater.from(context).inflate(R.layout.pipei_item, null);
            TextView titleView = (TextView) layout.findViewById(R.id.titleView);
            LinearLayout tagView = (LinearLayout) layout.findViewById(R.id.tagView);

            View tagsGroup = LayoutInflater.from(context).inflate(R.layout.tag_flowlayout, null);
            ImageView iconView = (ImageView) tagsGroup.findViewById(R.id.tagIconView);
            FlowLayout flowLayout = (FlowLayout) tagsGroup.findViewById(R.id.tagsView);
            tagView.addView(tagsGroup);

            titleView.setText(title);
            iconView.setBackgroundResource(resId);
            for (int i = 0; i < tags.size(); i++) {
                View tagView2 = LayoutInflater.from(context).inflate(R.layout.pipei_tag_textview, null);
                LinearLayout bg = (LinearLayout) tagView2.findViewById(R.id.bgView);
                bg.setBackgroundResource(bgResId);
                TextView tv = (TextView) tagView2.findViewById(R.id.tagView);
                tv.setText(tags.get(i));
                flowLayout.addView(tagView2);
            }

            container.addView(layout);
        }
    }
}
