/*
 * The constructor turns JavaScript on and exposes one object to pages under the name HybridBridge.
 * It also installs a WebViewClient and a WebChromeClient that forward page events to views the
 * host hands in later through the setters. Every callback checks its view for null, so any setter
 * may be skipped, and a view set mid-load is used from the next event on. Page calls reach
 * defaultHandler only by way of a main-thread Handler, and the path back to the page is sendToWeb.
 */
package com.solbedor.xgs.presentation.module.hybird;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The WebView of the in-app browser (XGSWebViewActivity). A page calls the app as
 * HybridBridge.share(key, data), data a JSON string; the call goes on the main thread to the
 * default handler (WebShareCallback.share, HybridBridge), which answers nothing back.
 * sendToWeb(json) posts the JSON to the page as an HTML message event. The progress bar shows the
 * loading progress, the page's title goes to the title view, a failed load shows the error view.
 */
public class BridgeWebView extends WebView {

    private ProgressBar progressBar;
    private TextView titleView;
    private View errorPageView;
    private WebShareCallback defaultHandler;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void share(final String key, final String data) {
                // @JavascriptInterface methods run on a WebView background thread, so the call is
                // reposted to the main looper before it touches the handler.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // defaultHandler is read when the runnable runs, not when the page calls.
                        // A call made with no handler set is dropped, and the null third argument
                        // means no answer reaches the page.
                        if (defaultHandler != null) defaultHandler.share(key, data, null);
                    }
                });
            }
        }, "HybridBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page load hides an error view left over from an earlier failed load.
                if (errorPageView != null) errorPageView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures show the error view, so a failed image or script inside
                // a working page leaves it hidden.
                if (request.isForMainFrame() && errorPageView != null) errorPageView.setVisibility(View.VISIBLE);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // At 100 the load is done and the bar hides. Any lower value, for example 40,
                    // keeps the bar visible with that fill.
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

    public void setDefaultHandler(WebShareCallback defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void sendToWeb(String json) {
        // The target origin "*" lets the message reach whatever page is loaded, and that page gets
        // it as a message event whose data is the JSON string.
        postWebMessage(new WebMessage(json), Uri.parse("*"));
    }
}
