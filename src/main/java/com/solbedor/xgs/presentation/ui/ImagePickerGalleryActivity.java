/*
 * Lets the user pick images from the device's media store, or take a new photo when the caller
 * allows the camera. The launching intent's action chooses single-pick or multi-pick mode. Paths
 * go back to the caller with RESULT_OK, as "single_path" for one image or "all_path" for an array.
 * onCreate finishes at once when there is no action; otherwise initGallery sets the click listener
 * for the mode and loads the images. A multi-pick is confirmed with the header button through
 * onClickNext. The camera's target path is kept in saved state so it survives the activity being
 * recreated.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.ImagePickerItem;
import com.solbedor.xgs.presentation.adapter.ImagePickerGalleryAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class ImagePickerGalleryActivity extends BaseActivity {

    @Bind(R.id.gridGallery)
    GridView gridGallery;
    @Bind(R.id.footer)
    View footer;
    Handler handler;
    ImagePickerGalleryAdapter adapter;
    ImageView noMediaView;
    String action;
    /**
     * Read from the intent; it only decides whether the take-photo footer is shown.
     */
    private boolean allowCamera = false;
    /**
     * Set by PhotoUtil.takePhoto and read when the camera result comes back. It is saved in
     * instance state because the activity can be recreated while the camera is open.
     */
    private String takenPhotoPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        action = getIntent().getAction();
        // With no action no mode can be chosen, and initGallery would fail on
        // action.equalsIgnoreCase.
        if (action == null) {
            finish();
            return;
        }

        initGallery();
    }

    private void initGallery() {
        handler = new Handler();
        gridGallery.setFastScrollEnabled(true);
        // Defaults to 0 when the caller sends no limit, and is passed to the adapter unchanged.
        int maxNumCount = getIntent().getIntExtra("allowed_add_photo_num", 0);
        allowCamera = getIntent().getBooleanExtra("is_allowed_camera", false);
        if (allowCamera) {
            footer.setVisibility(View.VISIBLE);
        }
        adapter = new ImagePickerGalleryAdapter(getApplicationContext(), maxNumCount);

        // If the action matches neither mode, no item click listener is set and taps on images do
        // nothing.
        if (action.equalsIgnoreCase("com.solbedor.xgs.ACTION_MULTIPLE_PICK")) {
            gridGallery.setOnItemClickListener(multiPickListener);
            adapter.setMultiSelect(true);
        } else if (action.equalsIgnoreCase("com.solbedor.xgs.ACTION_SINGLE_PICK")) {
            gridGallery.setOnItemClickListener(singlePickListener);
            adapter.setMultiSelect(false);
        }

        gridGallery.setAdapter(adapter);

        noMediaView = (ImageView) findViewById(R.id.imgNoMedia);
        // This thread only posts to handler, which belongs to the main looper, so queryImages runs
        // on the UI thread. The thread's own looper is quit before it loops, so the thread then ends.
        new Thread() {
            public void run() {
                Looper.prepare();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(queryImages());
                        updateEmptyView();
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    AdapterView.OnItemClickListener multiPickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            adapter.toggleSelection(v, position);
        }
    };

    AdapterView.OnItemClickListener singlePickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A single pick returns the tapped image's path straight away and closes, with no
            // confirm step.
            ImagePickerItem item = adapter.getItemAt(position);
            Intent data = new Intent().putExtra("single_path", item.sdcardPath);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Called after the adapter's items are set, so the placeholder reflects the query result.
     */
    final void updateEmptyView() {
        if (adapter.isEmpty()) {
            noMediaView.setVisibility(View.VISIBLE);
        } else {
            noMediaView.setVisibility(View.GONE);
        }
    }

    final ArrayList<ImagePickerItem> queryImages() {
        ArrayList<ImagePickerItem> imageItems = new ArrayList<ImagePickerItem>();
        Cursor cursor;
        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // Rows are sorted by _ID ascending and reversed at the end, so the highest IDs come
            // first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media._ID);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ImagePickerItem item = new ImagePickerItem();
                    item.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    imageItems.add(item);
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, rows with IDs 3, 7 and 9 are read in that order and returned as 9, 7, 3.
        Collections.reverse(imageItems);
        return imageItems;
    }

    public void onClickNext(View v) {
        // An empty selection shows a toast and keeps the picker open, so the caller never gets an
        // empty all_path array.
        if (adapter.getSelectedItems().size() == 0) {
            ToastUtil.showToast(this, "请选择一张图片上传");
        } else {
            ArrayList<ImagePickerItem> selectedItems = adapter.getSelectedItems();
            String[] paths = new String[selectedItems.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = selectedItems.get(i).sdcardPath;
            }

            // Paths keep the order of the adapter's selected list.
            setResult(RESULT_OK, new Intent().putExtra("all_path", paths));
            finish();
        }
    }

    @OnClick(R.id.menu_take_photo)
    public void onClickTakePhoto(View v) {
        takenPhotoPath = PhotoUtil.takePhoto(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takenPhotoPath", takenPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is missing, the current value is kept as the default.
        takenPhotoPath = savedInstanceState.getString("takenPhotoPath", takenPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10002: // photo taken with the camera
                    // An empty path means no photo was started in this instance, so the result is
                    // ignored and the picker stays open.
                    if (!StringUtil.isEmpty(takenPhotoPath)) {
                        Intent intent = new Intent();
                        // A camera photo is returned under the same extra the gallery uses in each
                        // mode, so the caller handles both the same way; for any other action an
                        // intent with no extras is returned.
                        if (action.equalsIgnoreCase("com.solbedor.xgs.ACTION_MULTIPLE_PICK")) {
                            String[] paths = new String[]{takenPhotoPath};
                            intent = new Intent().putExtra("all_path", paths);
                        } else if (action.equalsIgnoreCase("com.solbedor.xgs.ACTION_SINGLE_PICK")) {
                            intent = new Intent().putExtra("single_path", takenPhotoPath);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void initView() {
        setHeaderTitle("选择图片");

        setBackButton();

        // The right-hand header button confirms the current multi-pick selection through
        // onClickNext.
        mHeaderLayout.setRightButton("确定", new ClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gallery_image_picker;
    }
}
