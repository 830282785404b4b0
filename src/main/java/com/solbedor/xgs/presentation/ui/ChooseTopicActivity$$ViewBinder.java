/*
 * Copies the topic input box and the topic list from the layout into a ChooseTopicActivity after
 * the base binder has run, and sets both fields back to null on unbind, again after the base
 * class. findRequiredView throws if an id is absent, and the quoted string names the field in that
 * error.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class ChooseTopicActivity$$ViewBinder<T extends ChooseTopicActivity> extends BaseActivity$$ViewBinder<T> {

  @Override 
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.edit_topic, "field 'editTopic'");
    target.editTopic = finder.castView(view, R.id.edit_topic, "field 'editTopic'");
    view = finder.findRequiredView(source, R.id.list_topics, "field 'topicList'");
    target.topicList = finder.castView(view, R.id.list_topics, "field 'topicList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.editTopic = null;
    target.topicList = null;
  }
}
