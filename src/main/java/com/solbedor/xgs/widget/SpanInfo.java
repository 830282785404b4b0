/*
 * Mutable record with public fields that are set after construction; TopicClickSpan reads its type
 * and text to choose which screen to open.
 */
package com.solbedor.xgs.widget;

/**
 * One span found in a TopicContentTextView text: type 1 emotion, 2 topic, 3 link, 4 @user; start
 * and end index the text the view was given.
 */
public class SpanInfo {
    final TopicContentTextView textView;
    public int type;
    public String text;
    public String userId;
    public int start;
    public int end;

    public SpanInfo(TopicContentTextView textView) {
        this.textView = textView;
    }
}
