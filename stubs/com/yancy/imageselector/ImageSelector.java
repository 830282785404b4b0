/*
 * Stand-in for yancy ImageSelector's opener com.yancy.imageselector.ImageSelector (not served):
 * starts the picker activity (the given ImageSelectorActivity subclass) for a result under request
 * code 1002; the chosen paths come back as the String list extra "select_result".
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config, Class<? extends ImageSelectorActivity> activityClass) {
        activity.startActivityForResult(intent(activity, config, activityClass), IMAGE_REQUEST_CODE);
    }

    public static void open(Fragment fragment, ImageConfig config, Class<? extends ImageSelectorActivity> activityClass) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config, activityClass), IMAGE_REQUEST_CODE);
    }

    private static Intent intent(Context context, ImageConfig config, Class<? extends ImageSelectorActivity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(ImageSelectorActivity.EXTRA_MUTI_SELECT, config.mutiSelect);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_SIZE, config.maxSize);
        intent.putExtra(ImageSelectorActivity.EXTRA_SHOW_CAMERA, config.showCamera);
        return intent;
    }
}
