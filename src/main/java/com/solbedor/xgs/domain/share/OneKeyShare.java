/*
 * Builds and runs a share dialog that offers WeChat friends, WeChat Moments, QQ and Weibo. The
 * constructor fixes the platform keys and hides Weibo by default; setHiddenPlatforms or
 * setPlatforms can change the hidden set before show. show inflates the layout, binds the four
 * views, maps each view to its key by position, hides the listed ones and wires the clicks. A
 * click shares the P from ShareBuilder through ShareHelper, tells the callback and closes the
 * dialog.
 */
package com.solbedor.xgs.domain.share;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKeyShare {
    /**
     * Told after this dialog started a share.
     */
    public ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    private AlertDialog dialog;
    /**
     * Filled by ButterKnife in the listed id order, which must match platformKeys because index i
     * of both is taken as the same platform.
     */
    @Bind({R.id.wxView, R.id.wxMomentsView, R.id.qqView, R.id.sinaView}) List<View> platformViews;

    /**
     * Keys whose views are set GONE on show. Each key must be one of platformKeys, because its
     * view is looked up in platformViewMap.
     */
    private List<String> hiddenPlatforms;
    private List<String> platformKeys;
    /**
     * Maps each key to its view and is refilled from platformViews on every show.
     */
    private Map<String, View> platformViewMap;
    private P params;

    private Activity activity;

    /**
     * Package-private, so code outside this package makes the dialog through ShareBuilder.build.
     */
    OneKeyShare(Activity context, P shareParams){
        attach(context);
        params = shareParams;
    }

    /**
     * The key order here is the index order that bindViews and share(int) rely on.
     */
    private void initPlatforms(){
        this.platformViewMap = new HashMap<>();
        this.platformKeys = new ArrayList<>();
        platformKeys.add("WX");
        platformKeys.add("WXMOMENTS");
        platformKeys.add("QQ");
        platformKeys.add("WEIBO");
        //默认隐藏微博
        this.hiddenPlatforms = new ArrayList<>();
        hiddenPlatforms.add("WEIBO");
    }

    /**
     * 设置需要隐藏的分享平台，替换默认的隐藏列表
     * @param platforms 平台标识：WX、WXMOMENTS、QQ、WEIBO
     */
    public void setHiddenPlatforms(String... platforms){
        // A null or empty call keeps the current hidden list rather than clearing it.
        if (platforms != null && platforms.length > 0){
            this.hiddenPlatforms = new ArrayList<>();
            for (String platform: platforms){
                hiddenPlatforms.add(platform);
            }
        }
    }

    /**
     * Offers only the given platforms (WX, WXMOMENTS, QQ, WEIBO) and hides the others.
     */
    public void setPlatforms(String... platforms){
        // Starts with every key hidden and then unhides the given ones. Example:
        // setPlatforms("WX","QQ") leaves WXMOMENTS and WEIBO hidden; a null or empty call hides
        // all four, and unknown keys change nothing.
        this.hiddenPlatforms = new ArrayList<>(platformKeys);
        if (platforms != null){
            hiddenPlatforms.removeAll(Arrays.asList(platforms));
        }
    }

    /**
     * Opens the share dialog; same as show().
     */
    public void share(){
        show();
    }

    private void attach(Activity context){
        activity = context;
        initPlatforms();
    }

    /**
     * Each call makes a new dialog and shows it before its window is sized and its content is
     * replaced with the share layout.
     */
    public void show(){
        dialog = new AlertDialog.Builder(activity,R.style.cardDialog).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.share_dialog_layout, null,false);
        bindViews(view);
        // -1 is MATCH_PARENT, so the dialog spans the full width.
        dialogWindow.setLayout(-1 , WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view);
        ButterKnife.bind(OneKeyShare.this,view);
        dialog.show();
    }

    private void bindViews(View view){
        ButterKnife.bind(this,view);
        //遍历获得views
        for (int i = 0 ;i < platformViews.size();i++){
            View v = platformViews.get(i);
            platformViewMap.put(platformKeys.get(i),v);
        }
        //判断是否隐藏
        if (hiddenPlatforms != null){
            for (String key: hiddenPlatforms) {
                platformViewMap.get(key).setVisibility(View.GONE);
            }
        }
        //设置点击事件
        setClickListeners();
    }

    private void setClickListeners(){
        ButterKnife.apply(platformViews, new ButterKnife.Action<View>() {
            @Override
            public void apply(View view, final int position) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs as soon as the share has started, not when the
                        // platform reports success, and then the dialog closes.
                        share(position);
                        if (callback != null) {
                            callback.onShared();
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    private void share(int i) {
        // position is the index into platformViews and maps to a key through the shared order; WX
        // and WXMOMENTS differ only in the toCircle flag.
        switch (platformKeys.get(i)){
            case "WX" :
                ShareHelper.shareToWx(activity, false,params.url,params.imageUrl,params.imageType,params.title,params.description);
                break;
            case "WXMOMENTS" :
                ShareHelper.shareToWx(activity, true,params.url,params.imageUrl,params.imageType,params.title,params.description);
                break;
            case "QQ" :
                ShareHelper.shareToQq(activity, params.url,params.imageUrl,params.imageType,params.title,params.description);
                break;
            case "WEIBO" :
                ShareHelper.shareToWeibo(activity, params.url,params.imageUrl,params.imageType,params.title,params.description);
                break;
        }
    }

    /**
     * Clearing the field makes later calls do nothing until show creates a new dialog.
     */
    final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Share fields filled by ShareBuilder and read by share(int). imageType defaults to URL, so
     * imageUrl is treated as a web address unless the type is changed.
     */
    public static class P {
        public int shareType = 1;
        public String url;
        public String imageUrl;
        public ImageType imageType = ImageType.URL;
        public String title;
        public String description;

        public enum ImageType {
            URL,//图片url地址
            DRAWABLE,//传入图片资源id
            SDCARD//传入图片sd卡中路径//未实现
        }
    }

}
