package com.solbedor.xgs.util;

import android.view.animation.Animation;

/**
 * Animation listener whose methods do nothing, so a subclass overrides only what it needs.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
