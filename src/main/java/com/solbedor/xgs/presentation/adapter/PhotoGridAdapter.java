/*
 * Shows up to nine chosen photo paths in a grid, with an add cell at the end while there is room.
 * The paths, inflater and context come from the base list. getCount and getItemViewType decide
 * which cell is the add cell, and getView inflates and sizes the matching layout. Tapping the add
 * cell opens the picker on the host activity, tapping a photo opens a viewer over all the photos,
 * and a delete tap removes one path by position.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<String> {

    public PhotoGridAdapter(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    /**
     * Side of each square cell in pixels: a third of the screen width after 30 pixels for gaps.
     * The division is on ints, so a width of 1080 gives (1080 - 30) / 3 = 350.
     */
    private int itemSize = (int) Math.floor((ScreenUtil.getScreenWidth() - 30) / 3);

    // An extra "add" cell is appended while fewer than nine photos are chosen
    @Override
    public int getCount() {
        return  (getDatas() == null || getDatas().size() == 0) ? 1 : (getDatas().size() < 9) ? getDatas().size() + 1 : getDatas().size();
    }

    /**
     * Type 1 is the add cell and type 2 is a photo. An empty list has one cell, of type 1. With
     * nine photos every cell is type 2. Otherwise only the last position is type 1, so three
     * photos give types 2, 2, 2, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (getCount() != 1) {
            if (getDatas().size() == 9) {
                return 2;
            } else {
                if (position != getCount() - 1) return 2;
            }
        }
        return 1;
    }

    /**
     * Type values must be below this count, so 3 covers the values 1 and 2 used here.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycling is keyed by getItemViewType, so a reused convertView already has the layout for
     * this position's type, and the ids looked up in it match the branch taken.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.gridview_add_publish_image_add, null);
            ImageView imageView = (ImageView) ViewFinder.find(convertView, R.id.item_choose_photo);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            imageView.setLayoutParams(params);
        } else {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.gridview_add_publish_image_item, null);
            ImageView imageView = (ImageView) ViewFinder.find(convertView, R.id.item_choose_photo);
            ImageView delete = (ImageView) ViewFinder.find(convertView, R.id.item_del_photo);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            imageView.setLayoutParams(params);
            ImageLoader2.displayImage(mContext, getDatas().get(position), true, true, imageView);
            setDeleteClick(delete, position);
        }
        setItemClick(convertView,position);
        return convertView;
    }



    /**
     * The type is checked again when the tap happens, not when the row was bound. A photo tap
     * wraps every path as a type 3 Photo, which the pager loads as a local file, and opens the
     * viewer at the tapped index.
     */
    public void setItemClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemViewType(position) == 1) {
                    EventTracker.trackEvent(mContext,
                            "PostThread_Into_Plus");
                    if (mContext instanceof PublishPostsActivity)
                        ((PublishPostsActivity) mContext).pickLocalPhoto();
                } else {
                    List<Photo> photos = new ArrayList<>();
                    for (String uri : getDatas()) {
                        Photo photo = new Photo();
                        photo.type = 3;
                        photo.localPath = uri;
                        photos.add(photo);
                    }
                    AppUtil.viewPhotos(mContext,position,photos,false);
                }
            }
        });
    }

    /**
     * The position is captured when the row is bound and passed to the base class remove.
     */
    private void setDeleteClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
            }
        });
    }
}
