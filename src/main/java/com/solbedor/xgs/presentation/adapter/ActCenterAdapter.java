/*
 * Binds a list of ActCenter items to rows showing a title, a picture and a status badge, and turns
 * a tap on the picture into navigation to one of four screens. getView fills the recycled row,
 * then setStatusIcon picks the badge from the item's time status and setupClick attaches a
 * listener that captures the current item. The item's link type string chooses the target screen,
 * and its link value becomes that screen's extra. Any unmatched type leaves the tap doing nothing.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.ActCenter;
import com.solbedor.xgs.data.bean.ActCenter.LinkType;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;
import com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity;
import com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity;
import com.solbedor.xgs.util.ViewFinder;

public class ActCenterAdapter extends BaseListAdapter<ActCenter> {

    public ActCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list reuses rows and only inflates one when there is none to recycle, so every view
        // below must be reset on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hd_item, null);
        }
        final ActCenter center = getItem(position);
        TextView titleTV = ViewFinder.find(convertView, R.id.titleTV);
        ImageView pickIV = ViewFinder.find(convertView, R.id.picIV);
        ImageView statusIV = ViewFinder.find(convertView, R.id.statusIV);
        titleTV.setText(center.getTitle());
        ImageLoader2.displayImage(mContext, center.getImgUrl(), true, true, pickIV);
        setStatusIcon(statusIV, center);
        setupClick(pickIV, center);

        return convertView;
    }

    /**
     * Visibility is reset to VISIBLE first because the default branch may have hidden this
     * recycled row for an earlier item. Status 1, 5 and 10 pick the underway, nobegning and end
     * drawables; status 7, for example, hides the badge.
     */
    private void setStatusIcon(ImageView statusIV, ActCenter center) {
        statusIV.setVisibility(View.VISIBLE);
        switch (center.getTimeStatus()) {
            case 1:
                statusIV.setImageResource(R.drawable.underway);
                break;
            case 5:
                statusIV.setImageResource(R.drawable.nobegning);
                break;
            case 10:
                statusIV.setImageResource(R.drawable.end);
                break;
            default:
                statusIV.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The listener is replaced on every bind so it always refers to the item now in the row. Each
     * comparison puts the constant first, so a null link type matches nothing and falls to the
     * early return without starting an activity.
     */
    private void setupClick(View picIv, final ActCenter center) {
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (LinkType.H5.toString().equals(center.getLinkType())) {
                    intent.setClass(mContext, XGSWebViewActivity.class);
                    intent.putExtra("url", center.getLinkValue());
                } else if (LinkType.TALK.toString().equals(center.getLinkType())) {
                    intent.setClass(mContext, TalkListActivity.class);
                    intent.putExtra("talk_name", center.getLinkValue());
                } else if (LinkType.TOPIC.toString().equals(center.getLinkType())) {
                    intent.setClass(mContext, TopicReplyDetailActivity.class);
                    intent.putExtra("topic_id", center.getLinkValue());
                } else if (LinkType.GROUP.toString().equals(center.getLinkType())) {
                    intent.setClass(mContext, GroupDetailFragmentActivity.class);
                    Group group = new Group();
                    // parseInt throws NumberFormatException if the link value is not a decimal
                    // integer: "12" gives group id 12, but "abc" throws inside the click handler.
                    group.setGroupId(Integer.parseInt(center.getLinkValue()));
                    group.setGroupName("");
                    intent.putExtra("group", group);
                } else {
                    return;
                }
                mContext.startActivity(intent);
            }
        });
    }
}
