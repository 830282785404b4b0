package com.solbedor.xgs.widget;

import android.view.KeyEvent;
import android.view.View;

class ActionSheetFactory$1 implements View.OnKeyListener
{
    final ActionSheetFactory factory;

    ActionSheetFactory$1(ActionSheetFactory factory)
    {
        this.factory = factory;
    }

    /**
     * The key is consumed only while the sheet is not dismissed; otherwise it passes on to other
     * handlers.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // back key dismisses the sheet
        if ((4 == keyCode) && (!factory.isDismissed))
        {
            factory.dismiss();
            return true;
        }
        return false;
    }
}
