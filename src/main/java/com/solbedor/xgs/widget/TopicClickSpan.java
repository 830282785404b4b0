/*
 * Clickable span that, on a tap, starts an activity from the text view's context, choosing the
 * target by the SpanInfo's type. It draws in the link colour with no underline.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;

/**
 * A #topic# in a TopicContentTextView; a tap opens that topic's list. A link put under this span
 * (showLinkedText) opens in the in-app web screen instead.
 */
public class TopicClickSpan extends ClickableSpan {
    final TopicContentTextView textView;
    final SpanInfo spanInfo;

    public TopicClickSpan(TopicContentTextView textView, SpanInfo spanInfo) {
        this.textView = textView;
        this.spanInfo = spanInfo;
    }

    public void onClick() {
        Context context = textView.getContext();
        Intent intent = new Intent();
        // Type 3 (link) goes to the web screen with the text as the url extra; every other type,
        // topics included, goes to the topic list with the text as talk_name.
        if (spanInfo.type == 3) {
            intent.setClass(context, XGSWebViewActivity.class);
            intent.putExtra("url", spanInfo.text);
        } else {
            intent.setClass(context, TalkListActivity.class);
            intent.putExtra("talk_name", spanInfo.text);
        }
        context.startActivity(intent);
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
