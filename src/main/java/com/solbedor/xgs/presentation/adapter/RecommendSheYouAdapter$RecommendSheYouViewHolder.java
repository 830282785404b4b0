package com.solbedor.xgs.presentation.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;

import recycler.animators.view.holder.base.AnimatedViewHolder;

/**
 * Row holder that fades new rows in when they are added.
 */
class RecommendSheYouAdapter$RecommendSheYouViewHolder extends AnimatedViewHolder {
    @Bind({R.id.checkbox})
    ImageView checkBox;
    @Bind({R.id.avatarIv})
    ImageView avatarIv;
    @Bind({R.id.rcResonTV})
    TextView rcResonTV;
    @Bind({R.id.nameTv})
    TextView nickname;
    final RecommendSheYouAdapter adapter;

    public RecommendSheYouAdapter$RecommendSheYouViewHolder(RecommendSheYouAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs before the add animation, setting the row to its starting value so animateAdd can bring
     * it up to 1.
     */
    @Override
    public void preAnimateAdd() {
        ViewCompat.setAlpha(this.itemView, 0.0F);
    }

    /**
     * Animates the row to 1.0 over 300 ms and reports to the given listener.
     */
    @Override
    public void animateAdd(ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(this.itemView).alpha(1.0F).setDuration(300L).setListener(listener).start();
    }

    /**
     * Left empty, so there is no remove animation and the listener is not called here.
     */
    @Override
    public void animateRemove(ViewPropertyAnimatorListener listener) {
    }
}
