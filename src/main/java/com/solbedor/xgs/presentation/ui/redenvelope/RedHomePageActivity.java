/*
 * Shows the user's red-envelope home page: counters, the avatar and its review state, and the
 * identity-verification state, and launches the related screens. Data arrives as a RedHomeInfo in
 * an event-bus callback and is rendered by showHomeInfo, which also calls updateAuthStatus and
 * showBlindDateCount. While the screen is resumed, a background thread queues a tagged count job
 * every two minutes; onStop interrupts that thread and cancels the jobs carrying the tag. When
 * avatar review has failed, or the user taps the avatar, a dialog offers camera or gallery. The
 * picked image comes back through onActivityResult and is uploaded, after which homeInfo is
 * patched and the page is drawn again.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.redbean.RedHomeInfo;
import com.solbedor.xgs.data.request.RequestCallback;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.jobs.RedHomeCountJob;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.JobQueueHelper;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import org.json.JSONObject;

public class RedHomePageActivity extends BaseActivity {

    @Bind(R.id.patchNumTV)
    TextView mPatchNumTV;
    @Bind(R.id.cwdrNumTV)
    TextView mCwdrNumTV;
    @Bind(R.id.cwdrNumView)
    FrameLayout mCwdrNumView;
    @Bind(R.id.grxxNumTV)
    TextView mGrxxNumTV;
    @Bind(R.id.grxxNumView)
    FrameLayout mGrxxNumView;
    @Bind(R.id.txshTV)
    TextView txshTV;
    @Bind(R.id.rzstatusIV)
    ImageView rzstatusIV;
    @Bind(R.id.headIV)
    ImageView headIV;
    @Bind(R.id.authTV)
    TextView authTV;
    @Bind(R.id.xxxTV)
    TextView xxxTV;
    @Bind(R.id.bottomView)
    View bottomView;
    @Bind(R.id.ckNumTV)
    TextView ckNumTv;
    @Bind(R.id.numTV)
    TextView numTV;
    /**
     * One tag is shared by every queued count job, so stopCountTask can cancel them all in a
     * single call.
     */
    String countTag = "aaa";
    /**
     * Loop flag read by the refresh thread. stopCountTask sets it, the thread sets it itself when
     * interrupted, and startCountTask clears it.
     */
    boolean stopped = false;
    boolean active = true;
    /**
     * Null until an event with code 51 delivers a payload; onAuthTV, showHomeInfo and
     * showUploadDialog return early while it is null.
     */
    RedHomeInfo homeInfo;

    AlertDialog uploadDialog;
    /**
     * File path of the pending camera capture. It is set when the camera is launched and read back
     * in onActivityResult.
     */
    String capturePath;

    @Override
    public int getLayoutId() {
        return R.layout.my_home_page_layout;
    }

    @Override
    public void initView() {

    }

    /**
     * Shared handler for the auth text, the status icon and the bottom bar; it does nothing before
     * home info has loaded.
     */
    @OnClick({R.id.authTV, R.id.rzstatusIV, R.id.bottomView})
    public void onAuthTV(View view){
        // 点击进入认证页面
        if (homeInfo == null) return;
        if(canStartAuth(view))
            startActivity(new Intent(activity, IDAuthActivity.class));
    }

    /**
     * Decides by identityChecked: 0 and 20 allow opening IDAuthActivity, and 10 shows an
     * in-progress toast. Any other value opens the face preview, but only when the tap came from
     * authTV. For example, identityChecked 30 tapped on rzstatusIV returns false and nothing
     * happens.
     */
    private boolean canStartAuth(View view) {

        if (homeInfo.identityChecked != 0) {

            if (homeInfo.identityChecked == 20) {

                return true;
            } else if (homeInfo.identityChecked == 10) {
                // 身份审核中
                ToastUtil.showToast(activity, "身份认证中");
            } else {
                if (view.getId() == R.id.authTV)
                    previewFace();
            }
            return false;
        }

        return true;
    }

    private void previewFace() {
        // The null guard here lets the preview run even when no home info is held.
        RedEnvelopeActions.shareRedEnvelope(activity, homeInfo!= null ? homeInfo.getUserFace() : null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume so the counts refresh while the page is visible; stopCountTask
        // in onStop is its pair.
        startCountTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCountTask();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }

    /**
     * 主页信息更新或身份认证已提交
     */
    public void onEventMainThread(BusEvent busEvent) {
        // Code 51 replaces homeInfo wholesale with the payload, which must be a RedHomeInfo or the
        // cast throws.
        if (busEvent.code == 51) {
            homeInfo = (RedHomeInfo) busEvent.payload;
            showHomeInfo();
        }
        // Code 52 marks identity as under review locally, without waiting for fresh data, and
        // refreshes only the auth widgets.
        if(busEvent.code == 52 && homeInfo != null) {
            homeInfo.identityChecked = 10;
            updateAuthStatus();
        }
    }

    /**
     * Synchronized with startCountTask, so a stop and a start cannot interleave on refreshThread.
     * Setting stopped ends the loop at its next check, the interrupt cuts the two-minute sleep
     * short, and cancelling by tag drops queued jobs that have not run yet.
     */
    private synchronized void stopCountTask() {
        stopped = true;
        if (refreshThread != null && refreshThread.isAlive())
            refreshThread.interrupt();
        JobQueueHelper.cancelJobsByTag(countTag);
    }

    private synchronized void startCountTask() {
        stopped = false;
        // Each call creates a new thread. The first job is queued immediately, then one more every
        // 120000 ms until the thread is stopped or interrupted.
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        JobQueueHelper.addJob(new RedHomeCountJob(countTag));
                        Thread.sleep(120000); // 2分钟执行一次
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the loop at once instead of waiting
                        // for the next check.
                        stopped = true;
                        break;
                    }
                }
            }
        });

        refreshThread.start();
    }

    Thread refreshThread;

    final void showHomeInfo() {
        if (homeInfo == null) return;
        bottomView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the badge's space in the layout, while the info badge below uses GONE
        // and collapses its space.
        if (homeInfo.bldateMeNum > 0) {
            mCwdrNumView.setVisibility(View.VISIBLE);
            mCwdrNumTV.setText(homeInfo.bldateMeNum + "");
        } else {
            mCwdrNumView.setVisibility(View.INVISIBLE);
        }

        if (homeInfo.infoNum > 0) {
            mGrxxNumView.setVisibility(View.VISIBLE);
            mGrxxNumTV.setText(homeInfo.infoNum + "");
        } else {
            mGrxxNumView.setVisibility(View.GONE);
        }

        mPatchNumTV.setText(homeInfo.peatchNum + "");

        // 头像
        ImageLoader2.displayThumbnail(activity, homeInfo.userFace, headIV);

        // 头像审核中
        if (homeInfo.faceChecked == 0) {
            // faceChecked 10 shows the under-review label; 0, 20 and any other value hide it.
            txshTV.setVisibility(View.GONE);
        } else if (homeInfo.faceChecked == 10) {
            txshTV.setText("头像审核中");
            txshTV.setVisibility(View.VISIBLE);
        } else txshTV.setVisibility(View.GONE);

        // 头像审核失败
        if (homeInfo.faceChecked == 20) {
            // Value 20 opens a non-cancelable upload dialog, so the user must pick a new photo or
            // leave through the dialog's back button.
            showUploadDialog(false);
        }

        updateAuthStatus();
        showBlindDateCount();

    }

    @OnClick(R.id.headIV)
    public void onHead() {
        showUploadDialog(true);
    }

    private void showBlindDateCount() {
        ckNumTv.setText(homeInfo.bldateNum + "");
    }

    /**
     * 认证状态切换
     */
    private void updateAuthStatus() {
        // 更新状态描述
        xxxTV.setText("通过认证,机会可 ");
        // The default texts are reset on every call, so moving from the share state back to
        // another state does not keep the +3 text.
        numTV.setText("+5");
        rzstatusIV.setVisibility(View.VISIBLE);
        // Branches on identityChecked: 0 and 20 both show 马上认证 but with different icons, and 10
        // shows the in-progress text. Any other value switches the row to the share offer.
        if (homeInfo.identityChecked == 0) {
            // 马上认证
            authTV.setText("马上认证");
            rzstatusIV.setImageResource(R.drawable.me_attest_1);
        } else if (homeInfo.identityChecked == 10) {
            // 身份认证中
            authTV.setText("身份认证中");
            rzstatusIV.setImageResource(R.drawable.me_attest_2);
        } else if (homeInfo.identityChecked == 20) {
            // 认证失败
            authTV.setText("马上认证");
            rzstatusIV.setImageResource(R.drawable.me_attest_3);
        } else {
            // 马上分享
            authTV.setText("马上分享");
            xxxTV.setText("分享到微信,当天机会可 ");
            numTV.setText("+3");
            rzstatusIV.setImageResource(R.drawable.me_attest_4);
        }

    }

    @OnClick(R.id.cwdr)
    public void cwdr() {
        // Hides the badge at once; it reappears only when a later showHomeInfo sees bldateMeNum
        // above 0.
        mCwdrNumView.setVisibility(View.INVISIBLE);
        startActivity(new Intent(activity, RedOpenMeActivity.class));
    }

    @OnClick(R.id.wcdr)
    public void wcdr() {
        startActivity(new Intent(activity, RedMeOpenActivity.class));
    }

    /**
     * 编辑资料
     */
    @OnClick(R.id.bjgrxx)
    public void bjgrxx() {
        startActivity(new Intent(activity, RedEditInfoActivity.class));
    }

    /**
     * 排行榜
     */
    @OnClick(R.id.thphb)
    public void thphb() {
        Intent intent = new Intent(activity, XGSWebViewActivity.class);
        intent.putExtra("url", "http://app.sample.example/wap_v2.php/Business/BlindDateWap/peatchBoard");
        startActivity(intent);
    }

    /**
     * 如何获取
     */
    @OnClick(R.id.rhtsml)
    public void rhtsml() {
        Intent intent = new Intent(activity, XGSWebViewActivity.class);
        intent.putExtra("url", "http://app.sample.example/wap_v2.php/Business/BlindDateWap/howToGetPeatch");
        startActivity(intent);
    }

    /**
     * 弹出审核失败
     */
    private synchronized void showUploadDialog(boolean dismissable) {
        // Returns early when there is nothing to show or a dialog is already on screen. This way
        // repeated avatar taps, or repeated refreshes with faceChecked 20, never stack dialogs.
        if (homeInfo == null) return;
        if (uploadDialog != null && uploadDialog.isShowing()) return;

        View view = LayoutInflater.from(activity).inflate(R.layout.red_uploadtx_dialog, null);
        uploadDialog = new AlertDialog.Builder(activity, R.style.cardDialog).create();
        // dismissable is true when the user tapped the avatar and false when the review failed.
        uploadDialog.setCancelable(dismissable);
        uploadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        uploadDialog.show();
        // setContentView comes after show(), once the dialog window exists, and replaces the
        // dialog's default content with the inflated layout.
        uploadDialog.setContentView(view);
        View pzTV = view.findViewById(R.id.pzTV);
        View xcTV = view.findViewById(R.id.xcTV);
        View backTV = view.findViewById(R.id.backTV);
        // This headIV is the dialog's own image view and shadows the bound field of the same name.
        ImageView headIV = (ImageView) view.findViewById(R.id.headIV);

        // 用户头像
        ImageLoader2.displayThumbnail(activity, homeInfo.userFace, headIV);

        // The camera path is stored before the result returns, so onActivityResult can upload the
        // same file.
        pzTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照
                capturePath = PhotoUtil.takePhoto(activity);
            }


        });
        xcTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相册
                PhotoUtil.pickImage(activity);
            }
        });
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the red-envelope section and navigates to main, rather than only
                // closing the dialog.
                uploadDialog.dismiss();
                ToastUtil.showToast(activity, "退出红包");
                AppUtil.navigateToMain(activity, true);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity still knows where the camera wrote the photo.
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path only when none is set yet, so a value already set in this instance is
        // kept.
        if (capturePath == null) capturePath = savedInstanceState.getString("capturePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return;
        // 相册选图
        if (requestCode == 10001) {
            // The path is resolved from the returned intent; an empty path means there is nothing
            // to upload.
            final String imgPath = PhotoUtil.getImagePath(activity, data);
            if (StringUtil.isEmpty(imgPath)) return;
            uploadImage(imgPath);
        }
        // 拍照
        if (requestCode == 10002) {


            // capturePath is kept in instance state, so it survives recreation while the camera
            // is open.
            if (!StringUtil.isEmpty(capturePath))
                uploadImage(capturePath);
        }
    }

    /**
     * 上传头像
     */
    private void uploadImage(String imgPath) {
        // The loading indicator spans from onStart to onFinish, whether the request succeeds or
        // fails.
        RedEnvelopeActions.uploadAvatar(imgPath, new RequestCallback() {
            @Override
            public void onStart() {
                showDefaultLoading();
            }

            @Override
            public void onSuccess(HttpEntity json) {
                // ret 1 means the server accepted the upload; data is a JSON string whose image
                // field holds the new avatar. For example, data {"image":"a.jpg"} sets userFace to
                // a.jpg and faceChecked to 10, so showHomeInfo shows the review label and the
                // dialog closes. A parse error skips the update and leaves the dialog open.
                if (json.ret == 1) {
                    try {
                        JSONObject obj = new JSONObject(json.data);
                        homeInfo.faceChecked = 10; // 头像审核中
                        homeInfo.userFace = obj.getString("image");
                        showHomeInfo();
                        // 退出
                        dismissUploadDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other ret value shows the server's message instead.
                    ToastUtil.showToast(activity, json.msg);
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
        });
    }

    final void dismissUploadDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (uploadDialog != null && uploadDialog.isShowing()) uploadDialog.dismiss();
    }

    /**
     * 退出红包
     */
    @OnClick(R.id.backView)
    public void onBack() {
        // Closes only this screen, unlike the dialog's back button, which navigates to main.
        finish();
    }
}
