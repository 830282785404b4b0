/*
 * Each position is the same index in the photo list. getView hides the layout's add child, draws
 * the photo from its best available path and binds a click that passes the position and the whole
 * list to AppUtil.viewPhotos with its last flag true.
 */
package com.solbedor.xgs.presentation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.List;

/**
 * The user's own album as a grid; tapping a photo opens the viewer with all photos in edit mode.
 * It shows the caller's list itself, which the caller changes in place and then refreshes.
 */
public class PhotoGridAdapter2 extends BaseAdapter {

    private final Activity activity;
    private final LayoutInflater inflater;
    private final List<Photo> photos;

    public PhotoGridAdapter2(Activity activity, List<Photo> photos) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The list must not be null, since getCount reads its size directly.
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_list_item, parent, false);
        }
        ImageView imageView = ViewFinder.findViewCached(convertView, R.id.photo_item_image);
        // The shared layout also holds the add child used by PhotoAdapter; here it is hidden on
        // every bind.
        ViewFinder.findViewCached(convertView, R.id.photo_item_add).setVisibility(View.GONE);
        Photo photo = getItem(position);
        // The thumbnail comes first, then the server copy, then the local file of a photo not yet
        // uploaded.
        String path = photo.thumbPath != null ? photo.thumbPath
                : photo.serverPath != null ? photo.serverPath : photo.localPath;
        ImageLoader2.displayImage(activity, path, true, true, imageView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured per bind, so the viewer opens at this cell. The
                // list passed is the adapter's own field.
                AppUtil.viewPhotos(activity, position, photos, true);
            }
        });
        return convertView;
    }
}
