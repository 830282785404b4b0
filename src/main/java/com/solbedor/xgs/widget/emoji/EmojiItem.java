/*
 * Base type of every emoji cell; path holds the pack fileName for asset items and "custom" for
 * custom items.
 */
package com.solbedor.xgs.widget.emoji;

public class EmojiItem {
    public String path;
}
