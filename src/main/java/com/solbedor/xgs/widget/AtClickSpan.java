/*
 * A ClickableSpan built from a SpanInfo. A tap routes through the no-argument onClick, which
 * checks visitor status and the user id, then opens the profile with the mention text minus its
 * leading @.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginRedirector;

/**
 * An @user mention in a TopicContentTextView; a tap opens that user's profile (a visitor is sent
 * to login instead).
 */
public class AtClickSpan extends ClickableSpan {
    final TopicContentTextView textView;
    final SpanInfo spanInfo;

    public AtClickSpan(TopicContentTextView textView, SpanInfo spanInfo) {
        this.textView = textView;
        this.spanInfo = spanInfo;
    }

    public void onClick() {
        Context context = textView.getContext();
        // The visitor check runs first, so a visitor is redirected even for a mention without an
        // id; otherwise a null or empty id does nothing.
        if (VisitorLoginRedirector.redirectToLoginIfVisitor(context) || spanInfo.userId == null
                || spanInfo.userId.length() == 0) {
            return;
        }
        // Only one leading @ is removed: "@@abc" becomes "@abc", and a null text gives an empty
        // name.
        String name = spanInfo.text == null ? "" : spanInfo.text.replaceFirst("^@", "");
        IntentNavigator.openUserInfo(context, new UserInfoExtra(spanInfo.userId, "", name));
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
