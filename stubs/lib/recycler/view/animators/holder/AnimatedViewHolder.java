/*
 * Stand-in for the recycler item animator library's
 * lib.recycler.view.animators.holder.AnimatedViewHolder (not served): a RecyclerView holder that
 * animates its own row. lib.recycler.view.animators.RecyclerItemAnimator calls resetAnimation
 * before an add, then animateIn; animateOut on a remove. A hook that starts a ViewCompat
 * animation reports to the given listener; one that starts none needs not.
 */
package lib.recycler.view.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Only the constructor is concrete; a subclass supplies all three hooks.
 */
public abstract class AnimatedViewHolder extends RecyclerView.ViewHolder {

    public AnimatedViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void resetAnimation();

    public abstract void animateIn(ViewPropertyAnimatorListener listener);

    public abstract void animateOut(ViewPropertyAnimatorListener listener);
}
