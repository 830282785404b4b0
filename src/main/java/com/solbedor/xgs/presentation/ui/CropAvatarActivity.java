/*
 * Shows an image file in a square crop view, lets the user turn it in quarter steps, then crops,
 * saves and uploads the result as an avatar. loadImage reads the path plus the register and phone
 * extras from the intent and decodes the file downsampled by setSampleSize; rotateImage decodes
 * the same file again on each turn. onClickUse crops and saves a file, and uploadAvatar sends a
 * fresh crop. On success it returns both the saved path and the server's image path to the caller.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.ImageSaver;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CropAvatarActivity extends BaseActivity {
    /**
     * Number of quarter turns for the next rotate click, kept between 1 and 4.
     */
    public int rotation = 1;
    @Bind(R.id.crop_image_view)
    CropImageView cropImageView;
    /**
     * 是否是注册
     */
    private boolean isRegister = false;
    private String phone = "";
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cropImageView must already be bound when super.onCreate returns, since loadImage uses it
        // at once.
        loadImage();
    }

    private void loadImage() {
        // Equal ratio values with a fixed ratio keep the crop frame square.
        cropImageView.setAspectRatio(10, 10);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(1);

        Intent data = getIntent();
        imagePath = data.getStringExtra("image_path");
        isRegister = data.getBooleanExtra("is_register", false);
        // getStringExtra gives null when the extra is absent, which replaces the empty default.
        phone = data.getStringExtra("phone");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size; setSampleSize then turns bounds-only mode off
        // so the second decode returns pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        setSampleSize(options);
        Bitmap bitmap = BitmapUtil.decodeFileSafely(imagePath, options);
        showBitmap(bitmap);
    }

    public void showBitmap(Bitmap bitmap) {
        cropImageView.setImageBitmap(bitmap);
    }

    public void rotateImage(int rotation) {
        // Rotation always starts from the original file, decoded with the same sampling as on
        // load, not from the shown bitmap. The turns are absolute, not added on top of each other.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        setSampleSize(options);
        Bitmap bm = BitmapUtil.decodeFileSafely(imagePath, options);
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        matrix.postRotate(90 * rotation, DensityUtil.getScreenWidth(this) / 2, DensityUtil.getScreenHeight(this) / 2);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                matrix, true);
        showBitmap(bm);
    }

    public void setSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;

        int w = width;

        if (width > height) {
        }
        // decode at most 2000 px wide
        if (width > 2000) {
            w = 2000;
        }

        // Chooses the sample so the decoded width is about 2000 px at most: a width of 3000 gives
        // ceil(3000/2000) = 2, while a width of 1500 keeps w = 1500 and gives 1.
        int size = (int) Math.ceil((float) width / w);
        // A width of 0 makes 0/0 = NaN, which casts to 0, so the sample falls back to 10.
        if (size <= 0)
            size = 10;

        options.inJustDecodeBounds = false;
        options.inSampleSize = size;
        // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        options.inPreferredConfig = config;
        options.inPurgeable = true;
        options.inInputShareable = true;
    }

    @OnClick(R.id.rotateTv)
    public void onRotateClick(View view) {
        // Clicks turn the image by 90, 180, 270 and 360 degrees, then start again at 90, because
        // rotation is used before it is incremented and wraps after 4.
        rotateImage(rotation);
        rotation++;
        if (rotation > 4) {
            rotation = 1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_avatar;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setStatusBarFit() {

    }

    String croppedFilePath;

    @OnClick(R.id.menu_use)
    public void onClickUse(View view) {
        Bitmap cropped = null;
        try {
            cropped = cropImageView.getCroppedImage();
        } catch (IllegalArgumentException ae) {
            ToastUtil.showToast(activity, "选择的图片太小");
            return;
        } catch (Exception ae) {
            ToastUtil.showToast(activity, "选择的图片不合适");
        }
        if (cropped != null) {
            croppedFilePath = ImageSaver.saveBitmap(activity, cropped);
            if (StringUtil.isEmpty(croppedFilePath)) {
                ToastUtil.showToast(activity, "图片不存在");
                // An empty path from ImageSaver means nothing was saved, so the screen closes
                // without a result.
                finish();
            } else {
                uploadAvatar();
            }
        }
    }

    private void uploadAvatar() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "网络未连接");
            return;
        }

        boolean is_pre = getIntent().getBooleanExtra("isPre", false);

        // Crops again from the view rather than reusing the saved bitmap, so the upload matches
        // the current frame.
        byte[] bytes = BitmapUtil.compressToBytes(BitmapUtil.scaleBitmap(cropImageView.getCroppedImage(), 400), 80);
        ServerApi.uploadAvatar(bytes, is_pre, isRegister, true, phone, new SimpleCallback() {
            @Override
            public void onStart() {
                showLoading(activity, "上传头像中...", false);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    String userHeadPath;
                    try {
                        // The server path is read from the raw response text, not from data; if
                        // user_head is missing, the JSONException is only printed and the screen
                        // stays open.
                        JSONObject object = new JSONObject(entity.source);
                        userHeadPath = object.getString("user_head");
                        ToastUtil.showToast(activity, "上传成功");

                        Intent intent = new Intent();
                        intent.putExtra("cropped_file_path", croppedFilePath);
                        intent.putExtra("image_path_on_server", userHeadPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showToast(activity, "上传失败");
            }
        });
    }

}
