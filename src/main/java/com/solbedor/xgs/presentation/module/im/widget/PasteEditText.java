/*
 * Adds no behaviour of its own: each constructor passes straight to BaseEditText, and the three
 * standard View constructors let it be created from code and from XML layouts, with or without a
 * default style.
 */
package com.solbedor.xgs.presentation.module.im.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solbedor.xgs.widget.BaseEditText;

/**
 * The reply and chat input box. Typed and pasted text pass the same emoji filter of BaseEditText,
 * which setOpenEmoji(true) opens on screens with an emoji panel.
 */
public class PasteEditText extends BaseEditText {

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
