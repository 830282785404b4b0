/*
 * One tab of the panel. resIcon true means local drawables with iconRes as the tab icon; false
 * means an asset pack in source. key names the tab's page cache entry.
 */
package com.solbedor.xgs.widget.emoji;

public class EmojiType {
    public EmojiPack source;
    public boolean resIcon = true;
    public int iconRes;
    public String key;
}
