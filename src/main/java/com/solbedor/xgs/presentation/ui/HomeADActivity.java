/*
 * Full-screen ad. setupViews reads the ad type, image URL and topic id from the launching intent,
 * and initView loads the image, so the extras must be read before the image is shown. Tapping the
 * image opens a red-envelope screen or a topic detail, depending on the type, and then closes the
 * ad. Tapping the close icon only finishes. Transition animations are forced off.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.ui.redenvelope.RedDenvelopePool;
import com.solbedor.xgs.presentation.ui.redenvelope.SimulateChatActivity;
import com.solbedor.xgs.util.PrefUtil;

public class HomeADActivity extends BaseActivity {
    @Bind(R.id.adIV)
    ImageView mAdIV;
    private String topicId;
    private String imageUrl;
    /**
     * ylhb 红包，post 帖子
     */
    private String adType;

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Any animation requested is ignored and 0, 0 is passed instead, so every transition from
        // this activity is instant.
        super.overridePendingTransition(0, 0);
    }

    @OnClick(R.id.closeIV)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.adIV)
    public void onAD() {
        if("ylhb".equals(adType)){
            // The per-user flag picks the screen: users who have not yet joined the pool get the
            // simulated chat, and those who have go straight to the pool.
            if (!PrefUtil.getBoolean(activity, "HAS_JOIN_RED_POOL_" + LoginManager.getUserId(), false)) {
                startActivity(new Intent(activity, SimulateChatActivity.class));
            } else {
                startActivity(new Intent(activity, RedDenvelopePool.class));
            }
        }

        if ("post".equals(adType)) {
            openTopicDetail();
        }
        // Runs for every tap, so an ad of any other type just closes.
        finish();
    }

    @Override
    public void setStatusBarFit() {

    }

    private void openTopicDetail() {
        Intent intent = new Intent(activity, TopicReplyDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        startActivity(intent);
    }

    @Override
    public void setupViews() {
        adType = getIntent().getStringExtra("type");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // The "value" extra holds the topic id, which only post ads use.
        topicId = getIntent().getStringExtra("value");
    }

    @Override
    public void initView() {
        ImageLoader2.displayImage(activity, imageUrl, false, false, mAdIV);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_ad_layout;
    }
}
