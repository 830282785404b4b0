/*
 * Shows recommended profiles as a swipeable card stack. At startup it restores a cached list, a
 * cursor and quota info from local storage. On resume it asks the server for a fresh list when
 * that cache is missing, empty or expired. The server reply arrives as a NotifyInfo event, is
 * parsed and cached on a background thread, then posted back to the UI thread to fill the card
 * adapter. A rotating radar is shown while loading, and a touch-to-retry view appears on failure.
 * Swipes fade like or unlike icons, save the cursor, report each decision to the server, and open
 * a match screen on a mutual like.
 */
package com.solbedor.xgs.presentation.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Recommend;
import com.solbedor.xgs.data.bean.RecommendInfo;
import com.solbedor.xgs.data.db.entity.RecommendEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.RecommendCardAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.LikeEachOtherActivity;
import com.solbedor.xgs.presentation.ui.RecommendGuideActivity;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.GifViewUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.cardstack.CardStack;
import com.solbedor.xgs.widget.cardstack.CardStackListener;
import com.solbedor.xgs.widget.cardstack.SwipeDirection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 推荐
 *
 */
public class RecommendFragment extends BaseFragment {
    @Bind(R.id.container)
    CardStack mCardStack;
    @Bind(R.id.recommend_leida_ll)
    View leidaView;
    @Bind(R.id.loadFailView)
    View failView;
    @Bind(R.id.likeIV)
    ImageView likeIV;
    @Bind(R.id.unlikeIV)
    ImageView unlikeIV;
    @Bind(R.id.indexView)
    View indexView;
    @Bind(R.id.currentIndexTV)
    TextView currentIndexTV;
    @Bind(R.id.countTV)
    TextView countTV;

    /**
     * Comes from the cached entity or the latest server reply. It sets the card limit and is
     * passed to the adapter, and BusEvent handling does nothing while it is null.
     */
    RecommendInfo recommendInfo;
    RecommendCardAdapter adapter;
    private AnimatorSet leidaAnimator;

    /**
     * 缓存的推荐列表的索引
     */
    int index;
    /**
     * Raw JSON array text and save time of the cached list, read back by loadCachedRecommends.
     */
    private String cacheData;
    private long cacheTime;

    /**
     * Last swipe ratio seen in onSwiping, forced to 0 when a guide screen opens. onSwipeConfirm
     * rejects any swipe whose offset is below the listener's threshold.
     */
    float swipeOffset;

    @Override public int getLayoutId() {
        return R.layout.activity_recommend_layout;
    }

    /**
     * The adapter is created in setupCardStack and the animator in initLeidaAnimation before
     * loadCachedRecommends can show cards or start the radar.
     */
    @Override public void initView() {

        setupFailTouch();
        setupCardStack();
        initLeidaAnimation();
        loadCachedRecommends();
    }

    private void setupFailTouch() {
        // Any touch event triggers a retry, not only a tap. Returning false lets the event
        // continue, and the isLoaded check in requestRecommends stops repeated touches from
        // sending duplicate requests.
        failView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                requestRecommends();
                return false;
            }
        });
    }

    /**
     * Cursor, data and info are always restored from a stored entity. Cards are rebuilt only when
     * the data is non-empty and DateUtil still accepts the save time; an expired cache is left for
     * checkCacheValidity to replace.
     */
    private void loadCachedRecommends(){
        RecommendEntity entity=LocalDataStore.getRecommend(context);
        if(entity!=null){
            index=entity.getIndex();
            cacheData=entity.getData();
            cacheTime=entity.getTime();
            recommendInfo=RecommendInfo.parse(entity.getInfo());
            if(!StringUtil.isEmpty(cacheData)&&DateUtil.isValid(cacheTime)){
                fetchRecommendsAsync(cacheData,index);
            }
        }
    }


    /**
     * -1 means no limit and is returned for female users. For everyone else the cap comes from
     * info, so info must be non-null on that path.
     */
    public int getRecommendLimit(RecommendInfo info) {
        boolean female = "female".equals(LoginManager.getGender());
        if (female) return -1;
        return info.calculateMax();
    }

    @Override public void onResume() {
        super.onResume();
        checkCacheValidity();
    }


    /**
     * Reads the stored entity again instead of the fields. A request is made when nothing is
     * stored, the data is empty, or the timestamp is no longer valid.
     */
    private void checkCacheValidity(){
        RecommendEntity recommend = LocalDataStore.getRecommend(context);
        if(recommend!=null) {
            String data = recommend.getData();
            long time = recommend.getTime();
            if (StringUtil.isEmpty(data) || !DateUtil.isValid(time)) {
                requestRecommends();
            }
        } else {
            requestRecommends();
        }
    }

    private void startLeidaAnimation() {
        // The isRunning checks keep repeated loads from restarting the set mid-cycle and ensure
        // cancel is called only on a running set.
        if (leidaAnimator != null && !leidaAnimator.isRunning()) {
            leidaAnimator.start();
        }
    }
    private void stopLeidaAnimation() {
        if (leidaAnimator != null && leidaAnimator.isRunning()) {
            leidaAnimator.cancel();
        }
    }

    private void showLeidaLoading() {
        startLeidaAnimation();
        failView.setVisibility(View.GONE);
        leidaView.setVisibility(View.VISIBLE);
    }
    /**
     * isLoaded works as an in-flight flag. It is set before the call and cleared when the count-55
     * reply event arrives, so a second request is ignored until then. The result comes back as an
     * event, not as a return value.
     */
    final void requestRecommends(){
        if(!isLoaded){
            showLeidaLoading();
            isLoaded=true;
            indexView.setVisibility(View.GONE);
            ServerApi.fetchRecommendList(LoginManager.getUserId(), LoginManager.getGender());
        }

    }
    /**
     * Only swaps the visible views; hideLeida is the path that also stops the radar animator.
     */
    final void showLoadFailed() {
        leidaView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
    }
    private void hideLeida() {
        leidaView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        stopLeidaAnimation();
    }

    /**
     * Builds the radar animation without starting it. Two endless 1.5 s animations play together:
     * the radar image spins from 360 to 0 degrees at constant speed while the other two images
     * fade in step. Playback begins 200 ms after start().
     */
    private void initLeidaAnimation() {
        final ImageView dyIV = ButterKnife.findById(leidaView, R.id.dyIV);
        final ImageView xyIV = ButterKnife.findById(leidaView, R.id.xyIV);
        ImageView leidaIV = ButterKnife.findById(leidaView, R.id.leidaIV);
        leidaAnimator = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(leidaIV, "rotation", 360, 0);
        a1.setRepeatCount(ObjectAnimator.INFINITE);
        a1.setInterpolator(new LinearInterpolator());
        a1.setDuration(1500);
        ValueAnimator a2 = ValueAnimator.ofFloat(0.5F, 1F);
        a2.setRepeatCount(ObjectAnimator.INFINITE);
        a2.setDuration(1500);
        // REVERSE makes each cycle go 0.5→1 and then 1→0.5, so the alpha never jumps back.
        a2.setRepeatMode(ValueAnimator.REVERSE);
        a2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                GifViewUtil.setAlpha(xyIV, value);
                GifViewUtil.setAlpha(dyIV, value);
            }
        });
        leidaAnimator.playTogether(a1, a2);
        leidaAnimator.setStartDelay(200);
    }

    @Override public void initData() {
        EventBusHelper.register(this);
    }

    /**
     * Only count 55 is handled here, as the recommend-list reply; visible selects between parsing
     * event.text and showing the failure view. isLoaded is cleared first so a retry is possible
     * either way.
     */
    @Override public void onEventMainThread(NotifyInfo event) {
        if (event.count == 55) {
            isLoaded = false;
            if (event.visible) processResponseAsync(event);
            else showLoadFailed();
        }
    }

    /**
     * Parsing runs on a new thread and exits quietly if the fragment is detached or the network
     * check reports an error. A ret of 1 counts as success, and entity.data is itself a JSON
     * string holding an info field and a data array.
     */
    private void processResponseAsync(final NotifyInfo event) {
        new Thread(new Runnable() {
            @Override public void run() {
                final Activity activity = getActivity();
                if (activity == null || NetworkUtil.isNetworkError(activity)) return;
                HttpEntity entity = JSON.parseObject(event.text, HttpEntity.class);
                if (entity.ret == 1) {
                    try {
                        JSONObject jo = new JSONObject(entity.data);
                        String info = jo.optString("info");
                        final String data = jo.optString("data");
                        recommendInfo = RecommendInfo.parse(info);
                        // Only a non-empty array is saved, so an empty reply never overwrites an
                        // earlier cached list. The cursor is still reset to 0 and the list shown.
                        if (!StringUtil.isEmpty(data) && new JSONArray(data).length() > 0) {
                            LocalDataStore.saveRecommend(context, data,info);
                        }
                        index = 0;
                        fetchRecommendsAsync(data,0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // View changes must run on the main thread, and isAdded covers the fragment
                    // being removed while the request was in flight.
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (isAdded()) showLoadFailed();
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Streams the JSON array one object at a time; an empty input gives an empty list, otherwise
     * the input must be an array or startArray fails.
     */
    private List<Recommend> parseRecommendList(String data){
        List<Recommend> recommends=new ArrayList<>();
        if (StringUtil.isEmpty(data)) return recommends;
        JSONReader reader = new JSONReader(new StringReader(data));
        reader.startArray();
        while (reader.hasNext()) {
            recommends.add(reader.readObject(Recommend.class));
        }
        reader.endArray();
        reader.close();
        return recommends;
    }

    /**
     * Parses off the main thread and posts the list back. idx is the first card to show: 0 for a
     * fresh server list, or the saved cursor for a cached one.
     */
    private void fetchRecommendsAsync(final String data,final int idx) {
        new Thread(new Runnable() {
            @Override public void run() {
                final Activity activity = getActivity();
                if (activity == null || NetworkUtil.isNetworkError(activity)) return;
                final List<Recommend> recommends = parseRecommendList(data);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) showRecommends(recommends,idx);
                    }
                });
            }
        }).start();
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Fades and scales the stack from 0 to full size over 500 ms. The null check covers the views
     * being unbound while the animation still runs.
     */
    private void animateCardStackIn() {
        ValueAnimator a = ValueAnimator.ofFloat(0F, 1F);
        a.setDuration(500);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (mCardStack != null) {
                    GifViewUtil.setAlpha(mCardStack, value);
                    GifViewUtil.setScaleX(mCardStack, value);
                    GifViewUtil.setScaleY(mCardStack, value);
                }
            }
        });
        a.start();
    }
    /**
     * A currentIndex of 0 hides the counter. Otherwise the position is clamped to count, so
     * currentIndex 27 with count 25 shows 25 of 25.
     */
    private void updateIndexView(int currentIndex, int count){
        if (currentIndex == 0) indexView.setVisibility(View.GONE);
        else {
            int current = currentIndex > count ? count : currentIndex;
            currentIndexTV.setText(current + "");
            countTV.setText(count + "");
            indexView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fills the stack with recommends from idx up to, but not including, limit, then adds a blank
     * card. With 30 items, idx 3 and limit 20, cards 3..19 (17 cards) appear and the counter reads
     * 4 of 20. With limit -1 all items from 3 on appear and it reads 4 of 30. With idx 25 and
     * limit 20 only the blank card is added.
     */
    private void showRecommends(final List<Recommend> recommends,int idx) {
        if (recommends == null) return;
        int limit = getRecommendLimit(recommendInfo);
        if (recommends.size() == 0) updateIndexView(0, 0);
        else {
            updateIndexView(idx + 1, limit == -1 ? recommends.size() : limit);
        }

        adapter.setRecommendInfo(recommendInfo);
        // The stack's height, converted to dp, is what the adapter receives as its screen width.
        int width = DensityUtil.px2dp(context,mCardStack.getHeight());
        adapter.setScreenWidth(width);
        hideLeida();
        animateCardStackIn();
        // The stack is reset and the adapter cleared before refilling, so cards from an earlier
        // list do not remain.
        mCardStack.reset(true);
        adapter.clear();
        List<Recommend> data = new ArrayList<>();
        int size = recommends.size();
        if (limit == -1 || limit > size) limit = size;
        for (int i=idx;i<limit;i++) {
            Recommend recommend = recommends.get(i);
            recommend.restTags();
            data.add(recommend);
        }
        adapter.addAll(data);
        // trailing empty card
        adapter.addAndRefresh(new Recommend());
        // Must run after the blank card is added so the last-index check sees it.
        updateSwipeEnabled();

    }


    /**
     * The last adapter item is the blank card from showRecommends, so swiping turns off once that
     * card is current.
     */
    public void updateSwipeEnabled() {
        if (mCardStack.getCurrIndex() == adapter.getCount() - 1) mCardStack.setSwipeEnable(false);
        else mCardStack.setSwipeEnable(true);
    }

    /**
     * Compares the class name of the top activity with the guide's, so the guide is not opened
     * again while it is already showing.
     */
    final boolean isGuideActivityTop() {
        String clzName = RecommendGuideActivity.class.getName();
        return NetworkUtil.getTopActivity(context).getClassName().equals(clzName);
    }

    private void setupCardStack() {
        adapter = new RecommendCardAdapter(context);
        mCardStack.setAdapter(adapter);
        mCardStack.setStackMargin(DensityUtil.dp2px(context, 10F));
        CardStackListener cs = new CardStackListener(200) {

            @Override
            public boolean onSwiping(int direction, float ratio, float degree) {

                // The first swipe in each direction opens a guide once (extra 1 for left, 2 for
                // right). The preference flag is written before launch so the guide never repeats.
                // ratio is zeroed so the icons fade and swipeOffset records no progress.
                if (SwipeDirection.isLeft(direction)) {
                    boolean first = PrefUtil.getBoolean(context, "swipeLeft", false);
                    if (!first && !isGuideActivityTop()) {
                        PrefUtil.putBoolean(context, "swipeLeft", true);
                        Intent intent = new Intent(context, RecommendGuideActivity.class);
                        intent.putExtra("direction", 1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        ratio = 0;
                    }
                } else {
                    boolean first = PrefUtil.getBoolean(context, "swipeRight", false);
                    if (!first && !isGuideActivityTop()) {
                        PrefUtil.putBoolean(context, "swipeRight", true);
                        Intent intent = new Intent(context, RecommendGuideActivity.class);
                        intent.putExtra("direction", 2);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        ratio = 0;
                    }
                }
                swipeOffset = ratio;
                updateLikeUnlikeAlpha(direction,ratio);
                return super.onSwiping(direction, ratio, degree);
            }

            @Override
            public boolean onSwipeConfirm(int direction, float ratio) {
                // The base decision is overridden by the stored offset. A rejected swipe fades the
                // icons back out; a confirmed one reports the card at the stack's current index.
                boolean result = super.onSwipeConfirm(direction, ratio);
                if (swipeOffset < threshold) result = false;
                if (!result) updateLikeUnlikeAlpha(direction, 0F);
                else onCardSwiped(direction, mCardStack.getCurrIndex());
                return result;
            }

            @Override public void onCardClick() {
                onCardClicked();
            }

            // index is relative to the stack, so adding the fragment's cursor gives the position
            // in the full list. That position is saved so a reload resumes there; for example,
            // cursor 3 and stack index 2 save 5 and show 6. The counter is skipped on the blank
            // last card, and when there is no limit it uses 25 as the total.
            @Override public void onCardChanged(final int index, int direct) {
                updateSwipeEnabled();
                hideLikeUnlikeIcons();
                LocalDataStore.setRecommendIndex(context,RecommendFragment.this.index+index);
                if(index!=adapter.getCount()-1){
                    updateIndexView(RecommendFragment.this.index + index + 1, getRecommendLimit(recommendInfo) != -1 ? getRecommendLimit(recommendInfo) : 25);
                }

            }

        };
        mCardStack.setListener(cs);
    }

    /**
     * Codes 24, 37 and 38 each mark part of recommendInfo as true, save it as JSON, and reload
     * from the cache so the new limit takes effect. Other codes change nothing.
     */
    public void onEventMainThread(BusEvent event) {
        if (recommendInfo == null) return;
        if(event.code == 24) {
            recommendInfo.tags = true;
            LocalDataStore.setRecommendInfo(context, JSON.toJSONString(recommendInfo));
            loadCachedRecommends();
        }
        if(event.code==37){
            recommendInfo.photos=true;
            LocalDataStore.setRecommendInfo(context, JSON.toJSONString(recommendInfo));
            loadCachedRecommends();
        }
        if(event.code==38){
            recommendInfo.workCity=true;
            recommendInfo.birthday=true;
            LocalDataStore.setRecommendInfo(context, JSON.toJSONString(recommendInfo));
            loadCachedRecommends();
        }
    }

    final void onCardClicked() {
        EventTracker.trackEvent(context, "Find_Into_OtherCenter");
        // Opens the profile of whatever card is current, passing its id, avatar URL and nickname.
        Recommend recommend = adapter.getItem(mCardStack.getCurrIndex());
        IntentNavigator.openUserInfo(context, new UserInfoExtra("" + recommend.userId, recommend.headUrl, recommend.nickName));
    }

    /**
     * cardIndex is captured so the server callback reads that same adapter position later. The
     * match screen opens only when ret is 1, the fragment is attached, the swipe was right and the
     * card's isLike is set. Errors and completion are ignored.
     */
    final void onCardSwiped(int direction, final int cardIndex) {
        final String self = LoginManager.getUserId();
        final String target = "" + adapter.getItem(cardIndex).userId;
        final boolean isRight = !SwipeDirection.isLeft(direction);

        if (isRight) {
            EventTracker.trackEvent(context, "Find_RightSlide");
        } else {
            EventTracker.trackEvent(context, "Find_LeftSlide");
        }
        ServerApi.sendSwipeResult(self, target, isRight, new SimpleCallback() {
            @Override public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1 && adapter != null && isAdded()) {
                    Recommend r = adapter.getItem(cardIndex);
                    if (isRight && r.isLike) {
                        EventTracker.trackEvent(context, "RightSlide_Into_TeaMatch");
                        Intent intent = new Intent(context, LikeEachOtherActivity.class);
                        intent.putExtra("recommend", r);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
            }

            @Override public void onError() {}

            @Override public void onFinish() {}
        });
    }

    /**
     * Each icon fades from its current alpha to 0 over 250 ms, so an already hidden icon shows no
     * change.
     */
    final void hideLikeUnlikeIcons() {
        ObjectAnimator.ofFloat(likeIV, "alpha", GifViewUtil.getAlpha(likeIV), 0)
                .setDuration(250).start();
        ObjectAnimator.ofFloat(unlikeIV, "alpha", GifViewUtil.getAlpha(unlikeIV), 0)
                .setDuration(250).start();
    }

    /**
     * ratio maps to alpha by dividing by 300 and capping at 1: ratio 150 gives 0.5, and 450 gives
     * 1. A ratio of exactly 0 fades both icons out over 250 ms. Otherwise only the icon for the
     * swipe's side is shown and the other is hidden at once.
     */
    private void updateLikeUnlikeAlpha(int direction, float ratio) {
        float alpha = ratio / 300;
        if (alpha > 1) alpha = 1;
        if (ratio == 0) {
            ObjectAnimator.ofFloat(likeIV, "alpha", GifViewUtil.getAlpha(likeIV), 0)
                    .setDuration(250).start();
            ObjectAnimator.ofFloat(unlikeIV, "alpha", GifViewUtil.getAlpha(unlikeIV), 0)
                    .setDuration(250).start();
        } else if (!SwipeDirection.isLeft(direction)) {
            GifViewUtil.setAlpha(likeIV, alpha);
            GifViewUtil.setAlpha(unlikeIV, 0);
        } else {
            GifViewUtil.setAlpha(unlikeIV, alpha);
            GifViewUtil.setAlpha(likeIV, 0);
        }
    }

}
