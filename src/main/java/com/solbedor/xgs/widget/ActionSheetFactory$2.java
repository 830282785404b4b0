package com.solbedor.xgs.widget;

class ActionSheetFactory$2 implements Runnable
{
    final ActionSheetFactory factory;

    ActionSheetFactory$2(ActionSheetFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public void run()
    {
        // Detaches the sheet view from parentView.
        factory.parentView.removeView(factory.sheetView);
    }
}
