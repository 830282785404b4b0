package com.solbedor.xgs.presentation.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Talk;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.widget.CircleTextView;

/**
 * Holds and fills the header view for a topic list; it reads state straight from the owning
 * activity.
 */
class TalkListActivity$TalkHead {
  @Bind(R.id.hasIV)
  ImageView hasIV;

  @Bind(R.id.noIV)
  CircleTextView noIV;

  @Bind(R.id.nameTV)
  TextView nameTV;

  @Bind(R.id.hdTV)
  TextView hdTV;

  @Bind(R.id.infoTV)
  TextView infoTV;

  @Bind(R.id.gzTV)
  TextView gzTV;

  final TalkListActivity activity;

  View headView;

  public TalkListActivity$TalkHead(TalkListActivity activity) {
    this.activity = activity;
    // Inflated without a parent because the list adds it as a header view itself.
    headView = LayoutInflater.from(activity.activity).inflate(R.layout.talk_detail_head, null);
    ButterKnife.bind(this, headView);
  }

  public void bindTalk(Talk talk) {
    nameTV.setText("#" + talk.getName() + "#");

    hdTV.setText("互动帖子" + "  " + talk.getNums());
    if (!TextUtils.isEmpty(talk.getDesc())) {
      infoTV.setText(talk.getDesc());
      infoTV.setVisibility(View.VISIBLE);
    } else {
      infoTV.setVisibility(View.GONE);
    }

    if (talk.getFollow()) {
      gzTV.setText("已关注");
    } else {
      gzTV.setText("关注");
    }

    if (TextUtils.isEmpty(talk.getImage())) {
      noIV.setVisibility(View.VISIBLE);
      hasIV.setVisibility(View.GONE);
      // Without an image, the first character of the name is drawn in a circle; an empty name
      // would throw here.
      noIV.setText(talk.getName().substring(0, 1));
      // talkColor is read at bind time, so the activity must have read its intent extras before
      // the first bind.
      noIV.setColor(activity.talkColor);
    } else {
      noIV.setVisibility(View.GONE);
      hasIV.setVisibility(View.VISIBLE);
      ImageLoader2
          .buildImageRequest(activity.activity,
              talk.getImage(), true, true).into(hasIV);
    }
  }

  @OnClick(R.id.gzTV)
  public void ongzclick() {
    // Ignores taps until the first detail response arrives; the placeholder topic has no id.
    if (activity.talkDetail == null || activity.talkDetail.talk_detail == null)
      return;
    // Sends "add" or "remove" based on the current state; the result comes back to the activity as
    // event 22.
    if (!activity.talkDetail.talk_detail.getFollow()) {
      ServerApi.fetchTopicAct("http://api.service.example/api.php/Topic/follow_talk", activity.talkDetail.talk_detail.getId(), "add");
    } else {
      ServerApi.fetchTopicAct("http://api.service.example/api.php/Topic/follow_talk", activity.talkDetail.talk_detail.getId(), "remove");
    }

  }

}
