/*
 * Collects a nickname and an occupation for a new account, starting from values passed in by the
 * launching intent. setupViews reads the nickname, avatar URL, open id and union id, and initView
 * shows the avatar and prefills the nickname. The occupation is picked in MeOccuInfoActivity,
 * whose result sets childOccuId. onNextBtn validates the input locally, then
 * checkNicknameAvailable asks the server; on ret 1 it opens WXBindPhoneActivity with the nickname,
 * occupation id and both ids, and otherwise it shows the server message.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.ui.MeOccuInfoActivity;
import com.solbedor.xgs.presentation.ui.WXBindPhoneActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.EditTextHelper;

import java.util.HashMap;
import java.util.Map;

public class WXLoginActivity extends BaseActivity {
    @Bind(R.id.nameET) EditText nameTV;
    @Bind(R.id.headIV) RoundedImageView headIV;
    @Bind(R.id.occTV) TextView occTV;

    String nickname;
    String headImgUrl;
    String openId;
    String unionId;
    private boolean nicknameTipShown;
    /**
     * Stays null until MeOccuInfoActivity returns an id; onNextBtn refuses to continue while it is
     * null.
     */
    String childOccuId;

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setHeaderTitle("微信登陆");
        setBackButton();
        // headImgUrl and nickname are filled in setupViews, so they hold values here only if
        // setupViews has already run.
        ImageLoader2.displayThumbnail(activity, headImgUrl, headIV);
        nameTV.setText(nickname);
    }

    private void checkNicknameAvailable() {
        Map<String, Object> params = new HashMap<>();
        // The nickname is read from the field when the request is sent and read again in
        // onSuccess, so an edit made while the request is in flight is the value passed on.
        params.put("nickname", EditTextHelper.getText(nameTV));

        OkHttpUtil.postAsync("http://backend.example/api_v2.php/Rest/User/checkNickname", params, new SimpleCallback() {

            @Override
            public void onSuccess(HttpEntity data) {
                // ret 1 means the nickname was accepted. This screen is not finished, so it stays
                // underneath WXBindPhoneActivity.
                if (data.ret == 1) {
                    Intent intent = new Intent(activity, WXBindPhoneActivity.class);
                    intent.putExtra("isOldUser", false);
                    intent.putExtra("nickname", EditTextHelper.getText(nameTV));
                    intent.putExtra("new_chile_occ_id", childOccuId);
                    intent.putExtra("openId", openId);
                    intent.putExtra("unionId", unionId);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(activity, data.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showDefaultLoading();
            }
        });
    }

    private void showNicknameTip() {
        nicknameTipShown = true;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle((CharSequence) "提示");
        dialog.setMessage("昵称仅可包含中英文、数字或下划线,且长度不超过16位(中文长度为2)");

        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @OnClick(R.id.nextBtn)
    public void onNextBtn() {
        // The checks run in order and stop at the first failure: empty name, invalid nickname,
        // then missing occupation; the server is asked only when all three pass. For example, an
        // invalid name shows the rule dialog on the first tap and a toast on every tap after that,
        // because showNicknameTip sets nicknameTipShown.
        if (EditTextHelper.isEmpty(nameTV)) {
            ToastUtil.showToast(activity, "请输入昵称");
        } else if (!StringUtil.isValidNickname(EditTextHelper.getText(nameTV))) {
            if (!nicknameTipShown) {
                showNicknameTip();
            } else {
                ToastUtil.showToast(activity, "昵称仅可包含中英文、数字或下划线,且长度不超过16位(中文长度为2)");
            }
        }  else if(childOccuId==null){
            ToastUtil.showToast(activity, "请选择职业");
        } else {
            checkNicknameAvailable();
        }
    }

    @OnClick(R.id.occView)
    public void onClickOccu(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MeOccuInfoActivity.class);
        intent.putExtra("from", "register");
        intent.putExtra("occu_info", occTV.getText().toString());
        // Request code 9 is the value onActivityResult checks to recognise the occupation result.
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for code 9 that carries data is taken, whatever resultCode says. childOccuId
        // is overwritten even when its extra is missing, which sets it back to null and makes
        // onNextBtn ask for an occupation again.
        if (requestCode == 9 && data != null) {
            String occ = data.getStringExtra("new_occu_name");
            String child = data.getStringExtra("new_child_occu_name");
            childOccuId = data.getStringExtra("new_child_occu_id");
            // The label changes only when an occupation name came back, so an empty result keeps
            // the previous text.
            if (!StringUtil.isEmpty(occ)) {
                occTV.setText(occ + " " + child);
            }
        }
    }

    @Override
    public void setupViews() {
        // These keys are open_id and union_id, while the intent built in checkNicknameAvailable
        // uses openId and unionId.
        nickname = getIntent().getStringExtra("nickname");
        headImgUrl = getIntent().getStringExtra("headImgUrl");
        openId = getIntent().getStringExtra("open_id");
        unionId = getIntent().getStringExtra("union_id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.wx_login_layout;
    }
}
