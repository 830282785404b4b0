/*
 * Emoji entry that EmojiLoader builds from one line of a pack listing file.
 */
package com.solbedor.xgs.widget.emoji;

public class AssetEmojiItem extends EmojiItem {
    public String name;
    public String code;
    public String path2;
}
