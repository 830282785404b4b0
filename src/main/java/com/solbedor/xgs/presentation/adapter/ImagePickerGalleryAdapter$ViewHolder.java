package com.solbedor.xgs.presentation.adapter;

import android.widget.ImageView;

import butterknife.Bind;

import com.solbedor.xgs.R;

/**
 * Cached views for one picker cell, stored as the cell's tag.
 */
public class ImagePickerGalleryAdapter$ViewHolder {
   @Bind({R.id.imgQueue})
   ImageView imgQueue;
   @Bind({R.id.imgQueueMultiSelected})
   ImageView imgQueueMultiSelected;
   final ImagePickerGalleryAdapter adapter;

   public ImagePickerGalleryAdapter$ViewHolder(ImagePickerGalleryAdapter adapter) {
      this.adapter = adapter;
   }
}
