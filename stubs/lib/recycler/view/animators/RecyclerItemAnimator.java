/*
 * Stand-in for the recycler item animator library's
 * lib.recycler.view.animators.RecyclerItemAnimator (not served): the support library's
 * DefaultItemAnimator, except that rows whose holder is a
 * lib.recycler.view.animators.holder.AnimatedViewHolder animate their own add and remove:
 * resetAnimation() then animateIn(listener) on an add, animateOut(listener) on a remove. A hook that
 * starts no animation (reports no start to the listener) ends at once. A cancelled add leaves the
 * row fully shown and a removed row is reset to full alpha, as DefaultItemAnimator does.
 */
package lib.recycler.view.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.recycler.view.animators.holder.AnimatedViewHolder;

/**
 * Self-animating rows are tracked in running from the start of their hook until finish(). A row
 * leaves it through onAnimationEnd, through hookReturned when the hook reported no start, or
 * through endAnimation. finish() dispatches the add or remove end and then, once nothing of this
 * class or of DefaultItemAnimator runs, the all-finished event. animateAdd and animateRemove
 * return false because the hook has already started, so RecyclerView need not call
 * runPendingAnimations for these rows.
 */
public class RecyclerItemAnimator extends DefaultItemAnimator {

    /** Holders whose own animation runs: true for an add, false for a remove. */
    private final Map<RecyclerView.ViewHolder, Boolean> running = new HashMap<RecyclerView.ViewHolder, Boolean>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (!animatesItself(holder)) return super.animateAdd(holder);
        endAnimation(holder);
        prepareAdd(holder);
        dispatchAddStarting(holder);
        running.put(holder, Boolean.TRUE);
        HookListener listener = new HookListener(holder, true);
        startAdd(holder, listener);
        listener.hookReturned();
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (!animatesItself(holder)) return super.animateRemove(holder);
        endAnimation(holder);
        dispatchRemoveStarting(holder);
        running.put(holder, Boolean.FALSE);
        HookListener listener = new HookListener(holder, false);
        startRemove(holder, listener);
        listener.hookReturned();
        return false;
    }

    /** The hooks that lib.recycler.animation.item.RecyclerItemAnimator names otherwise. */
    protected boolean animatesItself(RecyclerView.ViewHolder holder) {
        return holder instanceof AnimatedViewHolder;
    }

    protected void prepareAdd(RecyclerView.ViewHolder holder) {
        ((AnimatedViewHolder) holder).resetAnimation();
    }

    protected void startAdd(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
        ((AnimatedViewHolder) holder).animateIn(listener);
    }

    protected void startRemove(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
        ((AnimatedViewHolder) holder).animateOut(listener);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Cancels the row's running animation, which ends it through its listener.
        super.endAnimation(holder);
        if (running.containsKey(holder)) {
            if (running.get(holder)) ViewCompat.setAlpha(holder.itemView, 1f);
            finish(holder);
        }
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(running.keySet())) {
            endAnimation(holder);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !running.isEmpty() || super.isRunning();
    }

    private void finish(RecyclerView.ViewHolder holder) {
        Boolean add = running.remove(holder);
        if (add == null) return;
        if (add) {
            dispatchAddFinished(holder);
        } else {
            ViewCompat.setAlpha(holder.itemView, 1f);
            dispatchRemoveFinished(holder);
        }
        if (!isRunning()) dispatchAnimationsFinished();
    }

    private final class HookListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;
        private final boolean add;
        private boolean started;

        HookListener(RecyclerView.ViewHolder holder, boolean add) {
            this.holder = holder;
            this.add = add;
        }

        /** Called right after the hook: a hook that started no animation is done already. */
        void hookReturned() {
            if (!started) finish(holder);
        }

        @Override
        public void onAnimationStart(View view) {
            started = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            finish(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            if (add) ViewCompat.setAlpha(view, 1f);
        }
    }
}
