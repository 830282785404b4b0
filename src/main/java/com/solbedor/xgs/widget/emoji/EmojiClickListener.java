/*
 * Receives what EmojiView reports: picked asset emojis, picked custom emojis, and presses of the
 * delete button.
 */
package com.solbedor.xgs.widget.emoji;

public interface EmojiClickListener {
    void onEmojiSelected(EmojiItem emojiItem);
    void onDelete();

    void onCustomEmojiSelected(EmojiItem item);
}
