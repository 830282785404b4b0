/*
 * Hosts a BridgeWebView that shows the page named by the "url" intent extra, with an optional
 * like-and-reply bar for a FigureUser. initView attaches the header title, progress bar and error
 * view to the web view. initUrl then adds query parameters to the URL and copies stored HTTP
 * cookies into the WebView cookie store, and loadUrl opens the page. Bus events reload the page,
 * or build, open or remove a popup menu in the header; popupMenu holds that menu and is null when
 * none is set. Successful like and reply posts push a JSON record into the page via sendToWeb, and
 * onDestroy tears down the web view and wipes all WebView cookies.
 */
package com.solbedor.xgs.presentation.module.hybird;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.FigureUser;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.PersistentHttpCookieStore;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ClipboardUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.StatusBarTint;

import org.json.JSONException;
import org.json.JSONStringer;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内置Web容器Activity
 */
public class XGSWebViewActivity extends BaseActivity {

    /**
     * setupViews makes this bar visible only when the intent carries a FigureUser.
     */
    @Bind(R.id.bottomView)
    View bottomView;
    @Bind(R.id.bridgeWebView)
    BridgeWebView bridgeWebView;
    @Bind(R.id.errorPageView)
    View errorPageView;
    @Bind(R.id.pb)
    ProgressBar pb;
    /**
     * Set by initUrl from the intent and extended with query parameters; loadUrl reads it.
     */
    private String url;


    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }


    /**
     * Must run before the first loadUrl so that progress, title and error display are attached to
     * the web view for the first page.
     */
    private void initWebView() {
        final TextView titleView = mHeaderLayout.titleView;
        titleView.setText("");
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while its view is selected.
        titleView.setSelected(true);

        bridgeWebView.setProgressBar(pb);
        bridgeWebView.setTitleView(titleView);
        bridgeWebView.setErrorPagerView(errorPageView);
        bridgeWebView.setDefaultHandler(new HybridBridge(activity));
    }


    /**
     * 同步Webview中Cookie
     */
    public void syncCookies(Context context) {
        // CookieSyncManager must be created before getInstance and sync are called on it.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        PersistentHttpCookieStore persistentHttpCookieStore = new PersistentHttpCookieStore(context);
        List<HttpCookie> cookies = persistentHttpCookieStore.getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (HttpCookie cookie : cookies) {
                cookieManager.setCookie("http://mobile.site.example", cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain());
                CookieManager.getInstance().setAcceptCookie(true);
            }
        }
        // Flushes the written cookies so the page load that follows sees them.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void setupListeners() {
        // Registers this activity so that onEventMainThread receives bus events.
        EventBusHelper.register(this);
    }


    /**
     * Branches on event.code and ignores codes it does not know. For the menu codes the payload is
     * cast without a check, so it must be a List of MenuItem2; a wrong element type only fails
     * later, inside buildRightMenu.
     */
    public void onEventMainThread(BusEvent event) {
        // reload the page
        if (event.code == 28) {
            bridgeWebView.reload();
        }
        // set up the right menu
        if (event.code == 29) {
            showRightMenu((List<MenuItem2>) event.payload);
        }
        // set up the right menu and open it
        if (event.code == 40) {
            showRightMenu((List<MenuItem2>) event.payload);
            // showRightMenu has just assigned a new popupMenu, so this opens the fresh menu at
            // once.
            if (popupMenu != null) {
                popupMenu.show();
            }
        }
        // remove the right menu
        if (event.code == 30) {
            dismissRightMenu();
        }

    }


    //清掉Cookie
    private void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    @Override
    public void onBackPressed() {
        // Back walks the web history first; the activity closes only when there is no page to go
        // back to.
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops and clears the web view, detaches it from its parent, then destroys it. destroy
        // comes last because the WebView must not be used after it.
        clearWebView();
        ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
        bridgeWebView.removeAllViews();
        bridgeWebView.destroy();
        // The cookies are wiped after the view is gone, so the next visit starts from the cookies
        // that initUrl syncs again.
        clearCookies(activity);
        super.onDestroy();
    }


    private void loadUrl() {
        bridgeWebView.loadUrl(url);
    }

    /**
     * Reads the "url" extra; if it is missing or empty, it shows a toast, finishes and returns
     * without syncing cookies. For site URLs it appends parameters: "p?a=1" becomes
     * "p?a=1&softVersion=V&deviceType=android", and "p" becomes
     * "p?softVersion=V&deviceType=android".
     */
    private void initUrl() {
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(activity, "抱歉,链接已失效!");
            finish();
            return;
        }
        if (url.contains("mobile.site.example")) {
            // A URL containing "?noCache=1" also gets a random value from 0 to 999, such as
            // "&random=417", so repeated loads use different URLs.
            if (url.contains("?noCache=1")) {
                url = url + "&random=" + (int) (Math.random() * 1000);
            }
            // The separator depends on whether a query string already exists. deviceType always
            // uses '&' because by that point a query string is present.
            if (url.contains("?")) {
                url = url + "&softVersion=" + ScreenUtil.getSoftVersion();
            } else {
                url = url + "?softVersion=" + ScreenUtil.getSoftVersion();
            }
            url = url + "&deviceType=android";

        }
        syncCookies(activity);

    }


    @Override
    public void setupViews() {
        // Reads the optional FigureUser. When it is present, the bottom bar and a header share
        // button appear; otherwise figureUser stays null. onNewIntent also calls this method for
        // the new intent.
        figureUser = (FigureUser) getIntent().getSerializableExtra("figureUser");
        if (figureUser != null) {
            bottomView.setVisibility(View.VISIBLE);
            mHeaderLayout.setRightButton("分享", new ClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.shareUser(getApplicationContext(), figureUser);
                }
            });
        }

    }

    /**
     * Set only by setupViews; onLike and onSend send its id to the server.
     */
    FigureUser figureUser;
    @OnClick(R.id.likeBtn)
    public void onLike(final View view) {
        // The tag "1" marks a like already made on this screen. It is set only after the server
        // replies ret == 1.
        if("1".equals(view.getTag())){
            ToastUtil.showToast(activity, "已经点过赞了");
        }else{
            Map<String, String> params = new HashMap<>();
            params.put("to_business_id", "" + figureUser.getId());
            OkHttpUtil.postAsync("http://mobile.site.example/wap_v2.php/Business/Find/likeBusiness", params, new SimpleCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) {
                    // ret == 1 means success; any other value shows the server's msg as a toast.
                    if(httpEntity.ret == 1){
                        view.setTag("1");
                        ToastUtil.showToast(activity, "点赞成功");
                        // Builds an object like {"user_id":..., "user_head":..., "nickname":...,
                        // "type":"businessLike"} and passes it to the page through sendToWeb.
                        JSONStringer stringer = new JSONStringer();
                        try {
                            stringer.object().key("user_id").value(LoginManager.getUserId())
                                    .key("user_head").value(LoginManager.getUhead())
                                    .key("nickname").value(LoginManager.getNickname())
                                    .key("type").value("businessLike")
                                    .endObject();
                            bridgeWebView.sendToWeb(stringer.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ToastUtil.showToast(activity, httpEntity.msg);
                    }

                }

                @Override
                public void onError() {

                }
            });
        }
    }
    @Bind(R.id.contentTV)
    EditText contentTV;
    @OnClick(R.id.button_send)
    public void onSend(){
        // Trimmed so that input made only of whitespace counts as empty.
        final String content = contentTV.getText().toString().trim();
        if(StringUtil.isEmpty(content)){
            ToastUtil.showToast(activity, "请输入回复内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("to_business_id", "" + figureUser.getId());
        params.put("content", "" + content);
        OkHttpUtil.postAsync("http://mobile.site.example/wap_v2.php/Business/Find/replyBusiness", params, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) {
                if(httpEntity.ret == 1){
                    ToastUtil.showToast(activity, "回复成功");
                    JSONStringer stringer = new JSONStringer();
                    try {
                        stringer.object().key("user_id").value(LoginManager.getUserId())
                                .key("user_head").value(LoginManager.getUhead())
                                .key("nickname").value(LoginManager.getNickname())
                                .key("type").value("businessReply")
                                .key("time").value(System.currentTimeMillis()/1000)
                                .key("occu_name").value(LoginManager.getOccu())
                                .key("content").value(content)
                                .endObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bridgeWebView.sendToWeb(stringer.toString());
                    // After success the keyboard is hidden and the field cleared. When onError
                    // fires, the typed text is kept.
                    NetworkUtil.hideSoftInput(activity, contentTV);
                    contentTV.setText("");
                }
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }

            // onStart and onFinish show and hide the loading indicator around the request.
            @Override
            public void onStart() {
                showDefaultLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }


    @Override
    public void initView() {
        setBackButton();
        initWebView();
        initUrl();
        loadUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this activity for a new page: it clears the cache, history and any load in
        // progress, takes the new intent so initUrl and setupViews read its extras, then loads.
        clearWebView();
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the old intent, and initUrl would
        // rebuild the previous URL.
        setIntent(intent);
        initUrl();
        loadUrl();
        setupViews();
    }

    private void clearWebView() {
        bridgeWebView.clearCache(true);
        bridgeWebView.clearHistory();
        bridgeWebView.stopLoading();
    }


    /**
     * The current header menu; null whenever none is shown, which onKeyDown checks.
     */
    PopupMenu popupMenu;

    /**
     * Replaces the menu's items with one per MenuItem2, using its itemId as the menu id. On a
     * click, a linear search finds the MenuItem2 with that id, and the action is chosen by id: 0
     * and 1 share, 2 copies the link, 3 opens it. Other ids do nothing, and the click is always
     * reported as handled.
     */
    private void buildRightMenu(final List<MenuItem2> list) {
        Menu menu = popupMenu.getMenu();
        menu.clear();
        for (MenuItem2 menuItem2 : list) {
            menu.add(0, menuItem2.itemId, 0, menuItem2.title);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MenuItem2 menuItem2 = null;
                for (int i = 0; i < list.size(); i++) {
                    menuItem2 = list.get(i);
                    if (item.getItemId() == menuItem2.itemId) {
                        break;
                    }
                }
                switch (item.getItemId()) {
                    case 0://wechat
                        AppUtil.shareWithPlatform(activity, "WX", menuItem2.link, menuItem2.shareTitle, menuItem2.shareImage, menuItem2.shareDesc);
                        break;
                    case 1://wechat moments
                        AppUtil.shareWithPlatform(activity, "WXMOMENTS", menuItem2.link, menuItem2.shareTitle, menuItem2.shareImage, menuItem2.shareDesc);
                        break;
                    case 2://copyLink
                        ClipboardUtil.copyToClipboard(activity, menuItem2.link);
                        ToastUtil.showToast(activity, "复制成功");
                        break;
                    case 3://openInBrowser
                        AppUtil.openUrl(activity, menuItem2.link);
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Drops any earlier menu, then anchors a new PopupMenu to a freshly inflated header view, so
     * only the latest list is ever shown.
     */
    public void showRightMenu(final List<MenuItem2> list) {
        dismissRightMenu();
        View inflate = LayoutInflater.from(activity).inflate(R.layout.webview_right_menu_layout, null);
        popupMenu = new PopupMenu(activity, inflate);
        buildRightMenu(list);
        mHeaderLayout.setRightView(inflate, new ClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the current menu if there is one, and is always consumed,
        // even when there is no menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (popupMenu != null) {
                popupMenu.show();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Nulling popupMenu makes the menu key do nothing until showRightMenu runs again.
     */
    public void dismissRightMenu() {
        popupMenu = null;
        mHeaderLayout.removeRightView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xgs_webview;
    }


    @Override
    public void setStatusBarColor(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTint tint = new StatusBarTint(this);
            tint.setNavigationBarTintEnabled(false);
            tint.setStatusBarTintEnabled(true);
            tint.setStatusBarTintColor(getResources().getColor(resId));
            contentView.setFitsSystemWindows(true);
        }


    }

    @OnClick(R.id.errorPageView)
    public void onErrorPageClick() {
        bridgeWebView.reload();
    }
}
