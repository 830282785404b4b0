package com.solbedor.xgs.presentation.adapter;

import com.solbedor.xgs.data.bean.ImagePickerItem;

import java.util.Comparator;

/**
 * Orders items by ascending pick index.
 */
class ImagePickerGalleryAdapter$1 implements Comparator {
   final ImagePickerGalleryAdapter adapter;

   ImagePickerGalleryAdapter$1(ImagePickerGalleryAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public int compare(Object lhs, Object rhs) {
      return this.compareByIndex((ImagePickerItem) lhs, (ImagePickerItem) rhs);
   }

   public int compareByIndex(ImagePickerItem lhs, ImagePickerItem rhs) {
      // Subtraction is safe here because indexes are small positive counts.
      return lhs.index - rhs.index;
   }
}
