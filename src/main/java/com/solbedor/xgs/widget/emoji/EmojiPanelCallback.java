/*
 * Callback through which a panel reports picked Emoji records and delete presses.
 */
package com.solbedor.xgs.widget.emoji;

public interface EmojiPanelCallback {
    void onEmojiPicked(Emoji emoji);

    void onDelete();
}
