/*
 * A RecyclerView adapter that lists PoolItem users with age, location and avatar; tapping a row
 * opens RedUserInfoActivity with that item. The constructor registers the adapter on the event
 * bus, and it listens on the main thread for event 55. That event marks the user with the same
 * userId as isBldate and redraws the list, where such rows are dimmed to 0.6 alpha. The owner must
 * call unregister when done, or the bus keeps delivering events to this adapter.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.redbean.PoolItem;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.BaseHolderAdapter;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.GifViewUtil;

public class PoolItemAdapter extends BaseHolderAdapter<PoolItem, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PoolItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public PoolItemAdapter(Context context) {
        super(context);
        EventBusHelper.register(this);
    }

    /**
     * Only code 55 is handled, and its payload must be a PoolItem. The scan stops at the first
     * matching userId, so later duplicates stay unmarked. Nothing happens while mDatas is null.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.code == 55) {
            PoolItem item = (PoolItem) event.payload;
            if (mDatas != null) {
                for (PoolItem p : mDatas) {
                    // Each listed item's userId must be non-null, or equals throws.
                    if (p.userId.equals(item.userId)) {
                        p.isBldate = true;
                        // A full refresh is used, so every visible row is rebound, not just the
                        // matched one.
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void unregister() {
        EventBusHelper.unregister(this);
    }

    public PoolItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.pool_item, parent, false);
        PoolItemViewHolder holder = new PoolItemViewHolder(convertView);
        return holder;
    }

    private void bindItemClick(View view, final PoolItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RedUserInfoActivity.class);
                // The whole item goes into the extra, so PoolItem must be Parcelable or
                // Serializable for putExtra to accept it.
                intent.putExtra("item", item);
                mContext.startActivity(intent);
            }
        });
    }

    public void bindViewHolder(PoolItemViewHolder holder, int position) {
        PoolItem item = (PoolItem) getItem(position);
        holder.ageTV.setText(DateUtil.getAge(item.getUserBirth()) + "岁");
        holder.addressTV.setText(item.userLocation);
        ImageLoader2.displayThumbnail(mContext, item.getUserFace(), holder.headIV);
        // Alpha is set in both branches because recycled rows keep the previous item's alpha: a
        // marked row drops to 0.6 and an unmarked one returns to 1.0.
        if (item.isBldate) {
            GifViewUtil.setViewAlpha(holder.itemView, 0.6f);
        } else {
            GifViewUtil.setViewAlpha(holder.itemView, 1.0f);
        }
        // A new listener is set on each bind, so a recycled row always opens the item it currently
        // shows.
        bindItemClick(holder.itemView, item);
    }

    class PoolItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ageTV)
        TextView ageTV;
        @Bind(R.id.headIV)
        RoundedImageView headIV;
        @Bind(R.id.addressTV)
        TextView addressTV;

        public PoolItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
