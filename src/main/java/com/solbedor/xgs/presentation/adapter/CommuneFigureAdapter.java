/*
 * Renders FigureUser items as list rows with an avatar thumbnail, title, description and formatted
 * like and reply counts, and opens a web view screen when a row is tapped. getView reuses a
 * recycled row and its tagged ViewHolder when one is given. Otherwise it inflates the layout and
 * binds a new holder through ButterKnife. Either way it rewrites every view from the item at that
 * position and attaches a fresh click listener.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.FigureUser;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.util.StringUtil;

public class CommuneFigureAdapter extends BaseListAdapter<FigureUser> {

    public CommuneFigureAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FigureUser model = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.commune_figure_item, null);
            // Storing the holder as the row's tag lets a later call, given this view as
            // convertView, read it back instead of looking up the views again.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.displayThumbnail(mContext, model.getHeadUrl(), holder.authorAvatar);
        holder.FigureTitle.setText(model.getTitle());
        holder.FigureDesc.setText(model.getDesc());
        holder.FigureLikeCount.setText(StringUtil.formatCount(model.getLikeCount()));
        holder.FigureCommentCount.setText(StringUtil.formatCount(model.getReplyCount()));


        // The listener is replaced on every call because a recycled row may have shown another
        // item. The new closure captures the model for the current position.
        onClick(convertView, model);

        return convertView;
    }

    private void onClick(View convertView, final FigureUser model) {

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, XGSWebViewActivity.class);
                // The screen receives the whole FigureUser, plus a url built by appending the
                // item's id as the bId query value.
                intent.putExtra("figureUser", model);
                intent.putExtra("url", "http://app.social.example/wap_v2.php/Business/FindWap/SocialUser?bId=" + model.getId());

                mContext.startActivity(intent);
            }
        });
    }

    static class ViewHolder {

        @Bind(R.id.figure_author_avatar)
        ImageView authorAvatar;

        @Bind(R.id.figure_title)
        TextView FigureTitle;

        @Bind(R.id.figure_desc)
        TextView FigureDesc;

        @Bind(R.id.figure_like_count)
        TextView FigureLikeCount;

        @Bind(R.id.figure_comment_count)
        TextView FigureCommentCount;
    }
}
