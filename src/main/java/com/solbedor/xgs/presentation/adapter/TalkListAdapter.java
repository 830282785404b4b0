/*
 * Fills talk_item rows from the Talk records held by BaseListAdapter, reusing recycled rows and
 * finding children through ViewFinder. The picture and description are optional: each is hidden
 * when empty and shown again when present, so a recycled row carries nothing over from an earlier
 * talk. No click listener is set here.
 */
package com.solbedor.xgs.presentation.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Talk;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.ViewFinder;

/**
 * Rows of talks (hash-tag topics): picture, "#name#", description and the number of posts. The
 * hosting list opens a talk on item click.
 */
public class TalkListAdapter extends BaseListAdapter<Talk> {

    public TalkListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Talk talk = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.talk_item, parent, false);
        }
        ImageView imageIV = ViewFinder.findViewCached(convertView, R.id.talk_image);
        TextView nameTV = ViewFinder.findViewCached(convertView, R.id.talk_name);
        TextView descTV = ViewFinder.findViewCached(convertView, R.id.talk_desc);
        TextView numsTV = ViewFinder.findViewCached(convertView, R.id.talk_nums);
        // An empty or null image hides the picture view rather than loading anything.
        if (TextUtils.isEmpty(talk.getImage())) {
            imageIV.setVisibility(View.GONE);
        } else {
            imageIV.setVisibility(View.VISIBLE);
            ImageLoader2.displayThumbnail(mContext, talk.getImage(), imageIV);
        }
        nameTV.setText("#" + talk.getName() + "#");
        // The description follows the same rule, so a row without one collapses instead of leaving
        // a blank line.
        if (TextUtils.isEmpty(talk.getDesc())) {
            descTV.setVisibility(View.GONE);
        } else {
            descTV.setVisibility(View.VISIBLE);
            descTV.setText(talk.getDesc());
        }
        // The count follows a fixed label and two spaces; for example, 12 posts give "互动帖子  12".
        numsTV.setText("互动帖子  " + talk.getNums());
        return convertView;
    }
}
