/*
 * Stand-in for yancy ImageSelector's com.yancy.imageselector.ImageLoader (not served): loads one
 * picture of the picker into an ImageView, at the given size.
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, int size, ImageView imageView);
}
