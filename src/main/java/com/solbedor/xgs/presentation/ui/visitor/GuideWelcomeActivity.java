/*
 * Shows the welcome guide as a swipeable pager with a row of dot indicators and reveals the entry
 * button, plus a highlight overlay on it, once the last page is reached. initView records the app
 * version and a first-start flag, builds the pager, creates the highlight, then builds one dot per
 * page item. Each page change restyles the dots and switches the buttons' visibility. The entry,
 * register and login buttons each open another screen and finish this one, and back presses are
 * ignored.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.guide.GuideBuilder;

public class GuideWelcomeActivity extends BaseActivity {

    private static final String TAG = GuideWelcomeActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_welcome;
    }

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.viewGroup_indicator_container)
    LinearLayout tipslinearLayout;
    @Bind(R.id.entryBtn)
    Button entryBtn;

    /**
     * Sets both the number of indicator dots and which page counts as last; with zero or one items
     * no dots are drawn and the buttons show at once.
     */
    final static int[] pageItems = new int[]{};
    ImageView[] indicatorViews;

    @OnClick(R.id.to_register)
    public void onClickToRegister(View view) {
        Intent intent = new Intent();
        intent.setClass(this, InputInviteCodeActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so back from the next screen does not
        // return here.
        finish();

    }

    @OnClick(R.id.to_login)
    public void onClickToLogin(View view) {
        Intent intent = new Intent();
        intent.setClass(this, VisitorLoginActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void initView() {
        // Written on every launch of this screen, so it always holds the current version number.
        AppUtil.savePreference(this, "CURRENT_VERSION_NUM", ScreenUtil.getVersionNum());

        //判断第一次启动
        if (StringUtil.isEmpty(AppUtil.getPreference(this, "FIRST_START"))) {
            // Set only while the preference is still empty, so a value already stored is never
            // overwritten.
            AppUtil.savePreference(this, "FIRST_START", "true");
        }

        GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());
        this.viewPager.setAdapter(mPagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one dot is focused, the one at the selected index; for example with 3
                // items and position 1 the dots read unfocused, focused, unfocused.
                for (int i = 0; i < indicatorViews.length; i++) {
                    if (i == position) {
                        indicatorViews[i].setBackgroundResource(R.drawable.banner_image_indicator_focused);
                    } else {
                        indicatorViews[i].setBackgroundResource(R.drawable.banner_image_indicator_unfocused);
                    }
                }
                // The entry button and highlight show only on the last page, e.g. position 2 of 3
                // items, and hide again when the user swipes back.
                if (position == indicatorViews.length - 1) {
                    setButtonsVisible(true);
                } else {
                    setButtonsVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicatorViews = new ImageView[pageItems.length];
        // Must run before the dot setup, because the else branch below calls setButtonsVisible,
        // which reads guideHighlight.
        initGuideHighlight();
        // A single page is already the last page, so no dots are needed and the buttons are shown
        // straight away.
        if (pageItems.length > 1) {
            for (int i = 0; i < pageItems.length; i++) {
                ImageView imageView = new ImageView(AppContext.getInstance().getApplicationContext());
                indicatorViews[i] = imageView;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // Margins on LinearLayout params are in pixels, so the 6 on each side spaces dots
                // 12 pixels apart without density scaling.
                layoutParams.rightMargin = 6;
                layoutParams.leftMargin = 6;
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.banner_image_indicator_focused);
                } else {
                    imageView.setBackgroundResource(R.drawable.banner_image_indicator_unfocused);
                }
                tipslinearLayout.addView(imageView, layoutParams);
            }
        } else {
            setButtonsVisible(true);
        }
    }

    /**
     * Keeps the entry button and its highlight in step; GONE also frees the button's layout space.
     */
    private void setButtonsVisible(boolean visible) {
        if (visible) {
            entryBtn.setVisibility(View.VISIBLE);
            guideHighlight.setVisibility(View.VISIBLE);
        } else {
            entryBtn.setVisibility(View.GONE);
            guideHighlight.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.entryBtn)
    public void onEntryClick() {

        // Users set to log in automatically go to the full main screen; all others go to the
        // visitor main screen.
        if (LoginManager.isAutoLogin(activity)) {
            navigateToMain();
        } else {
            navigateToVisitorMain();
        }
    }

    private void navigateToMain() {

        Intent intent = new Intent();
        intent.setClass(activity, MainFragmentActivity.class);
        startActivity(intent);
        finish();
    }

    private void navigateToVisitorMain() {
        startActivity(new Intent(activity, VisitorMainActivity.class));
        finish();
    }

    /**
     * Left empty so the back key cannot leave the guide; the user must pick one of the buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Whatever animations are requested, none is played for transitions from this screen.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public void startMainIfEmpty() {

    }

    GuideBuilder guideHighlight;

    private void initGuideHighlight() {
        // Builds the overlay over the entry button and hides it right away, so it first appears
        // together with the button.
        guideHighlight = GuideBuilder.of(activity, R.id.entryBtn)
                .withMode(3)
                .alpha(0.1f)
                .apply();
        guideHighlight.setVisibility(View.GONE);
    }

    @Override
    public void setStatusBarFit() {

    }
}
