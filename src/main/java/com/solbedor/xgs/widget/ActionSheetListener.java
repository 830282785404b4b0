/*
 * ActionSheetFactory calls onItemClick with the tapped item's position, and onCancel every time
 * the sheet is destroyed.
 */
package com.solbedor.xgs.widget;

/**
 * Results of an action sheet: the index of the chosen item, or a dismiss without a choice
 * (isCancel true) or after one (isCancel false).
 */
public interface ActionSheetListener {
    void onItemClick(ActionSheetFactory actionSheet, int index);

    void onCancel(ActionSheetFactory actionSheet, boolean isCancel);
}
