/*
 * Lets the user crop a square region of a local image and upload it as a group avatar.
 * setupCropper reads the image path, register flag and phone from the launching intent, and shows
 * a downsampled copy of the image in the cropper. A tap on the use item runs onClickUse, which
 * crops, saves and records the file path, then calls uploadAvatar to send the image. On a
 * successful response the activity returns both the local and server paths to its caller and
 * finishes.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.RequestCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.ImageSaver;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 裁剪群头像并上传
 */
public class CropGroupAvatarActivity extends BaseActivity {
    @Bind(R.id.crop_image_view)
    CropImageView cropImageView;

    /**
     * Set by onClickUse before the upload starts and read in the success callback, so the result
     * carries the local file of the same crop.
     */
    String croppedFilePath;
    private boolean isRegister = false;
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupCropper dereferences cropImageView, so the view must already be bound when this
        // runs after super.onCreate.
        setupCropper();
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_avatar;
    }

    @Override
    public void setStatusBarFit() {

    }

    private void setupCropper() {
        // Equal ratio values together with the fixed flag keep the crop frame square.
        cropImageView.setAspectRatio(10, 10);
        int REQUEST_WIDTH = 2000;
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(1);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("image_path");
        isRegister = intent.getBooleanExtra("is_register", false);
        phone = intent.getStringExtra("phone");

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 只获取图片大小
        // Only the bounds are decoded, so outWidth and outHeight are filled in without allocating
        // pixels.
        BitmapFactory.decodeFile(imagePath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        int REQUIRED_WIDTH = width > height ? REQUEST_WIDTH : REQUEST_WIDTH;

        // 图片不宽于参考宽度时以原宽为准，压缩比为1
        if (width <= REQUIRED_WIDTH) {
            REQUIRED_WIDTH = width;
        }

        // Worked numbers: a 3000px-wide image gives ceil(3000/2000) = 2; a 1500px one keeps 1500
        // and gives 1; a width of 0 leaves 0, which the check below turns into 10.
        int inSampleSize = 0;
        if (REQUIRED_WIDTH != 0) {
            inSampleSize = (int) Math.ceil((float) width / REQUIRED_WIDTH);
        }

        if (inSampleSize <= 0) {
            inSampleSize = 10;
        }

        /**
         * Create {@link Bitmap} from the image file
         */
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap cropImage = BitmapUtil.decodeFileSafely(imagePath, opts);

        // Set the crop image
        cropImageView.setImageBitmap(cropImage);
    }

    private void uploadAvatar() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "网络未连接");
        } else {
            final Bitmap[] bitmap = {null};
            final Bitmap[] avatar = {null};
            // 把图片转成base64
            bitmap[0] = BitmapUtil.scaleBitmap(cropImageView.getCroppedImage(), 400);
            avatar[0] = bitmap[0];
            String base64 = BitmapUtil.bitmapToBase64(avatar[0], 80);
            ServerApi.uploadGroupAvatar(base64, true, isRegister, false, phone, new RequestCallback() {
                @Override
                public void onStart() {
                    showLoading(activity, "上传头像中...", false);
                }

                @Override
                public void onSuccess(HttpEntity entity) {
                    // A ret of 1 counts as success; the body is then parsed for user_head, which
                    // becomes the server path returned to the caller.
                    if (entity.ret == 1) {
                        try {
                            JSONObject obj = new JSONObject(entity.source);
                            String serverFilePath = obj.getString("user_head");
                            ToastUtil.showToast(activity, "上传成功");
                            Intent intent = new Intent();
                            intent.putExtra("cropped_file_path", croppedFilePath);
                            intent.putExtra("image_path_on_server", serverFilePath);
                            CropGroupAvatarActivity.this.setResult(RESULT_OK, intent);
                            CropGroupAvatarActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(activity, "上传失败");
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.showToast(activity, "上传失败");
                }

                @Override
                public void onFinish() {
                    // Closes the loading dialog opened in onStart.
                    dismissLoading();
                }
            });
        }
    }

    @OnClick(R.id.menu_use)
    public void onClickUse(View view) {
        Bitmap croppedImage = null;
        try {
            croppedImage = cropImageView.getCroppedImage();
        } catch (IllegalArgumentException e) {
            ToastUtil.showToast(activity, "选择的图片太小");
            return;
        } catch (Exception e) {
            ToastUtil.showToast(activity, "选择的图片不合适");
        }

        if (croppedImage != null) {
            String croppedPath = ImageSaver.saveBitmap(activity, croppedImage);
            croppedFilePath = croppedPath;
            // The path is stored before this check; an empty one ends the flow and closes the
            // screen without setting a result.
            if (StringUtil.isEmpty(croppedPath)) {
                ToastUtil.showToast(activity, "图片不存在");
                finish();
                return;
            }

            uploadAvatar();
        }
    }
}
