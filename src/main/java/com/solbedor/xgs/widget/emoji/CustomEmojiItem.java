/*
 * Emoji entry for the custom group, made from an Emoji held in EmojiStore, with its drawable
 * resource and name.
 */
package com.solbedor.xgs.widget.emoji;

public class CustomEmojiItem extends EmojiItem {
    public int resId;
    public String name;
}
