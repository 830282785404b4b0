/*
 * Lets a listener react when the match popup is shown or dismissed.
 */
package com.solbedor.xgs.presentation.module.im.ui;

interface PiPeiCallback {
    void onShow();
    void onDismiss();
}
