/*
 * Emoji entry with a drawable resource, which BqGridAdapter draws as a cell background in
 * resource-icon groups.
 */
package com.solbedor.xgs.widget.emoji;

public class DrawableEmojiItem extends EmojiItem {
    public int resId;
    public int position;
}
