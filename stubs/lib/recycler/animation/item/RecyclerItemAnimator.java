/*
 * Stand-in for the recycler item animator library's
 * lib.recycler.animation.item.RecyclerItemAnimator (not served): the same animator as the stand-in
 * lib.recycler.view.animators.RecyclerItemAnimator, for rows whose holder is a
 * recycler.animators.view.holder.base.AnimatedViewHolder: preAnimateAdd() then animateAdd(listener)
 * on an add, animateRemove(listener) on a remove.
 */
package lib.recycler.animation.item;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

import recycler.animators.view.holder.base.AnimatedViewHolder;

/**
 * Only the three hooks and the holder check change here. The running bookkeeping, the immediate
 * end of a hook that starts nothing, and the fall-back to DefaultItemAnimator for other holders
 * all stay in the parent.
 */
public class RecyclerItemAnimator extends lib.recycler.view.animators.RecyclerItemAnimator {

    @Override
    protected boolean animatesItself(RecyclerView.ViewHolder holder) {
        return holder instanceof AnimatedViewHolder;
    }

    @Override
    protected void prepareAdd(RecyclerView.ViewHolder holder) {
        ((AnimatedViewHolder) holder).preAnimateAdd();
    }

    @Override
    protected void startAdd(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
        ((AnimatedViewHolder) holder).animateAdd(listener);
    }

    @Override
    protected void startRemove(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
        ((AnimatedViewHolder) holder).animateRemove(listener);
    }
}
