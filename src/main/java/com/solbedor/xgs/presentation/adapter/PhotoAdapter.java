/*
 * Maps list positions to photos, offsetting by one when the add cell is on. Both kinds of cell are
 * drawn from the one photo_list_item layout by switching which child is visible. Callers change
 * the backing list through getPhotos or addPhoto. The adapter reads the list afresh on every
 * getCount and getItem call, so changes show after notifyDataSetChanged.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal strip of a user's album photos. With hasAddButton (the user's own profile) an
 * "add" cell sits at position 0 and photo i is at position i + 1. View types: 1 the add cell,
 * 2 a photo.
 */
public class PhotoAdapter extends BaseAdapter {

    /**
     * Read on every call, so a change takes effect at the next getCount, getItem or getView; the
     * list needs notifyDataSetChanged to redraw.
     */
    public boolean hasAddButton;
    private final Context context;
    private final LayoutInflater inflater;
    private List<Photo> photos;

    public PhotoAdapter(Context context, List<Photo> photos, boolean hasAddButton) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and addPhoto never meet null.
        this.photos = photos != null ? photos : new ArrayList<Photo>();
        this.hasAddButton = hasAddButton;
    }

    /**
     * The adapter's own list; callers change it in place and then call notifyDataSetChanged.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * A newly uploaded photo goes first and the strip redraws.
     */
    public void addPhoto(Photo photo) {
        // This is index 0 of the list, which is position 1 when the add cell is on, so the add
        // cell stays first.
        photos.add(0, photo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: three photos with the add cell give 4 positions; without it, 3.
        return photos.size() + (hasAddButton ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null. Photo positions subtract the add cell, so
        // position 2 with the add cell is photos.get(1).
        return getItemViewType(position) == 1 ? null : photos.get(hasAddButton ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return hasAddButton && position == 0 ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        // Android expects view types from 0 to getViewTypeCount() - 1, so a count of 3 leaves room
        // for types 1 and 2.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_list_item, parent, false);
        }
        ImageView imageView = ViewFinder.findViewCached(convertView, R.id.photo_item_image);
        View addView = ViewFinder.findViewCached(convertView, R.id.photo_item_add);
        // Both cell kinds share one layout, so each bind sets both children's visibility.
        // Otherwise a recycled photo cell reused as the add cell would keep its image.
        if (getItemViewType(position) == 1) {
            addView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Photo photo = (Photo) getItem(position);
            if (photo.isNull()) {
                // a placeholder keeps its cell empty
                imageView.setImageDrawable(null);
            } else {
                // a photo still uploading has only its local file
                String path = photo.thumbPath != null ? photo.thumbPath
                        : photo.serverPath != null ? photo.serverPath : photo.localPath;
                // Paths are preferred in this order: thumbnail, then the server copy, then the
                // local file.
                ImageLoader2.displayImage(context, path, true, true, imageView);
            }
        }
        return convertView;
    }
}
