/*
 * Shows the simulated chat as a list of sent and received rows and runs the typing delay that
 * paces the conversation. Each message's direction picks a send or a receive row layout. A
 * received message still in RECEIVING state shows a loading image and starts a two-second
 * background wait. When the wait ends, the message is set to SUCCESS on the UI thread, the list is
 * rebound so its text appears, and event 47 is posted, to which the chat activity responds by
 * showing the next input. A single shared loading flag keeps to one wait at a time.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.BaseHolderAdapter;
import com.solbedor.xgs.widget.EditTextHelper;

import lib.recycler.view.animators.holder.AnimatedViewHolder;

import pl.droidsonroids.gif.GifImageView;

public class SimulateChatAdapter extends BaseHolderAdapter {
    public SimulateChatAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((SimulateChatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        SimulateMessage message = (SimulateMessage) getItem(position);
        // View type 1 means a sent message and 2 means any other; createMessageHolder uses the
        // same numbers to pick the row layout.
        return message.direction == SimulateMessage.Direct.SEND ? 1 : 2;
    }

    public SimulateChatViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        View itemview = viewType == 1 ? mInflater.inflate(R.layout.simulate_chat_send_item, parent, false) :
                mInflater.inflate(R.layout.simualte_chat_received_item, parent, false);
        SimulateChatViewHolder viewHolder = new SimulateChatViewHolder(itemview);
        return viewHolder;
    }

    public void bindMessage(final SimulateChatViewHolder holder, int position) {
        final SimulateMessage message = (SimulateMessage) getItem(position);
        // Received rows take their text from sender and show a fixed avatar; sent rows load the
        // avatar thumbnail from content.
        if (message.direction == SimulateMessage.Direct.RECEIVE) {
            if (message.status == SimulateMessage.Status.RECEIVING) {
                holder.loadingIV.setVisibility(View.VISIBLE);
                holder.messageTV.setText("");
                // While the message is RECEIVING, its text stays empty and the loading image
                // shows; the position captured here is the row that is later marked SUCCESS.
                startLoading(holder, holder.getLayoutPosition());
            } else {
                assert holder.loadingIV != null;
                holder.loadingIV.setVisibility(View.GONE);
                holder.messageTV.setText(message.sender);
            }
            holder.headIV.setImageResource(R.drawable.head_yuelao);
        } else {
            ImageLoader2.displayThumbnail(mContext, message.content, holder.headIV);
            holder.messageTV.setText(message.sender);
        }
    }

    /**
     * Stays true while a typing wait runs, so further RECEIVING binds during that time, such as
     * rebinds caused by scrolling, start no second wait.
     */
    boolean loading = false;

    private void startLoading(final SimulateChatViewHolder holder, final int position) {
        if (!loading) {
            loading = true;
            // simulated typing delay before the reply is shown
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {

                    }
                    // If the activity is finishing when the sleep ends, nothing is posted, so the
                    // message stays RECEIVING and loading stays true.
                    if (!((Activity) mContext).isFinishing()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SimulateMessage simulateMessage = (SimulateMessage) getItem(position);
                                simulateMessage.status = SimulateMessage.Status.SUCCESS;
                                loading = false;
                                if (holder.loadingIV != null && EditTextHelper.isVisible(holder.loadingIV)) {
                                    holder.loadingIV.setVisibility(View.GONE);
                                }
                                // Rebinding all rows makes the message, now SUCCESS, show its
                                // text; the event then tells the activity to show the answer
                                // input.
                                notifyDataSetChanged();
                                EventSender.postEvent47();
                            }
                        });
                    }
                }
            }).start();
        }
    }


    class SimulateChatViewHolder extends AnimatedViewHolder {
        @Bind(R.id.iv_userhead)
        public RoundedImageView headIV;
        @Bind(R.id.messageTV)
        public TextView messageTV;
        @Nullable
        @Bind(R.id.loadingIV)
        public GifImageView loadingIV;

        public SimulateChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rows start fully transparent and animateIn fades them to opaque over 300 ms; removing a
         * row has no animation.
         */
        @Override
        public void resetAnimation() {
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateOut(ViewPropertyAnimatorListener listener) {

        }

        @Override
        public void animateIn(ViewPropertyAnimatorListener listener) {
            ViewCompat.animate(itemView).alpha(1f).setDuration(300).setListener(listener).start();
        }
    }

}
