/*
 * Callbacks for the soft keyboard appearing, with its measured pixel height, and disappearing.
 */
package com.solbedor.xgs.util;

public interface KeyboardListener {
    void onKeyboardShown(int keyboardHeight);
    void onKeyboardHidden();
}
