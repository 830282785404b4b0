/*
 * Stand-in for the recycler animators library's
 * recycler.animators.view.holder.base.AnimatedViewHolder (not served): a RecyclerView holder that
 * animates its own row. lib.recycler.animation.item.RecyclerItemAnimator calls preAnimateAdd
 * before an add, then animateAdd; animateRemove on a remove. A hook that starts a ViewCompat
 * animation reports to the given listener; one that starts none needs not.
 */
package recycler.animators.view.holder.base;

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

    public abstract void preAnimateAdd();

    public abstract void animateAdd(ViewPropertyAnimatorListener listener);

    public abstract void animateRemove(ViewPropertyAnimatorListener listener);
}
