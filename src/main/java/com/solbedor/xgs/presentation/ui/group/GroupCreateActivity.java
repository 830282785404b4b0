/*
 * Screen for creating a group (圈子), which collects a name, a description, a logo, a join
 * permission and a category, then submits them to the server. The category arrives as an intent
 * extra in onCreate. The permission comes from three selectable rows, each of which sets
 * permissionType to 0, 1 or 5 and highlights itself. The logo goes through gallery pick or camera
 * capture, then a crop screen. The crop result supplies both a local path for the thumbnail and
 * the server path needed to submit. onClickAddGroup checks every value in a fixed order and calls
 * ServerApi.createGroup only when all of them pass.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.ui.CropGroupAvatarActivity;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

/**
 * 圈子创建Activity
 */

public class GroupCreateActivity extends BaseActivity {

    /**
     * These view fields are filled by GroupCreateActivity$$ViewBinder and set back to null by its
     * unbind.
     */
    @Bind(R.id.group_name)
    EditText groupName;
    @Bind(R.id.group_desc)
    EditText groupDesc;
    @Bind(R.id.group_permission_normal_text)
    TextView permissionNormalText;
    @Bind(R.id.group_permission_request_text)
    TextView permissionRequestText;
    @Bind(R.id.group_permission_refuse_text)
    TextView permissionRefuseText;
    @Bind(R.id.group_permission_normal_img)
    ImageView permissionNormalImg;
    @Bind(R.id.group_permission_request_img)
    ImageView permissionRequestImg;
    @Bind(R.id.group_permission_refuse_img)
    ImageView permissionRefuseImg;
    @Bind(R.id.add_group_logo)
    ImageView addGroupLogo;
    @Bind(R.id.apply_photo_echange_btn)
    ImageView echangeBtn;


    /**
     * logo在服务器上的路径
     */
    private String logoServerPath;
    /**
     * 0:正常加入
     * 1:审核
     * 5:拒绝加入
     */
    private int permissionType = -1;
    /**
     * 分类id
     */
    private int categoryId = 0;
    /**
     * 相机拍照的logo图片路径
     */
    String cameraImagePath = "";
    /**
     * 裁剪后的本地图片路径；用于显示缩略图
     */
    private String croppedImagePath = null;

    /**
     * The category is fixed for this screen; no handler here changes categoryId afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves 0, which onClickAddGroup treats as "no category chosen" and
        // rejects.
        categoryId = getIntent().getIntExtra("group_cate_id", 0);

    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("填写圈子信息");
    }


    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * The layout must contain every id the binder requires, or binding fails when the screen
     * opens.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_group_create;
    }

    /**
     * Only the name is cleared; the description keeps its text.
     */
    @OnClick(R.id.clear_group_name)
    void onClickClearName(View v) {//清空圈子名称
        groupName.setText("");
    }


    /**
     * The three permission handlers act as a hand-made radio group. Each one recolours all three
     * rows so exactly one stays highlighted, then records its own code. For example, tapping the
     * refuse row and then the normal row leaves permissionType at 0.
     */
    @OnClick(R.id.permission_normal_layout)
    void onClickPermissionNormal(View v) {//选择权限
        permissionNormalText.setTextColor(getResources().getColor(R.color.lightgreentext));
        permissionNormalImg.setImageResource(R.drawable.group_detail_authority_icon_selected);

        permissionRequestText.setTextColor(getResources().getColor(R.color.black));
        permissionRequestImg.setImageResource(R.drawable.group_detail_authority_icon_normal);

        permissionRefuseText.setTextColor(getResources().getColor(R.color.black));
        permissionRefuseImg.setImageResource(R.drawable.group_detail_authority_icon_normal);
        permissionType = 0;
    }

    @OnClick(R.id.permission_request_layout)
    void onClickPermissionRequest(View v) {//选择权限
        permissionNormalText.setTextColor(getResources().getColor(R.color.black));
        permissionNormalImg.setImageResource(R.drawable.group_detail_authority_icon_normal);

        permissionRequestText.setTextColor(getResources().getColor(R.color.lightgreentext));
        permissionRequestImg.setImageResource(R.drawable.group_detail_authority_icon_selected);

        permissionRefuseText.setTextColor(getResources().getColor(R.color.black));
        permissionRefuseImg.setImageResource(R.drawable.group_detail_authority_icon_normal);
        // 1 is the review code from the field's comment, meaning membership requests need
        // approval.
        permissionType = 1;
    }

    @OnClick(R.id.permission_refuse_layout)
    void onClickPermissionRefuse(View v) {//选择权限
        permissionNormalText.setTextColor(getResources().getColor(R.color.black));
        permissionNormalImg.setImageResource(R.drawable.group_detail_authority_icon_normal);

        permissionRequestText.setTextColor(getResources().getColor(R.color.black));
        permissionRequestImg.setImageResource(R.drawable.group_detail_authority_icon_normal);

        permissionRefuseText.setTextColor(getResources().getColor(R.color.lightgreentext));
        permissionRefuseImg.setImageResource(R.drawable.group_detail_authority_icon_selected);
        // 5 is the refuse-joining code, the last of the three values onClickAddGroup accepts.
        permissionType = 5;
    }

    /**
     * 选择logo图片来源：本地图片或拍照
     */
    @OnClick(R.id.add_photo_layout)
    public void onClickAvatar(View v) {

        // The list index decides the source: 0 opens the gallery picker and 1 starts the camera.
        CharSequence[] items = {"本地图片", "拍照"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            PhotoUtil.pickImage(GroupCreateActivity.this);
                        } else if (which == 1) {
                            // The returned path is where the photo will be written.
                            // onActivityResult crops that file when the camera result (10002)
                            // comes back.
                            cameraImagePath = PhotoUtil.takePhoto(GroupCreateActivity.this);
                        }
                    }
                }).create().show();
    }

    /**
     * Checks run in order, and the first failing one shows its toast and returns, so the user sees
     * one problem at a time.
     */
    @OnClick(R.id.to_add_group)
    void onClickAddGroup(View v) {//创建圈子
        // Trimming makes a name of only spaces count as empty. For example, "  读书会  " trims to
        // length 3 and passes.
        String name = groupName.getText().toString().trim();
        String desc = groupDesc.getText().toString().trim();

        // Length counts Java chars after trimming, so 11 characters fail and 1 to 10 pass; the
        // length <= 0 test is the same as checking for an empty string.
        if (name.length() <= 0 || name.length() > 10) {
            ToastUtil.showToast(activity, "圈子名称必须是1-10个文字");
            return;
        }

        if (desc.length() <= 0 || desc.length() > 20) {
            ToastUtil.showToast(activity, "圈子简介必须是1-20个文字");
            return;
        }

        // logoServerPath is set only when the crop screen returns, so picking a photo without
        // finishing the crop still fails this check.
        if (StringUtil.isEmpty(logoServerPath)) {
            ToastUtil.showToast(activity, "请上传圈子logo");
            return;
        }

        // The initial -1 fails here until one of the three permission rows has been tapped.
        if (permissionType != 0 && permissionType != 1 && permissionType != 5) {
            ToastUtil.showToast(activity, "请选择圈子权限");
            return;
        }

        if (categoryId == 0) {
            ToastUtil.showToast(activity, "请选择圈子分类");
            return;
        }

        // Category and permission are sent as decimal strings, so category 7 with permission 5
        // becomes "7" and "5".
        ServerApi.createGroup(name, desc, logoServerPath, categoryId + "", permissionType + "", new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                // Only ret 1 shows the success toast and closes the screen. Any other ret leaves
                // the form open with no message from this callback.
                if (entity.ret == 1) {
                    ToastUtil.showToast(activity, "你的圈子已成功提交，文书正在加速审核，请耐心等待");
                    finish();
                }
            }

            @Override
            public void onFail() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            // The loading indicator shown when the request starts is hidden again in onFinish.
            @Override
            public void onStart() {
                showDefaultLoading();
            }
        });

    }

    //选择图片后调用裁剪
    private void startCropActivity(String filePath) {
        // The crop screen receives the source file path and answers under request code 4, which
        // onActivityResult handles.
        Intent intent = new Intent();
        intent.setClass(this, CropGroupAvatarActivity.class);
        intent.putExtra("image_path", filePath);
        startActivityForResult(intent, 4);
    }

    /**
     * The camera path is saved because the activity can be recreated while the camera app is in
     * front. Without this, the 10002 result would find an empty path and skip the crop.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent, the current value is kept as the default.
        cameraImagePath = savedInstanceState.getString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall through and change no state.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                //从相册选择图片
                if (null != data) {
                    // The gallery result is turned into a file path and sent straight to cropping;
                    // a null intent is skipped.
                    String picFilePath = PhotoUtil.getImagePath(this, data);
                    startCropActivity(picFilePath);//选择图片后调用裁剪
                }
            } else if (requestCode == 10002) {
                //相机拍照
                if (StringUtil.isEmpty(cameraImagePath)) {
                    //没有拍照路径时不裁剪
                } else {
                    // 拍照完成立刻调用裁剪
                    startCropActivity(cameraImagePath);
                }
            } else if (requestCode == 4) {
                //裁剪完成后的流程
                croppedImagePath = data.getStringExtra("cropped_file_path");
                // The server path is stored even when no cropped file path comes back, so
                // submission can pass without a visible thumbnail.
                logoServerPath = data.getStringExtra("image_path_on_server");
                if (StringUtil.isEmpty(croppedImagePath)) {
                    //没有裁剪后的图片时不显示
                } else {
                    // CENTER_CROP fills the logo view with the cropped image, trimming whatever
                    // overflows.
                    addGroupLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader2.displayImage(activity, croppedImagePath, true, true, addGroupLogo);

                    // The change-photo button appears only after a cropped logo is shown.
                    echangeBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
