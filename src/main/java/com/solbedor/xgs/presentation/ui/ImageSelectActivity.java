/*
 * Extends the library's image selector so that it joins the app's AppContext activity list in
 * onCreate and leaves it in finish. When destroyed, it also clears Glide's memory cache to release
 * image memory.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.solbedor.xgs.presentation.base.AppContext;
import com.yancy.imageselector.ImageSelectorActivity;

public class ImageSelectActivity extends ImageSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().addActivity(this);
    }

    @Override
    public void finish() {
        AppContext.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get((Context) this).clearMemory();
    }
}
