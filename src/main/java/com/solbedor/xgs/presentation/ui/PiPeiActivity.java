/*
 * Shows the match result for the user passed in the "userInfo" extra. initView shows a loading
 * dialog, requests the match record from the server and reads any level cached from an earlier
 * visit. The reply arrives later as a NotifyInfo event with count 3. A successful reply is parsed
 * into a PiPei and drawn through showPiPei, compared with the cached level to decide whether a
 * match message is sent, and then cached again with its raw data. Failures show a toast and close
 * the screen, and the chat button opens a conversation only when canChat allows it.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Auth;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewUserInfo;
import com.solbedor.xgs.data.bean.PiPei;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.data.db.entity.PiPeiData;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.StarView;

import java.util.List;

public class PiPeiActivity extends BaseActivity {
    @Bind(R.id.containerView)
    LinearLayout containerView;

    @Bind(R.id.containLL)
    LinearLayout containLL;
    @Bind(R.id.loadingView)
    View loadingView;

    @Bind(R.id.starView)
    StarView starView;
    @Bind(R.id.titleTV)
    TextView titleTV;
    @Bind(R.id.oTV)
    TextView oTV;

    @Bind(R.id.toAddTV)
    TextView toAddTV;

    /**
     * Holds the last parsed match result and stays null until a successful reply arrives.
     */
    PiPei piPei;

    NewUserInfo userInfo;

    /**
     * Level stored for this user before the current fetch. It stays 0 when nothing is cached, so
     * any first level of 4 or more counts as newly reached.
     */
    private float userLevel = 0.0f;

    @Override
    public int getLayoutId() {
        return R.layout.pipei_layout;
    }

    @Override
    public void initView() {
        // The extra must be present, because its userId is read right away for the request and the
        // cache lookup.
        userInfo = (NewUserInfo) getIntent().getSerializableExtra("userInfo");
        showLoading(activity, "DNA检测中...");
        ServerApi.fetchUserRecord("http://app.appserver.example/api_v2.php/General/User/getUserMatch", userInfo.userId);
        PiPeiData piPeiData = LocalDataStore.getPiPeiData(userInfo.userId);
        if (piPeiData != null) {
            this.userLevel = piPeiData.getLevel();
        }
    }

    @Override
    public void setupListeners() {
        EventBusHelper.register(this);
    }

    @Override
    public void onEventMainThread(NotifyInfo event) {
        // Only events with count 3 belong to the match request; all others are ignored.
        if (event.count == 3) {
            dismissLoading();
            if (event.isVisible()) {
                HttpEntity httpEntity = JSON.parseObject(event.text, HttpEntity.class);
                // ret 1 marks success; any other value shows the server's msg and closes the
                // screen.
                if (httpEntity.ret == 1) {
                    piPei = JSON.parseObject(httpEntity.data, PiPei.class);
                    showPiPei(piPei);
                    ChatUser user = new ChatUser();
                    user.setAvatar(userInfo.getUhead());
                    user.setNickName(userInfo.getNickname());
                    user.setUserId(userInfo.getUserId());
                    // Worked cases for the check below: cached 3.5 and new 4.0 sends with flag
                    // false, cached 4.5 and new 5.0 sends with flag true, and cached 4.0 and new
                    // 4.0 sends nothing.
                    float currLevel = piPei.getLevel();
                    // Send a match message when the level first reaches 4, or rises further above 4
                    if (userLevel < 4.0f && currLevel >= 4.0f) {
                        AppUtil.sendMatchMessage(userInfo.getUserId(), currLevel + "", false, user);
                    } else if (currLevel > 4.0f && currLevel > userLevel) {
                        AppUtil.sendMatchMessage(userInfo.getUserId(), currLevel + "", true, user);
                    }
                    // Caches the new level and the raw JSON, so the next visit compares against
                    // this result.
                    PiPeiData data = new PiPeiData();
                    data.setUserId(userInfo.getUserId());
                    data.setLevel(piPei.getLevel());
                    data.setMatchData(httpEntity.data);
                    LocalDataStore.savePiPeiData(data);
                } else {
                    ToastUtil.showToast(activity, httpEntity.msg);
                    PiPeiActivity.this.finish();
                }
            } else {
                // Any reply not marked visible shows the generic load-failure toast and closes the
                // screen.
                ToastUtil.showToast(activity, getString(R.string.load_fail));
                PiPeiActivity.this.finish();
            }
        }
    }

    /**
     * Fills the tag area, star rating and title, then swaps the loading view for the content. For
     * ratings of 3 or below it may also show a hint inviting the user to add tags.
     */
    public void showPiPei(PiPei piPei) {
        new PiPeiTagsBuilder(activity, containerView).populate(piPei);
        starView.setRating(piPei.level);
        starView.refreshStars();
        startEnterAnimation();
        showTitle(piPei);
        loadingView.setVisibility(View.GONE);
        containLL.setVisibility(View.VISIBLE);
        // Missing groups add up to at most 6: one for personality tags and one for each of the
        // five interest lists, or a single one when interest_tags is null. For example, no
        // personality tags plus empty book and food lists gives 3, which shows the hint; null
        // interest_tags with no personality tags gives only 2.
        if (piPei.level <= 3.0f) {
            // Count empty tag groups; suggest adding tags when several are missing
            int count = 0;
            if (piPei.personality_tags == null || piPei.personality_tags.size() == 0) {
                count++;
            }
            if (piPei.getInterest_tags() == null)
                count += 1;
            else {
                count += isListEmpty(piPei.getInterest_tags().getBook()) ? 1 : 0;
                count += isListEmpty(piPei.getInterest_tags().getFood()) ? 1 : 0;
                count += isListEmpty(piPei.getInterest_tags().getMovie()) ? 1 : 0;
                count += isListEmpty(piPei.getInterest_tags().getMusic()) ? 1 : 0;
                count += isListEmpty(piPei.getInterest_tags().getSport()) ? 1 : 0;
            }

            if (count >= 3) {
                oTV.setText("添加标签能让你得到更多异性的关注哦!");
                toAddTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Treats null and zero-size lists alike.
     */
    public boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    @OnClick(R.id.toAddTV)
    public void toAdd() {
        startActivity(new Intent(activity, MeUserInfoActivity.class));
    }

    private void showTitle(PiPei piPei) {
        titleTV.setText(piPei.getMatch_text());
    }

    /**
     * Builds a fade-in combined with a drop from one own height above, both lasting 300 ms, and
     * installs it as starView's layout animation. It then plays on starView's children when they
     * are next laid out, and the 1.0 delay starts each child one full animation length after the
     * previous one.
     */
    public void startEnterAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
        starView.setLayoutAnimation(controller);
    }

    private void openChatScreen() {
        // Records the chat entry event before navigating; onChatClick closes this screen
        // afterwards.
        EventTracker.trackEvent(activity, "MatchDNA_Into_Chat");
        IntentNavigator.openChat(this, new ChatExtra(1, userInfo.userId, userInfo.nickname, userInfo.uhead), false);
    }

    /**
     * Chat is allowed when friendRelation equals 2, when no Auth is given, or when the Auth itself
     * permits it. The checks run in that order and stop at the first true one.
     */
    public boolean canChat(Auth newUserInfo) {
        return 2 == userInfo.friendRelation || newUserInfo == null || newUserInfo.canChat();
    }

    @OnClick(R.id.chatView)
    public void onChatClick() {
        if (canChat(userInfo.auth)) {
            openChatScreen();
            finish();
        } else {
            ToastUtil.showToast(activity, "对方已开启聊天限制，互为好友后方能聊天哦");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both transitions closes the screen without an exit animation; onChatClick,
        // onCloseClick and the failure paths all finish through here.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.closeView)
    public void onCloseClick() {
        finish();
    }

    @Override
    public void setStatusBarFit() {

    }
}
