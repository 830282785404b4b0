package com.solbedor.xgs.presentation.module.hybird;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The WebView of the in-app browser, with a bridge between the page and the app. A page calls the
 * app with window.XgsBridge.send(key, data) (data a JSON string); the call goes, on the main
 * thread, to the default handler (WebShareCallback.share), whose reply reaches the page's
 * window.onAppResponse(key, reply). sendToWeb(json) hands the page a message through
 * window.onAppMessage(json). While a page loads the progress bar shows its progress, its title goes
 * to the title view, and a page that fails to load is covered by the error view.
 */
public class BridgeWebView extends WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView titleView;
    private View errorPageView;
    private WebShareCallback defaultHandler;
    private boolean loadFailed;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new PageInterface(), "XgsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
                if (errorPageView != null) errorPageView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                if (errorPageView != null) errorPageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed && errorPageView != null) errorPageView.setVisibility(View.GONE);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null) titleView.setText(title);
            }
        });
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setErrorPagerView(View errorPageView) {
        this.errorPageView = errorPageView;
    }

    /**
     * Receives every call the page makes.
     */
    public void setDefaultHandler(WebShareCallback defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * Hands the page a message (a JSON string).
     */
    public void sendToWeb(String json) {
        callPage("onAppMessage", JSONObject.quote(json));
    }

    private void callPage(String function, String arguments) {
        loadUrl("javascript:window." + function + "&&window." + function + "(" + arguments + ")");
    }

    /**
     * The object the page sees as window.XgsBridge. Its methods run on a WebView thread, so the
     * call is handed to the main thread.
     */
    private class PageInterface {
        @JavascriptInterface
        public void send(final String key, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (defaultHandler == null) return;
                    defaultHandler.share(key, data, new JsCallback() {
                        @Override
                        public void onCallBack(String reply) {
                            callPage("onAppResponse", JSONObject.quote(key) + "," + JSONObject.quote(reply));
                        }
                    });
                }
            });
        }
    }
}
