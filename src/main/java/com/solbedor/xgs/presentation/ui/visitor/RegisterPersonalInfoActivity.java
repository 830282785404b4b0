/*
 * Collects a new user's gender, nickname, password, occupation and avatar, validates them, and
 * posts them to one of three server endpoints. The intent extra read in initView sets the mode:
 * when from is 2 the screen becomes a pre-registration application that also sends a certificate
 * path, and otherwise it performs a full registration that logs the user in. The avatar and
 * occupation come from child activities started for result, which store their answers in fields
 * that validateForm later checks. A photo is picked or taken, then sent to cropping. Only the
 * cropping result supplies serverAvatarPath, which the upload needs.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.CropAvatarActivity;
import com.solbedor.xgs.presentation.ui.MeOccuInfoActivity;
import com.solbedor.xgs.presentation.ui.UserProtocolActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.KeyboardListener;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.SoftKeyboardObserver;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.EditTextHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterPersonalInfoActivity extends BaseActivity {

    @Bind(R.id.item_my_avatar)
    ImageView item_my_avatar;

    @Bind(R.id.item_my_nickname)
    EditText nameEt;

    @Bind(R.id.item_my_pass)
    EditText paaEt;

    @Bind(R.id.item_my_occu)
    TextView item_my_occu;

    @Bind(R.id.scrollView)
    View scrollView;

    @Bind(R.id.item_gender_female_click)
    LinearLayout item_gender_female_click;

    @Bind(R.id.item_gender_male_click)
    LinearLayout item_gender_male_click;

    @Bind(R.id.button_submit)
    Button submitBtn;

    @Bind(R.id.topTextLL)
    View topTextView;

    @Bind(R.id.ttt)
    TextView ttt;

    /**
     * Taken from the intent extra; it is sent as the account identifier and passed to the crop
     * screen.
     */
    String phone;

    /**
     * Set before the camera starts so the camera result branch knows which file to crop; it is
     * saved across activity recreation.
     */
    String localPhotoPath = "";

    /**
     * Filled only by the crop result; an empty value makes validation reject the form with the
     * upload-avatar prompt.
     */
    private String serverAvatarPath;

    private String croppedPhotoPath = null;

    private String gender = null;

    private String occuName;

    private String occuId;

    private String smsCode;

    private String inviteCode;

    /**
     * Makes the nickname rule dialog appear only on the first invalid attempt; later attempts show
     * the same text as a toast.
     */
    private boolean nicknameTipShown;

    private RegisterInfoExtra extra;

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Assumes the extra is present under the RegisterInfoExtra simple class name. It also changes
     * bound views through applyRegisterMode, so it must run after view binding.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        extra = intent.getParcelableExtra(RegisterInfoExtra.class.getSimpleName());
        phone = extra.phone;
        inviteCode = extra.inviteCode;
        smsCode = extra.smsCode;

        applyRegisterMode();
    }

    /**
     * The same from == 2 check in submitForm picks the pre-registration request, so the label and
     * the endpoint stay in step.
     */
    private void applyRegisterMode() {
        if (extra.from == 2) {
            topTextView.setVisibility(View.GONE);
            submitBtn.setText("提交申请");
            ttt.setText("点击\"提交申请\"表示你同意");
        }
    }

    public void showPhotoSourceDialog(CharSequence[] items) {
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the image picker and item 1 the camera, matching the order
                        // of the array built in onClickAvatar.
                        if (which == 0) {
                            PhotoUtil.pickImage(RegisterPersonalInfoActivity.this);
                        } else if (which == 1) {
                           localPhotoPath = PhotoUtil.takePhoto(RegisterPersonalInfoActivity.this);
                        }
                    }
                })
                .create().show();
    }

    @Override
    public void initView() {
        setHeaderTitle("完善资料");

        readIntentExtras();

        watchKeyboard();
    }

    private void watchKeyboard() {
        new SoftKeyboardObserver(contentView).addListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                int[] location = new int[2];
                paaEt.getLocationOnScreen(location);
                int allKeyboardHeight = keyboardHeight;
                // Space below the password field, minus a 15dp margin. Example: screen 1920, field
                // top 1400, height 100 and 15dp = 45 give 375; an 800px keyboard is larger, so the
                // scroll view moves to 800 - 375 = 425.
                int visibleBottom = ScreenUtil.getScreenHeight() - location[1] - paaEt.getHeight() - DensityUtil.dp2px(activity, 15.0F);
                if (visibleBottom < allKeyboardHeight) {
                    scrollView.scrollTo(0, keyboardHeight - visibleBottom);
                }
            }

            @Override
            public void onKeyboardHidden() {
                // Returns the scroll view to the top whenever the keyboard closes, undoing any
                // shift made while it was shown.
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void showNicknameRuleTip() {
        nicknameTipShown = true;

        final ConfirmDialog dialog = new ConfirmDialog(this.activity);
        dialog.setTitle((CharSequence) "提示");
        dialog.setMessage("昵称仅可包含中英文、数字或下划线,且长度不超过16位(中文长度为2)");

        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        dialog.show();
    }

    private void trySubmit() {
        if (validateForm()) {
            submitForm();
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first failure, returning false. For
     * example, with no gender chosen, the user sees the gender prompt even if every other field is
     * also empty.
     */
    private boolean validateForm() {
        String nick = EditTextHelper.getText(nameEt);
        String pass = EditTextHelper.getText(paaEt);

        if (StringUtil.isEmpty(gender)) {
            ToastUtil.showToast(this.activity, "请选择性别");
        } else if (StringUtil.isEmpty(nick)) {
            ToastUtil.showToast(this.activity, "请起个昵称吧");
        } else if (!StringUtil.isValidNickname(nick)) {
            if (!nicknameTipShown) {
                showNicknameRuleTip();
            } else {
                ToastUtil.showToast(this.activity, "昵称仅可包含中英文、数字或下划线,且长度不超过16位(中文长度为2)");
            }
        } else if (StringUtil.isEmpty(pass)) {
            ToastUtil.showToast(this.activity, "请设置密码");
        } else if (pass.length() < 6 || pass.length() > 20) {
            ToastUtil.showToast(this.activity, "请设置6-20位密码");
        } else if (StringUtil.isEmpty(occuId)) {
            ToastUtil.showToast(this.activity, "请选择职业系统");
        } else if (StringUtil.isEmpty(serverAvatarPath)) {
            ToastUtil.showToast(this.activity, "请上传头像");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Logs the submit event before the request is sent, whichever endpoint is used.
     */
    private void submitForm() {
        EventTracker.trackEvent(this.activity, "Submit1_Into_SubmitDone");

        if (extra.from == 2) {
            submitPreRegister();
        } else {
            submitRegister();
        }
    }

    private void submitPreRegister() {
        // Keeps only the part from the last slash onward. For "a/b/c.jpg", lastSlash is 3 and
        // "/c.jpg" is sent; a path whose only slash is at index 0 is sent unchanged.
        int lastSlash = serverAvatarPath.lastIndexOf("/");
        String path = serverAvatarPath;
        if (lastSlash > 0) {
            path = serverAvatarPath.substring(lastSlash);
        }

        final String pass = EditTextHelper.getText(paaEt);

        Map<String, String> params = new HashMap<>();
        // Prefixing with "" makes each value a String, so a null field goes out as the text null
        // instead of a null map entry.
        params.put("mobilePhone", "" + phone);
        params.put("passWord", "" + pass);
        params.put("nickName", "" + EditTextHelper.getText(nameEt));
        params.put("userOccu", "" + occuName);
        params.put("userOccuId", "" + occuId);
        params.put("userGender", "" + gender);
        params.put("userHead", "" + path);
        params.put("identPhoto", extra.certificatePath);

        String url = "http://www.app-server.example:8081/admin/register/register.do?methods=preRegister";

        OkHttpUtil.postAsync(url, params, new SimpleCallback() {

            @Override
            public void onResponse(HttpEntity entity) {
                // A ret of 1 is success and opens the success screen with the phone and password.
                // Any other value shows the server's msg and leaves the form as it was.
                if (entity.ret == 1) {
                    IntentNavigator.openPreRegisterSuccess(activity,
                            new PreRegisterSuccessExtra(phone, pass), true);

                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                // onStart and onFinish wrap the request with a loading indicator that cannot be
                // cancelled, so failure only needs to show the error.
                ToastUtil.showRequestFailed(activity);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading(activity, "提交中...", false);
            }
        });
    }

    private void submitRegister() {
        int lastSlash = serverAvatarPath.lastIndexOf("/");
        String path = serverAvatarPath;
        if (lastSlash > 0) {
            path = serverAvatarPath.substring(lastSlash);
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pass", EditTextHelper.getText(paaEt));
        params.put("nickname", EditTextHelper.getText(nameEt));
        params.put("user_occu", occuId);
        params.put("user_gender", gender);
        params.put("uhead", path);
        params.put("msm_code", smsCode);

        String url = "http://api.app-server.example/api_v2.php/Rest/User/taggetUserReg";
        // A non-empty invite code adds the ivcode parameter and replaces the endpoint. Without
        // one, the default registration URL is used.
        if (!StringUtil.isEmpty(inviteCode)) {
            params.put("ivcode", inviteCode);
            url = "http://api.app-server.example/api_v2.php/Rest/User/appRegV2";
        }

        OkHttpUtil.postAsync(url, params, new SimpleCallback() {

            @Override
            public void onResponse(HttpEntity entity) {
                if (entity.ret == 1) {
                    // On success the data field is parsed as a LoginPackage, its user is stored as
                    // logged in, the phone is saved as the account, and the app opens the main
                    // screen.
                    LoginPackage pkg = JSON.parseObject(entity.data, LoginPackage.class);

                    LoginManager.onLoginSuccess(pkg.loginUser);
                    LoginManager.saveLoginAccount(activity, phone, null);

                    AppUtil.navigateToMain(activity, true);
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showRequestFailed(activity);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading(activity, "提交中...", false);
            }
        });
    }

    @OnClick(R.id.item_my_avatar) public void onClickAvatar(View view) {
        showPhotoSourceDialog(new CharSequence[]{"本地图片","拍照"});
    }

    @OnClick(R.id.item_gender_male_click) public void onClickGenerMale(View view) {
        gender = "male";

        setGenderSelected(item_gender_male_click, true);
        setGenderSelected(item_gender_female_click, false);
    }

    /**
     * Marks the group and its direct children, so child icons and text can change with the
     * selected state; views nested deeper are left unchanged.
     */
    private void setGenderSelected(ViewGroup group, boolean selected) {
        group.setSelected(selected);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(selected);
        }
    }

    @OnClick(R.id.item_gender_female_click) public void onClickGenerFeMale(View view) {
        gender = "female";

        setGenderSelected(item_gender_male_click, false);
        setGenderSelected(item_gender_female_click, true);
    }

    @OnClick(R.id.ll_my_occu) public void onClickOccu(View view) {
        Intent intent = new Intent();
        intent.setClass(this, MeOccuInfoActivity.class);
        intent.putExtra("from", "register");
        intent.putExtra("occu_info", item_my_occu.getText().toString());
        // Request code 9 is handled in onActivityResult, which stores the chosen occupation name
        // and id. The current label is passed as occu_info.
        this.startActivityForResult(intent, 9);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Request code 4 returns the cropped local file and the server path of the avatar in
     * onActivityResult.
     */
    private void startCrop(String path) {
        Intent intent = new Intent();
        intent.setClass(this, CropAvatarActivity.class);
        intent.putExtra("image_path", path);
        intent.putExtra("is_register", true);
        intent.putExtra("phone", phone);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path if the activity is recreated while the camera app is in
        // front, so the 10002 branch can still find it.
        outState.putString("localPhotoPath", localPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        localPhotoPath = savedInstanceState.getString("localPhotoPath", localPhotoPath);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Picked or captured photos go to cropping; the cropped avatar and the chosen occupation are shown
        if (arg1 == Activity.RESULT_OK) {
            // Results that are not RESULT_OK, such as a cancelled picker or camera, are ignored,
            // so earlier selections remain.
            if (arg0 == 10001) {
                if (arg2 != null) {
                    String path = PhotoUtil.getImagePath(this, arg2);
                    if (path != null) {
                        startCrop(path);
                    }
                }
            } else if (arg0 == 10002) {
                if (!StringUtil.isEmpty(localPhotoPath)) {
                    startCrop(localPhotoPath);
                }

            } else if (arg0 == 4) {
                // Both paths are stored from the crop result; the preview updates only when the
                // local cropped path is non-empty.
                croppedPhotoPath = arg2.getStringExtra("cropped_file_path");
                serverAvatarPath = arg2.getStringExtra("image_path_on_server");
                if (!StringUtil.isEmpty(croppedPhotoPath)) {

                    item_my_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader2.displayImage(activity, croppedPhotoPath, true, true, item_my_avatar);
                }
            } else if (arg0 == 9) {        // 职业信息回调
                String name = arg2.getStringExtra("new_occu_name");
                occuName = arg2.getStringExtra("new_child_occu_name");
                occuId = arg2.getStringExtra("new_child_occu_id");
                // occuName and occuId are stored even when the parent name is empty; only the
                // visible label depends on name.
                if (!StringUtil.isEmpty(name)) {
                    item_my_occu.setText(name + " " + occuName);
                }
            }
        }
    }

    @OnClick(R.id.button_submit) public void onClickToGoGS(View view) {
        trySubmit();
    }

    @OnClick(R.id.user_protocol_txt) public void onClickShowProtocol(View view) {
        startActivity(new Intent(this, UserProtocolActivity.class));
    }

    @Override
    public void startMainIfEmpty() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_personal_info_v2;
    }
}
