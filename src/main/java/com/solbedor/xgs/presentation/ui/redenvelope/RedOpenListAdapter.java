/*
 * Adapter for a vertical list of RedOpen rows with an optional trailing footer row. The owning
 * screen sets hasMore and loading: hasMore adds the footer after the data rows, and loading
 * switches the footer between a progress bar and text. Each data row shows a name, count, time,
 * avatar and up to three album photos, and tapping it opens a user-info screen with that row's
 * item. The adapter registers on the event bus when it is built and must be unregistered through
 * unregisterBus. Events with code 55 flag the matching user's entry.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.redbean.PoolItem;
import com.solbedor.xgs.data.bean.redbean.RedOpen;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.BaseHolderAdapter;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class RedOpenListAdapter extends BaseHolderAdapter<RedOpen, RecyclerView.ViewHolder> {

    /**
     * When true, getItemCount adds one row, and the last position becomes the footer.
     */
    boolean hasMore = false;
    /**
     * Read only when binding the footer: true shows the progress bar, false shows the text.
     */
    boolean loading = false;
    private int viewTypeItem = 1;
    private int viewTypeFooter = 2;

    public RedOpenListAdapter(Context context) {
        super(context);
        // Registration lasts until unregisterBus is called; the owning activity does this in
        // finish.
        EventBusHelper.register(this);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void unregisterBus() {
        EventBusHelper.unregister(this);
    }

    /**
     * Handles bus events on the main thread. Only code 55 is acted on, and its payload must be a
     * PoolItem or the cast throws. At most one entry is changed, because the loop stops at the
     * first userId match.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.code == 55) {
            PoolItem poolItem = (PoolItem) event.payload;
            if (mDatas == null || mDatas == null) return;

            // mark the first entry of the same user
            for (PoolItem item : mDatas) {
                if (item.userId.equals(poolItem.userId)) {
                    item.isBldate = true;
                    break;
                }
            }
        }
    }

    /**
     * Example: with 5 data rows and hasMore set, the count is 6 and position 5 is the footer,
     * while positions 0 to 4 are items.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasMore) {
            if (position == getItemCount() - 1) {
                return viewTypeFooter;
            }
        }
        return viewTypeItem;
    }

    @Override
    public int getItemCount() {
        if (hasMore) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    /**
     * The two view types pick different layouts and holders; any other viewType returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == viewTypeItem) {
            View view = mInflater.inflate(R.layout.red_open_item, parent, false);
			holder = new CViewHolder(this, view);
		}

		if (viewType == viewTypeFooter) {
			View view = mInflater.inflate(R.layout.refreshview_footer, parent, false);
			holder = new FootViewHolder(this, view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Data rows always come before the footer, so getItem(position) stays within the data
		// list.
		if (getItemViewType(position) == viewTypeItem) {
			RedOpen item = getItem(position);

			((CViewHolder) holder).nameTV.setText(item.nickName);
			((CViewHolder) holder).peatchNumTV.setText("我的桃花数+" + item.getPeatchNum);
			((CViewHolder) holder).timeTV.setText(DateUtil.formatTime(item.bldateTime));

			ImageLoader2.displayThumbnail(mContext, item.userFace, ((CViewHolder) holder).headIV);
			bindAlbum(((CViewHolder) holder).recyclerView, holder.getLayoutPosition());

			// The listener captures the position at bind time, and the item is sent as the "item"
			// extra, so RedOpen must be Serializable or Parcelable for putExtra.
			setItemClickListener(holder.itemView, holder.getLayoutPosition());

		} else {
			// The footer shows either the progress bar or the text, never both at once.
			if (loading) {
				((FootViewHolder) holder).pb.setVisibility(View.VISIBLE);
				((FootViewHolder) holder).tv.setVisibility(View.GONE);
			} else {
				((FootViewHolder) holder).pb.setVisibility(View.GONE);
				((FootViewHolder) holder).tv.setVisibility(View.VISIBLE);
			}

		}
	}

	private void setItemClickListener(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RedUserInfoActivity.class);
				intent.putExtra("item", getItem(position));
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * The container is a LinearLayout, despite its name. Its children are removed and rebuilt on
	 * every bind, so a recycled row does not keep photos from an earlier item.
	 */
	private void bindAlbum(LinearLayout recyclerView, int position) {
		RedOpen item = getItem(position);

		if (!NetworkUtil.isEmpty(item.bldateAlbum)) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.removeAllViews();

			// show at most three album photos
			List<Photo> photos = new ArrayList<>();
			// Caps the strip at three photos: 5 album entries give max 3, while 2 give max 2.
			int max = item.bldateAlbum.size() > 3 ? 3 : item.bldateAlbum.size();
			for (int i = 0; i < max; i++) {
				Photo photo = new Photo();
				photo.serverPath = item.bldateAlbum.get(i).imagePath;
                photos.add(photo);
            }
            for (Photo photo : photos) {
                // Each photo cell is disabled and made non-clickable, so taps are not handled by
                // the cells.
                View view = mInflater.inflate(R.layout.red_open_pic_item, null);
                view.setClickable(false);
                view.setFocusable(false);
                view.setEnabled(false);
                ImageView imageView = (ImageView) view.findViewById(R.id.picImageView);
                if (photo.localPath != null) {
					ImageLoader2.displayImage(mContext, photo.localPath, true, true, imageView);
				} else {
					ImageLoader2.displayImage(mContext, photo.serverPath, true, true, imageView);
				}
				recyclerView.addView(view);
			}
		} else {
            // INVISIBLE hides the strip but keeps its space, so rows without an album keep the
            // same height as rows with one.
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the views of a data row; ButterKnife.bind fills them through the generated CViewHolder
     * binder.
     */
    class CViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.nameTV)
        TextView nameTV;

        @Bind(R.id.peatchNumTV)
        TextView peatchNumTV;

        @Bind(R.id.timeTV)
        TextView timeTV;

        @Bind(R.id.headIV)
        ImageView headIV;

        @Bind(R.id.recyclerView)
        LinearLayout recyclerView;

        final RedOpenListAdapter adapter;

        public CViewHolder(RedOpenListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the footer's text and progress bar, which onBindViewHolder toggles according to the
     * loading flag.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.footerTV)
        TextView tv;

        @Bind(R.id.footerPB)
        ProgressBar pb;

        final RedOpenListAdapter adapter;

        public FootViewHolder(RedOpenListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter ;
            ButterKnife.bind(this , view) ;
        }
    }
}
