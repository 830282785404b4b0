/*
 * Full-screen popup that shows a user's match details and tag groups, and acts as the PiPeiView of
 * its own PiPeiPresenter. When shown, it first binds any locally cached match, slides its content
 * down from above and notifies the optional PiPeiCallback. Dismissal also reaches that callback.
 * Tapping the refresh text asks the presenter for a fresh match. The loading state, result or
 * error come back through the PiPeiView methods and are applied only while the popup is showing.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.PiPei;
import com.solbedor.xgs.presentation.ui.MeUserInfoActivity;
import com.solbedor.xgs.presentation.ui.PiPeiTagsBuilder;
import com.solbedor.xgs.util.AnimationListenerAdapter;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.BasePopup;

public class PiPeiPopup extends BasePopup implements PiPeiView {

    private Context context;
    private String  userId;
    private PiPeiPresenter presenter;

    /**
     * Optional; every use is null-checked.
     */
    PiPeiCallback listener;

    public void setListener(PiPeiCallback listener) {
        this.listener = listener;
    }

    @Bind(R.id.containerView)
    LinearLayout containerView;

    @Bind(R.id.refresh_match_data)
    TextView refreshView;

    @Bind(R.id.loading_progressbar)
    ProgressBar progressBar;

    @Bind(R.id.rootView)
    LinearLayout rootView;

    @Bind(R.id.oTV)
    TextView oTV;
    @Bind(R.id.toAddTV)
    TextView toAddTV;

    @OnClick(R.id.refresh_match_data)
    public void onRefresh() {
        // Fire-and-forget: progress and results come back through showLoading, onMatchLoaded,
        // onMatchError and hideLoading.
        presenter.fetchMatch(userId);
    }

    @OnClick(R.id.toAddTV)
    public void toAdd() {
        // Reached from the add-tags text, which bindPiPei makes visible.
        Intent intent = new Intent(context, MeUserInfoActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.rootView)
    public void onRootView() {
        dismiss();
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    public PiPeiPopup(Context context, View paramView, String userId) {
        super(paramView);
        this.context = context;
        this.userId = userId;
        // The presenter exists from construction, so a refresh click or showCachedMatch can use it
        // at any time.
        presenter = new PiPeiPresenter(this);
    }

    public void showCachedMatch() {
        // With nothing cached, the views keep whatever they showed before.
        PiPei pp = presenter.loadCachedMatch(userId);
        if (pp != null) {
            bindPiPei(pp);
        }
    }

    private void bindPiPei(PiPei match) {
        // The tag groups are rebuilt on every bind, whether from the cache or from a fresh result.
        new PiPeiTagsBuilder(context, containerView).populate(match);
        // Count the empty groups: empty personality tags add 1, and null interest tags add 1.
        // Otherwise each empty book, food, movie, music or sport list adds 1. For example, empty
        // personality plus empty book and food gives 3 and shows the prompt. With interest_tags
        // null the total is at most 2, so the prompt stays hidden.
        if (match.getLevel() <= 3) {
            // count the tag groups that are still empty
            int count = 0;
            if(null==match.personality_tags||match.personality_tags.size()==0){
                count++;
            }
            if(match.getInterest_tags()==null){
                count++;
            }else {
                if(NetworkUtil.isEmpty(match.getInterest_tags().getBook())){
                    count++;
                }
                if(NetworkUtil.isEmpty(match.getInterest_tags().getFood())){
                    count++;
                }
                if(NetworkUtil.isEmpty(match.getInterest_tags().getMovie())){
                    count++;
                }
                if(NetworkUtil.isEmpty(match.getInterest_tags().getMusic())){
                    count++;
                }
                if(NetworkUtil.isEmpty(match.getInterest_tags().getSport())){
                    count++;
                }
            }
            if(count>=3){
                oTV.setText("添加标签能让你得到更多异性的关注哦!");
                toAddTV.setVisibility(View.VISIBLE);
            }
        }
    }

    public void playSlideAnimation() {
        // X stays fixed while Y moves from one parent height above to its resting place, so the
        // content slides down over 700 ms.
        Animation hiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        hiddenAction.setDuration(700);
        hiddenAction.setAnimationListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The background is cleared while the slide runs and set back to transparent_bg
                // when it ends.
                rootView.setBackgroundResource(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.setBackgroundResource(R.drawable.transparent_bg);
            }

        });
        rootView.startAnimation(hiddenAction);
    }

    @Override
    protected void onShown() {
        // Cached data is bound before any network call, so the popup has content at once.
        showCachedMatch();
        playSlideAnimation();
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    protected void createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_match_detail, null);
        setContentView(view);
        // The @Bind fields stay null until this runs, so no view may be touched before createView.
        ButterKnife.bind(this, view);
        // This listener runs for every dismissal, including the rootView click, so onDismiss pairs
        // with onShow.
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onMatchLoaded(PiPei match) {
        // Replies can arrive after the popup closed; they are dropped here, although the presenter
        // has already cached them.
        if (isShowing()) {
            bindPiPei(match);
        }
    }

    @Override
    public void onMatchError(String error) {
        if (isShowing()) {
            // A null error comes from a failed request and gets the generic failure toast;
            // otherwise the server's message is shown.
            if (error == null) {
                ToastUtil.showLoadFailToast(context);
            } else {
                ToastUtil.showToast(context, error);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (isShowing()) {
            // Swaps the spinner back to the refresh text, the reverse of showLoading.
            refreshView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (isShowing()) {
            refreshView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
