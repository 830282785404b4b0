/*
 * Set on TopicDetailAdapter, which calls onReplyAction from a row's reply icon with the row
 * position and onTopicAction from its delete item.
 */
package com.solbedor.xgs.presentation.adapter;

import com.solbedor.xgs.data.bean.NewTopic;

/**
 * Actions on the reply rows of a topic detail: answer a reply, or act on it (delete).
 */
public interface TopicActionListener {

    void onReplyAction(int position, NewTopic topic);

    void onTopicAction(NewTopic topic);
}
