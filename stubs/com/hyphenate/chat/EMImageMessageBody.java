package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMImageMessageBody: an image file with
 * its size (read from the file's header) and thumbnail address (the image itself, as there is no
 * server to make a thumbnail).
 */
public class EMImageMessageBody extends EMFileMessageBody {

    private int width;
    private int height;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        if (imageFile != null && imageFile.isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "image:" + getLocalUrl();
    }
}
