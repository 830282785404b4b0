/*
 * Clickable span holding the text view and a URL; on a tap it passes the URL with the view's
 * context to AppUtil.openUrl. It draws in the paint's link colour and turns off the underline
 * ClickableSpan would add.
 */
package com.solbedor.xgs.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solbedor.xgs.util.AppUtil;

/**
 * A web link in a TopicContentTextView; a tap opens it in the browser.
 */
public class LinkClickSpan extends ClickableSpan {
    final TopicContentTextView textView;
    final String url;

    public LinkClickSpan(TopicContentTextView textView, String url) {
        this.textView = textView;
        this.url = url;
    }

    public void onClick() {
        AppUtil.openUrl(textView.getContext(), url);
    }

    @Override
    public void onClick(View widget) {
        onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
