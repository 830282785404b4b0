/*
 * Runs a settings screen: on creation it shows the app version, sets the sound and vibrate
 * switches from stored preferences, starts an update check that fills the new-version label, hides
 * the review row when no activity handles the market intent, and computes the cache size on a
 * worker thread. Click handlers, reached through the ViewBinder listeners, open other screens, log
 * out, toggle and save the two message settings, or confirm and run a cache clear. Static nested
 * listener and Runnable classes keep the activity reference and call back into its fields and
 * clearCache. Background work posts its label changes back through runOnUiThread.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.domain.manager.UpdateManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.friend.PrivacyActivity;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.CacheUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

public class SettingActivity extends BaseActivity {
    /**
     * Mirrors the SET_MSG_SOUND preference: "0" means off, any other value means on. initViews
     * replaces the "1" default, and the click handler flips it.
     */
    private String soundSetting = "1";
    private String vibrateSetting = "1";

    @Bind(R.id.item_version)
    TextView item_version;//版本号
    @Bind(R.id.item_new_version)
    TextView item_new_version;//是否有新版本
    @Bind(R.id.msg_sound_switch)
    SwitchCompat msgSoundBtn;
    @Bind(R.id.msg_vibrate_switch)
    SwitchCompat msgVibrateBtn;
    @Bind(R.id.cacheSizeTV)
    TextView cacheSizeTV;
    @Bind(R.id.ll_review)
    View review;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads the bound view fields, so those fields must already be set when it runs.
        initViews();

        // Starts a worker thread. Until its result is posted, the label keeps whatever text it
        // already has.
        loadCacheSize();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }


    private void initViews() {
        // If the package info is missing, the version label stays unchanged and the exception is
        // only printed.
        try {
            item_version.setText(getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any stored value other than "0", including null, checks the switch, so a setting that
        // was never saved shows as on.
        soundSetting = AppUtil.getPreference(this, "SET_MSG_SOUND");
        if ("0".equals(soundSetting)) {
            msgSoundBtn.setChecked(false);
        } else {
            msgSoundBtn.setChecked(true);
        }

        vibrateSetting = AppUtil.getPreference(this, "SET_MSG_VIBRATE");
        if ("0".equals(vibrateSetting)) {
            msgVibrateBtn.setChecked(false);
        } else {
            msgVibrateBtn.setChecked(true);
        }

        //检查是否有新版本
        UpdateManager.getInstance(activity).checkUpdate(new InitialUpdateCheckListener(this));


        // Hides the review row when no installed activity resolves the market intent, so
        // onClickReview cannot be tapped in that case.
        MarketIntentHelper marketIntentHelper = new MarketIntentHelper(this);
        Intent intent = marketIntentHelper.marketIntent(this);
        if (intent.resolveActivity(getPackageManager()) == null) {
            review.setVisibility(View.GONE);
        }
    }

    private String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(
                getPackageName(), 0);
        return packageInfo.versionName;
    }

    @OnClick(R.id.button_exit)
    public void onClickExit(View v) {
        // Logs out and asks AppContext to finish this activity, then opens VisitorLoginActivity
        // and finishes. The finish override also reapplies the push notification settings.
        LoginManager.logout(activity);
        AppContext.getInstance().finishActivity(this);

        Intent intent = new Intent();
        intent.setClass(this, VisitorLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.ll_advice)
    public void onClickAdvice(View v) {
        // Opens a chat with a fixed contact whose id, display name and avatar are constants. The
        // trailing false is passed straight to IntentNavigator.openChat.
        IntentNavigator.openChat(this, new ChatExtra(1, "249", "客服专员", "http://app.example/data/userface/249/45cd0ac4-9d32-51aa-a30f-88751f164571_s.jpg"), false);
    }

    @OnClick(R.id.ll_privacy)
    public void onClickPrivacy(View v) {
        Intent intent = new Intent();
        intent.setClass(this, PrivacyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_modify_pass)
    public void onClickModifyPass(View v) {
        Intent intent = new Intent();
        intent.setClass(this, EditPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the check in initViews, this one leaves the label alone and can show the update
     * dialog instead.
     */
    @OnClick(R.id.ll_check_update)
    public void onClickCheckUpdate(View v) {
        //检查是否有新版本
        UpdateManager.getInstance(activity).checkUpdate(new ManualUpdateCheckListener(this));
    }

    @OnClick(R.id.ll_version_info)
    public void onClickMsgSetting(View v) {
        Intent intent = new Intent();
        intent.setClass(this, VersionActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.msg_sound_switch)
    public void onClickMsgSoundSwitch(View v) {
        // The new state comes from soundSetting, not from the switch. The switch has already
        // toggled itself on the tap, and setChecked forces it to match the saved value. Example:
        // stored "0" gives checked true and saves "1".
        if (!"0".equals(soundSetting)) {
            msgSoundBtn.setChecked(false);
            soundSetting = "0";
            AppUtil.savePreference(this, "SET_MSG_SOUND", "0");
        } else {
            msgSoundBtn.setChecked(true);
            soundSetting = "1";
            AppUtil.savePreference(this, "SET_MSG_SOUND", "1");
        }

        // Runs after the save, so initPushNotification sees the updated preference.
        AppUtil.initPushNotification();
    }

    @OnClick(R.id.msg_vibrate_switch)
    public void onClickMsgVibrateSwitch(View v) {
        // Uses the same flip-and-save scheme as the sound switch, with the SET_MSG_VIBRATE key and
        // vibrateSetting.
        if (!"0".equals(vibrateSetting)) {
            msgVibrateBtn.setChecked(false);
            vibrateSetting = "0";
            AppUtil.savePreference(this, "SET_MSG_VIBRATE", "0");
        } else {
            msgVibrateBtn.setChecked(true);
            vibrateSetting = "1";
            AppUtil.savePreference(this, "SET_MSG_VIBRATE", "1");
        }

        AppUtil.initPushNotification();
    }

    @OnClick(R.id.ll_review)
    public void onClickReview(View v) {
        // Starts the market intent only when hasMarketApp returns false and some activity resolves
        // the intent, with FLAG_ACTIVITY_NEW_TASK set first. In every other case the tap does
        // nothing.
        MarketIntentHelper marketIntentHelper = new MarketIntentHelper(this);
        Intent intent = marketIntentHelper.marketIntent(this);
        if (!marketIntentHelper.hasMarketApp(this, intent)) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.account_set)
    public void onClickAccountSet() {
        startActivity(new Intent(activity, AccountSetActivity.class));
    }

    @OnClick(R.id.cacheLL)
    public void onClickCacheView() {
        // No dialog is shown while the label still holds the fetching text or reads 0kb, the text
        // CacheClearer writes after a clear.
        if ("正在获取...".equals(cacheSizeTV.getText()) || "0kb".equals(cacheSizeTV.getText())) {
            return;
        }

        showClearCacheDialog();
    }

    private void loadCacheSize() {
        // Keeps the size computation off the main thread. CacheSizeLoader posts only the formatted
        // text back.
        new Thread(new CacheSizeLoader(this)).start();
    }

    private void showClearCacheDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("确定要清除缓存(图片,下载,错误信息,网页内容等)吗?");
        // Confirming calls clearCache. The negative button gets no listener here.
        dialog.setPositiveButton("确定", new ClearCacheConfirmListener(this));
        dialog.setNegativeButton("取消");
        dialog.show();
    }

    final void clearCache() {
        // The loading indicator is shown before the worker starts; CacheClearer dismisses it after
        // clearing.
        showLoading(activity, "正在清除缓存...", false);

        new Thread(new CacheClearer(this)).start();
    }

    @Override
    public void startMainIfEmpty() {
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("设置");
    }

    @Override
    public void finish() {
        // initPushNotification runs after every finish, including the one in onClickExit, so the
        // current preferences are applied on leaving.
        super.finish();
        AppUtil.initPushNotification();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    static class InitialUpdateCheckListener implements UpdateManager.OnUpdateCheckedListener {
        final SettingActivity settingActivity;

        InitialUpdateCheckListener(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
        }

        @Override
        public void onUpdateChecked(boolean hasUpdate) {
            // On a network error the label stays as it is. Otherwise it shows either the update's
            // version name from UpdateManager or the up-to-date text.
            if (!NetworkUtil.isNetworkError(settingActivity)) {
                if (hasUpdate) {
                    settingActivity.item_new_version.setText("有新版本:" + UpdateManager.getInstance(settingActivity.activity).getVersionName());
                } else {
                    settingActivity.item_new_version.setText("已是最新版本");
                }
            }
        }
    }

    static class ManualUpdateCheckListener implements UpdateManager.OnUpdateCheckedListener {
        final SettingActivity settingActivity;

        ManualUpdateCheckListener(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
        }

        @Override
        public void onUpdateChecked(boolean hasUpdate) {
            // The dialog appears only when an update exists and there is no network error. In all
            // other cases the manual check gives no visible result.
            if (hasUpdate && !NetworkUtil.isNetworkError(settingActivity)) {
                UpdateManager.getInstance(settingActivity.activity).showUpdateDialog(settingActivity.activity);
            }
        }
    }

    static class CacheSizeLoader implements Runnable {
        final SettingActivity settingActivity;

        CacheSizeLoader(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
        }

        @Override
        public void run() {
            // Runs on the worker thread. Only the formatted string goes to the UI thread, because
            // Android views must be changed on the main thread.
            String cacheSize = CacheUtil.formatSize(CacheUtil.getCacheSize(settingActivity.activity));
            settingActivity.runOnUiThread(new CacheSizeLabelSetter(this,cacheSize));
        }

        static class CacheSizeLabelSetter implements Runnable {
            /**
             * Holds the outer task only to reach its activity's cacheSizeTV.
             */
            final CacheSizeLoader task;
            final String cacheSize;

            CacheSizeLabelSetter(CacheSizeLoader task, String cacheSize) {
                this.task = task;
                this.cacheSize = cacheSize;
            }

            @Override
            public void run() {
                task.settingActivity.cacheSizeTV.setText(cacheSize);
            }
        }
    }

    static class ClearCacheConfirmListener implements View.OnClickListener {
        final SettingActivity settingActivity;

        ClearCacheConfirmListener(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
        }

        @Override
        public void onClick(View v) {
            settingActivity.clearCache();
        }
    }

    static class CacheClearer implements Runnable {
        final SettingActivity settingActivity;

        CacheClearer(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
        }

        @Override
        public void run() {
            // Steps run in order: clear, dismiss the loading indicator, then post the 0kb label to
            // the UI thread. onClickCacheView checks for that 0kb text to skip further clears.
            CacheUtil.clearAllCache(settingActivity.activity);
            settingActivity.dismissLoading();

            settingActivity.runOnUiThread(new ClearedCacheLabelSetter(this));
        }

        static class ClearedCacheLabelSetter implements Runnable {
            /**
             * Holds the outer task only to reach its activity's cacheSizeTV.
             */
            final CacheClearer task;

            ClearedCacheLabelSetter(CacheClearer task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.settingActivity.cacheSizeTV.setText("0kb");
            }
        }
    }
}
