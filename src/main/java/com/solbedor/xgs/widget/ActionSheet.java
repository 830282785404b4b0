/*
 * Collects title, items, cancel text, the cancel-on-outside flag, tag and listener through
 * setters. show() then packs them into a Bundle and adds a fresh ActionSheetFactory fragment under
 * the tag.
 */
package com.solbedor.xgs.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Settings of a bottom action sheet; each show() opens a new sheet with the settings made so far,
 * so one ActionSheet can be shown again with other items.
 */
public class ActionSheet {
    /**
     * Argument keys that ActionSheetFactory reads back when it builds the sheet; both sides must
     * use these same constants.
     */
    static final String ARG_TITLE = "title";
    static final String ARG_CANCEL_TITLE = "cancel_title";
    static final String ARG_ITEMS = "items";
    static final String ARG_CANCELABLE = "cancelable";

    private final FragmentManager fragmentManager;
    private String title;
    private String cancelTitle;
    private String[] items = new String[0];
    private boolean cancelable = true;
    /**
     * Sheets shown without setTag all share this default tag.
     */
    private String tag = "actionSheet";
    private ActionSheetListener listener;

    /**
     * Package-private; callers get an instance from ActionSheetFactory.create.
     */
    ActionSheet(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelButtonTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    /**
     * Replaces the items; the listener gets the index into this array.
     */
    public void setItems(String... items) {
        // A null array becomes empty, so the Bundle always holds an array and the sheet shows no
        // items.
        this.items = items == null ? new String[0] : items;
    }

    /**
     * Whether a touch outside the sheet closes it as a cancel.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    /**
     * The tag of the shown sheet (ActionSheetFactory.getTag()), to tell sheets apart in a shared
     * listener.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void show() {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CANCEL_TITLE, cancelTitle);
        args.putStringArray(ARG_ITEMS, items);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        ActionSheetFactory sheet = new ActionSheetFactory();
        sheet.setArguments(args);
        // The listener goes on the fragment field, since a listener cannot travel in the Bundle.
        sheet.listener = listener;
        // commitAllowingStateLoss lets show() run even after the activity saved its state, without
        // the IllegalStateException a plain commit throws there.
        fragmentManager.beginTransaction().add(sheet, tag).commitAllowingStateLoss();
    }
}
