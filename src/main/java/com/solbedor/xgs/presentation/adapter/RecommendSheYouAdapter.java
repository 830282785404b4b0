/*
 * Lists recommended users in a RecyclerView with a selected mark per row, keyed by user id.
 * rcUserIds holds the selected ids. replaceAll adds every incoming id, each bind reads the list to
 * set the mark, and a tap on a row adds or removes that row's id and asks for the row to be
 * rebound. New rows fade in when the holder's add animation runs.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.RecommendSheYou;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;

import recycler.animators.view.holder.base.AnimatedViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendSheYouAdapter extends BaseHolderAdapter {
   /**
    * Public list of selected user ids; the contains checks before each add keep any id in it at
    * most once.
    */
   public List<String> rcUserIds = new ArrayList();

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItemViewHolder((RecommendSheYouViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createItemViewHolder(parent, viewType);
   }

   public RecommendSheYouAdapter(Context context) {
      super(context);
   }

   public RecommendSheYouViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      View view = this.mInflater.inflate(R.layout.recommend_sheyou_item, parent, false);
      return new RecommendSheYouViewHolder(this, view);
   }

   @Override
   public void replaceAll(List items) {
      super.replaceAll(items);
      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         RecommendSheYou rcStatYou = (RecommendSheYou)iterator.next();
         if(!this.rcUserIds.contains(rcStatYou.rcUserId)) {
            this.rcUserIds.add(rcStatYou.rcUserId);
         }
      }

   }

   public void bindItemViewHolder(RecommendSheYouViewHolder holder, int position) {
      RecommendSheYou item = (RecommendSheYou)this.getItem(position);
      ImageLoader2.displayThumbnail(this.mContext, item.rcUserFace, holder.avatarIv);
      holder.nickname.setText(item.rcUserNickname);
      if(!StringUtil.isEmpty(item.rcReason)) {
         holder.rcResonTV.setVisibility(View.VISIBLE);
         holder.rcResonTV.setText(item.rcReason);
      } else {
         holder.rcResonTV.setText("");
         holder.rcResonTV.setVisibility(View.GONE);
      }

      this.updateSelectionState(holder.checkBox, item);
      // The position passed here is the holder's layout position at bind time, and the click later
      // hands it to notifyItemChanged.
      this.bindClickListener(holder.itemView, item, holder.getLayoutPosition());
   }

   /**
    * Uses setSelected rather than a checked state, since the mark is an ImageView.
    */
   private void updateSelectionState(View checkbox, RecommendSheYou item) {
      if(this.rcUserIds.contains(item.rcUserId)) {
         checkbox.setSelected(true);
      } else {
         checkbox.setSelected(false);
      }

   }

   public void bindClickListener(View view, RecommendSheYou item, int position) {
      view.setOnClickListener(new ToggleCheckListener(this, item, position));
   }

   static class ToggleCheckListener implements View.OnClickListener {
      final RecommendSheYouAdapter adapter;
      final RecommendSheYou item;
      final int position;

      ToggleCheckListener(RecommendSheYouAdapter adapter, RecommendSheYou item, int position) {
         this.adapter = adapter;
         this.item = item;
         this.position = position;
      }

      @Override
      public void onClick(View view) {
         // Toggles membership, so two taps on the same row leave the list as it started.
         if(this.adapter.rcUserIds.contains(this.item.rcUserId)) {
            this.adapter.rcUserIds.remove(this.item.rcUserId);
         } else {
            this.adapter.rcUserIds.add(this.item.rcUserId);
         }

         // Rebinding the row runs updateSelectionState again, and that call redraws the mark.
         this.adapter.notifyItemChanged(this.position);
      }
   }

   static class RecommendSheYouViewHolder extends AnimatedViewHolder {
      @Bind({R.id.checkbox})
      ImageView checkBox;
      @Bind({R.id.avatarIv})
      ImageView avatarIv;
      @Bind({R.id.rcResonTV})
      TextView rcResonTV;
      @Bind({R.id.nameTv})
      TextView nickname;
      final RecommendSheYouAdapter adapter;

      public RecommendSheYouViewHolder(RecommendSheYouAdapter adapter, View itemView) {
         super(itemView);
         this.adapter = adapter;
         // Binding in the constructor means every holder from createItemViewHolder has its views
         // ready before its first bind.
         ButterKnife.bind(this, itemView);
      }

      @Override
      public void preAnimateAdd() {
         // Starting at zero alpha lets animateAdd fade the row in to full opacity over 300 ms, and
         // the listener is told when that animation ends.
         ViewCompat.setAlpha(this.itemView, 0.0F);
      }

      @Override
      public void animateAdd(ViewPropertyAnimatorListener listener) {
         ViewCompat.animate(this.itemView).alpha(1.0F).setDuration(300L).setListener(listener).start();
      }

      @Override
      public void animateRemove(ViewPropertyAnimatorListener listener) {
      }
   }
}
