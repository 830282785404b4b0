/*
 * Wires TopicHead to its header layout: it stores the topic row container and count text, and
 * attaches a click on the wgzdhtLL view that calls onwgzdhtClick. It also gathers the four topic
 * text views into textViews. unbind nulls the stored fields but leaves the click listener on the
 * view.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class TopicFragment$TopicHead$$ViewBinder<T extends TopicFragment.TopicHead> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topicLL, "field 'topicLL'");
    target.topicLL = view;
    view = finder.findRequiredView(source, R.id.topicNumTv, "field 'topicNumTv'");
    target.topicNumTv = finder.castView(view, R.id.topicNumTv, "field 'topicNumTv'");
    view = finder.findRequiredView(source, R.id.wgzdhtLL, "method 'onwgzdhtClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls onwgzdhtClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onwgzdhtClick();
      }
    });
    // List order fixes the indexes, topic1Tv at 0 through topic4Tv at 3, and showRecommendTalks
    // relies on that order.
    target.textViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.topic1Tv, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.topic2Tv, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.topic3Tv, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.topic4Tv, "field 'textViews'"));
  }

  @Override public void unbind(T target) {
    target.topicLL = null;
    target.topicNumTv = null;
    target.textViews = null;
  }
}
