/*
 * Collects a photo for a registration application, uploads it, and passes the returned URL on to
 * the personal-info step. setupViews reads the phone number from the intent. initView builds three
 * bundled sample photos, sizes the three slides as squares, makes each slide open a viewer and
 * loads its image. Tapping authIV opens an image selector; onActivityResult stores the chosen path
 * and shows nextBtn. onNextClick then encodes that file as Base64, uploads it and, on ret 1, opens
 * the next screen with the user_head URL.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PreRegisterUserInfoActivity extends BaseActivity {
    @Bind(R.id.authIV)
    ImageView authIV;

    @Bind(R.id.nextBtn)
    View nextBtn;

    @Bind({R.id.slIV1, R.id.slIV2, R.id.slIV3})
    List<ImageView> slIVS;

    /**
     * Read from the PreRegisterExtra in setupViews and forwarded in the RegisterInfoExtra after a
     * successful upload.
     */
    String phone;
    /**
     * Sample photos for the slides; element i backs slIVS element i, so both lists must keep the
     * same order and length.
     */
    List<Photo> photos;

    /**
     * Null until onActivityResult receives a selection; onNextClick decodes whatever path it
     * holds.
     */
    String selectedPhotoPath;

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void setupViews() {
        // The launching intent must carry a PreRegisterExtra under its simple name, or extra is
        // null and reading phone throws.
        PreRegisterExtra extra = getIntent().getParcelableExtra(PreRegisterExtra.class.getSimpleName());
        phone = extra.phone;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("注册申请");

        // photos must exist before the slide helpers run, because loadSlideImages indexes it and
        // the listeners hand it to the viewer.
        initPhotos();

        setSlideClickListeners();
        setSlideSize(computeSlideSize());

        loadSlideImages();
    }

    @Override
    public void startMainIfEmpty() {

    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1002 is handled whenever data is present, whatever resultCode is; only the first
        // path is kept, so an empty list would throw.
        if (requestCode == 1002 && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");

            selectedPhotoPath = pathList.get(0);
            nextBtn.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(this, selectedPhotoPath, true, true, authIV);
        }
    }

    @OnClick(R.id.authIV)
    public void onAuthIVClick() {
        PhotoUtil.openImageSelector(this, true, 1);
    }

    @OnClick(R.id.nextBtn)
    public void onNextClick() {
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(selectedPhotoPath);
        String base64 = BitmapUtil.bitmapToBase64(bitmap, 80);

        // onStart shows the loading dialog and onFinish dismisses it, while onSuccess or onFailure
        // decides the outcome in between.
        ServerApi.uploadUserHead(base64, true, false, true, null, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                // ret 1 is the only path forward; any other value shows the server's msg as a
                // toast.
                if (response.ret == 1) {
                    try {
                        // response.source must be a JSON object holding a user_head string. A
                        // malformed body or a missing key only prints the trace, and the user
                        // stays on this screen.
                        JSONObject jsonObject = new JSONObject(response.source);
                        String authUrl = jsonObject.getString("user_head");

                        RegisterInfoExtra extra = new RegisterInfoExtra(2,
                                phone, null, null, authUrl);

                        IntentNavigator.openRegisterPersonalInfo(PreRegisterUserInfoActivity.this, extra, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(activity, response.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showToast(activity, "上传失败");
            }

            @Override
            public void onStart() {
                showLoading(activity, "上传中...", false);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.zhuce_shenqing_layout;
    }

    /**
     * Three asset images, all of type 4, added in the order sl1, sl2, sl3 to match slIV1 to slIV3.
     */
    private void initPhotos() {
        photos = new ArrayList<>();

        Photo photo1 = new Photo();
        photo1.type = 4;
        photo1.localPath = "file:///android_asset/sl/sl1.png";

        Photo photo2 = new Photo();
        photo2.type = 4;
        photo2.localPath = "file:///android_asset/sl/sl2.png";

        Photo photo3 = new Photo();
        photo3.type = 4;
        photo3.localPath = "file:///android_asset/sl/sl3.png";

        photos.add(photo1);
        photos.add(photo2);
        photos.add(photo3);
    }

    private void setSlideClickListeners() {
        ButterKnife.apply(slIVS, new ButterKnife.Action<ImageView>() {
            @Override
            public void apply(ImageView view, int index) {
                // Copied into a final local so the listener can capture it; each slide opens the
                // viewer at its own position in the full list.
                final int position = index;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openPhotoViewer(PreRegisterUserInfoActivity.this, position, photos,
                                false);
                    }
                });
            }
        });
    }

    private void loadSlideImages() {
        ButterKnife.apply(slIVS, new ButterKnife.Action<ImageView>() {
            @Override
            public void apply(ImageView view, int index) {
                // Loads the asset URI with disk caching off, center-cropped to fill the square
                // slide.
                Glide.with(PreRegisterUserInfoActivity.this)
                        .load(Uri.parse(photos.get(index).localPath))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(view);
            }
        });
    }

    private void setSlideSize(final int size) {
        ButterKnife.apply(slIVS, new ButterKnife.Action<ImageView>() {
            @Override
            public void apply(ImageView view, int index) {
                // Edits the existing params in place; the cast requires each slide's parent to be
                // a LinearLayout, or it throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
            }
        });
    }

    // Three square slides share the screen width minus 64dp of margins
    private int computeSlideSize() {
        int size;

        // For example, a 1080px screen where dp2px gives 192 for 64dp leaves 888, and 888 / 3 =
        // 296px per slide; integer division drops any remainder.
        int width = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(this, 64.0F);
        size = width / 3;

        return size;
    }
}
