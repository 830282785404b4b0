/*
 * Answers whether the item at a given list position may be selected.
 */
package com.solbedor.xgs.presentation.adapter;

public interface PositionFilter {
    boolean isSelectable(int position);
}
