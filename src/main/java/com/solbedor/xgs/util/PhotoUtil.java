/*
 * Starts the gallery, the camera and the multi-image selector, and turns a picker result into a
 * file path. Gallery picks use request code 10001 and camera shots 10002; the caller's
 * onActivityResult must handle those codes, reading a picked image through getImagePath and a shot
 * from the path that takePhoto returned. Camera shots and selector output share one folder from
 * ImageSaver.getFolderPath. The Activity and Fragment overloads differ in which object receives
 * the result.
 */
package com.solbedor.xgs.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.ui.ImageSelectActivity;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;

public class PhotoUtil {

    public static void pickImage(Activity activity) {
        Intent intent;
        // Below API 19 a generic ACTION_GET_CONTENT is used; from 19 on ACTION_PICK targets the
        // external images store directly. Either way the image comes back with request code 10001.
        if (Build.VERSION.SDK_INT < 19) {  //<19
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, 10001);
    }

    public static void pickImage(Fragment fragment) {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {  //<19
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        // The fragment starts the intent so its own onActivityResult receives code 10001.
        fragment.startActivityForResult(intent, 10001);
    }

    /**
     * Returns the path the camera will write to, or null when no SD card is mounted; the file does
     * not exist yet, so the caller must keep the path and read it once code 10002 comes back.
     */
    public static String takePhoto(Activity activity) {
        String photoPath = null;
        if (!ImageSaver.isSdCardMounted()) {
            ToastUtil.showToast(activity, "未挂载SD卡");
        } else {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 拍照后保存的图片
            File appdir = new File(ImageSaver.getFolderPath(activity, "/com.solbedor/XinGongShe"));
            // The folder is created before the intent leaves, since the camera app writes straight
            // into it.
            if (!appdir.exists()) {
                appdir.mkdirs();
            }
            // The millisecond timestamp keeps each shot's name distinct, in the form
            // xgs_<millis>.jpg.
            File file = new File(appdir, "xgs_" + System.currentTimeMillis() + ".jpg");
            photoPath = file.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, 10002);
        }
        return photoPath;
    }

    /**
     * Same as the Activity version, with the toast and folder lookup going through the fragment's
     * activity and the result going to the fragment.
     */
    public static String takePhoto(Fragment fragment) {
        String photoPath = null;
        if (!ImageSaver.isSdCardMounted()) {
            ToastUtil.showToast(fragment.getActivity(), "未挂载SD卡");
        } else {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 拍照后保存的图片
            File appdir = new File(ImageSaver.getFolderPath(fragment.getActivity(), "/com.solbedor/XinGongShe"));
            if (!appdir.exists()) {
                appdir.mkdirs();
            }
            File file = new File(appdir, "xgs_" + System.currentTimeMillis() + ".jpg");
            photoPath = file.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            fragment.startActivityForResult(intent, 10002);
        }
        return photoPath;
    }

    /**
     * Returns null when data or its Uri is missing, or when the resolved file is not a photo.
     */
    public static String getImagePath(Activity activity, Intent data) {
        String imagePath = null;
        if (data != null && data.getData() != null) {
            final Uri selectedImageUri = data.getData();
            // 解析图片的真正路径
            imagePath = BitmapUtil.resolveSdcardUri(selectedImageUri);
            if (StringUtil.isEmpty(imagePath)) {
                imagePath = BitmapUtil.queryDataColumn(activity, selectedImageUri);
            }
            if (StringUtil.isEmpty(imagePath)) {
                imagePath = BitmapUtil.getRealPath(activity, selectedImageUri);
            }
            // The extension decides the type; any path MediaTypeUtil does not class as "photo"
            // shows a toast and yields null.
            String extension = ImageSaver.getFileExtension(imagePath);
            String mediaType = MediaTypeUtil.getMediaType(extension);
            if (!"photo".equals(mediaType)) {
                Toast.makeText(activity, "请选择相片", Toast.LENGTH_SHORT).show();
                imagePath = null;
            }
        }
        return imagePath;
    }

    public static void showPickDialog(final Activity activity, final OnResultListener listener) {
        String[] items = {"相册", "拍照"};
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(activity);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the gallery, whose result arrives later in onActivityResult and
                // never reaches listener; item 1 starts the camera and passes the returned path,
                // possibly null, straight to listener.
                if (which == 0) {
                    PhotoUtil.pickImage(activity);
                }
                if (which == 1) {
                    listener.onResult(PhotoUtil.takePhoto(activity));
                }
            }
        });
        dialog.show();
    }

    /**
     * 打开图片选择器
     * @param activity Activity
     * @param singleMode 单选 or 多选模式
     * @param maxCount 最大选择图片数量
     */
    public static void openImageSelector(Activity activity, boolean singleMode, int maxCount) {
        int statusColor = activity.getResources().getColor(R.color.status_color);
        // Status bar and title share status_color, and showCamera adds a camera entry whose photos
        // go to the same folder takePhoto uses.
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(statusColor)
                .titleBgColor(statusColor)
                .showCamera()
                .titleSubmitTextColor(activity.getResources().getColor(R.color.default_text_color))
                .filePath(ImageSaver.getFolderPath(activity, "/com.solbedor/XinGongShe"));
        // In single mode maxCount is ignored; in multi mode a value of 0 or less leaves the
        // selector's own limit in place.
        if (singleMode) {
            builder.singleSelect();
        } else {
            if (maxCount > 0) {
                builder.mutiSelectMaxSize(maxCount);
            }
            builder.mutiSelect();
        }
        ImageSelector.open(activity, builder.build(), ImageSelectActivity.class);
    }

    /**
     * 打开图片选择器（提交按钮为“发送”）
     */
    public static void openImageSelectorWithSubmit(Activity activity, boolean singleMode, int maxCount) {
        // Identical to openImageSelector except that the submit button reads "发送".
        int statusColor = activity.getResources().getColor(R.color.status_color);
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(statusColor)
                .titleBgColor(statusColor)
                .showCamera()
                .titleSubmit("发送")
                .titleSubmitTextColor(activity.getResources().getColor(R.color.default_text_color))
                .filePath(ImageSaver.getFolderPath(activity, "/com.solbedor/XinGongShe"));
        if (singleMode) {
            builder.singleSelect();
        } else {
            if (maxCount > 0) {
                builder.mutiSelectMaxSize(maxCount);
            }
            builder.mutiSelect();
        }
        ImageSelector.open(activity, builder.build(), ImageSelectActivity.class);
    }

    public static void openImageSelector(Fragment fragment, boolean singleMode, int maxCount) {
        int statusColor = fragment.getResources().getColor(R.color.status_color);
        // Colours come from the fragment's resources and the folder from its context, and the
        // selector result goes back to the fragment.
        Context context = fragment.getContext();
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(statusColor)
                .titleBgColor(statusColor)
                .showCamera()
                .titleSubmitTextColor(fragment.getResources().getColor(R.color.default_text_color))
                .filePath(ImageSaver.getFolderPath(context, "/com.solbedor/XinGongShe"));
        if (singleMode) {
            builder.singleSelect();
        } else {
            if (maxCount > 0) {
                builder.mutiSelectMaxSize(maxCount);
            }
            builder.mutiSelect();
        }
        ImageSelector.open(fragment, builder.build(), ImageSelectActivity.class);
    }



}
