/*
 * Holds a cell's image view, so EmojiGridAdapter can rebind the cell without looking the view up
 * again.
 */
package com.solbedor.xgs.widget.emoji;

import android.widget.ImageView;

class EmojiViewHolder {
    public ImageView faceView;
    final EmojiGridAdapter adapter;

    EmojiViewHolder(EmojiGridAdapter adapter) {
        this.adapter = adapter;
    }
}
