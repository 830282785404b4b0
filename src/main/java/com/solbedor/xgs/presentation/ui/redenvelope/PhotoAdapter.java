/*
 * A RecyclerView adapter that shows Photo items as rounded images, preferring the local path over
 * the server path. A row click opens a photo viewer over the list with every isNull entry removed,
 * so the clicked index is shifted down by the number of such entries before it. selectable is
 * passed through to that viewer.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.BaseHolderAdapter;
import com.solbedor.xgs.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseHolderAdapter<Photo, RecyclerView.ViewHolder> {
    /**
     * Read at click time, so a change applies to later clicks even on rows that are already bound.
     */
    public boolean selectable = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a PhotoViewHolder and the
        // adapter has one view type.
        bindViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public PhotoAdapter(Context context) {
        super(context);

    }

    public PhotoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.red_pic_item, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(convertView);
        return holder;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private void bindItemClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Photo> listSend = new ArrayList<Photo>();
                // Example: items [A, null, B, C] and a click on position 3 (C); index 1 is null
                // and below 3, so sendPosition drops to 2, which is C's index in [A, B, C].
                int sendPosition = position;
                for (int i = 0; i < getItemCount(); i++) {
                    Photo p = (Photo) getItem(i);
                    if (p.isNull()) {
                        if (i < position) sendPosition--;
                        continue;
                    }
                    listSend.add(p);
                }
                AppUtil.viewPhotosFrom(mContext, sendPosition, listSend, selectable, 2);
            }
        });
    }

    public void bindViewHolder(PhotoViewHolder holder, int position) {
        Photo p = (Photo) getItem(position);
        // A non-null localPath wins even when serverPath is also set.
        if (p.localPath != null) {
            ImageLoader2.displayImage(mContext, p.localPath, true, true, holder.imageView);
        } else {
            ImageLoader2.displayImage(mContext, p.serverPath, true, true, holder.imageView);
        }
        // The layout position is captured when the row is bound, so the click uses that index
        // until the row is bound again.
        bindItemClick(holder.itemView, holder.getLayoutPosition());
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.picImageView)
        RoundedImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
