package com.solbedor.xgs.util;

/**
 * Told by ClickCounter when its view was tapped the set number of times in a row.
 */
public interface MultiClickListener {
    void onMultiClick();
}
