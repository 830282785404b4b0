/*
 * Stand-in for yancy ImageSelector's com.yancy.imageselector.ImageSelectorActivity (not served):
 * the picker screen that ImageSelector opens. The app's own gallery picker
 * (presentation.ui.ImagePickerGalleryActivity: the device's images from MediaStore, single or
 * multiple selection with a limit, optional camera) is the same thing, so this screen hands on to
 * it and turns its answer ("single_path" or the "all_path" array) into this library's result: the
 * String list extra "select_result", or RESULT_CANCELED when nothing was chosen.
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Launches the gallery once from onCreate, with multi-select on by default, the camera off by
 * default and a limit of 1 for single pick. onActivityResult then merges both possible answers
 * into one list and finishes. If the gallery activity cannot be found, the screen also ends with
 * RESULT_CANCELED.
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";

    static final String EXTRA_MUTI_SELECT = "imageselector_muti_select";
    static final String EXTRA_MAX_SIZE = "imageselector_max_size";
    static final String EXTRA_SHOW_CAMERA = "imageselector_show_camera";

    private static final String GALLERY_ACTIVITY = "com.solbedor.xgs.presentation.ui.ImagePickerGalleryActivity";
    private static final String ACTION_MULTIPLE_PICK = "com.solbedor.xgs.ACTION_MULTIPLE_PICK";
    private static final String ACTION_SINGLE_PICK = "com.solbedor.xgs.ACTION_SINGLE_PICK";
    private static final int REQUEST_GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When re-created, the gallery is already open and its answer comes to onActivityResult.
        if (savedInstanceState != null) return;
        boolean mutiSelect = getIntent().getBooleanExtra(EXTRA_MUTI_SELECT, true);
        int maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, ImageConfig.DEFAULT_MAX_SIZE);
        Intent gallery = new Intent(mutiSelect ? ACTION_MULTIPLE_PICK : ACTION_SINGLE_PICK);
        gallery.setClassName(this, GALLERY_ACTIVITY);
        gallery.putExtra("allowed_add_photo_num", mutiSelect ? maxSize : 1);
        gallery.putExtra("is_allowed_camera", getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false));
        try {
            startActivityForResult(gallery, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY) return;
        ArrayList<String> paths = new ArrayList<String>();
        if (resultCode == RESULT_OK && data != null) {
            String single = data.getStringExtra("single_path");
            if (single != null) paths.add(single);
            String[] all = data.getStringArrayExtra("all_path");
            if (all != null) Collections.addAll(paths, all);
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }
}
