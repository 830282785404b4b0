/*
 * Adapts Glide to the image selector's ImageLoader interface so the picker can show thumbnails of
 * local files.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbedor.xgs.R;
import com.yancy.imageselector.ImageLoader;

import java.io.File;

class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, int ws, ImageView imageView) {
        // Decodes path as a local file into a ws by ws bitmap, center-cropped, skipping the disk
        // cache, with the selector placeholder shown until it loads.
        Glide.with(context)
                .load(new File(path))
                .asBitmap()
                .placeholder(R.mipmap.imageselector_photo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(ws, ws)
                .centerCrop()
                .into(imageView);
    }
}
