package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.RecommendSheYou;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists recommended users. rcUserIds holds the ids currently checked.
 */
public class RecommendSheYouAdapter extends BaseHolderAdapter {
   public List<String> rcUserIds = new ArrayList();

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItemViewHolder((RecommendSheYouAdapter$RecommendSheYouViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createItemViewHolder(parent, viewType);
   }

   public RecommendSheYouAdapter(Context context) {
      super(context);
   }

   public RecommendSheYouAdapter$RecommendSheYouViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      View view = this.mInflater.inflate(R.layout.recommend_sheyou_item, parent, false);
      return new RecommendSheYouAdapter$RecommendSheYouViewHolder(this, view);
   }

   /**
    * Every incoming user is added to the checked set, so a fresh list shows all entries checked.
    * Ids are added only once, and ids from earlier lists are never removed here.
    */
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

   /**
    * The reason text is cleared as well as hidden, so a recycled holder never shows a stale
    * reason.
    */
   public void bindItemViewHolder(RecommendSheYouAdapter$RecommendSheYouViewHolder holder, int position) {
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
      // The listener is given the layout position at bind time to use for its later refresh.
      this.bindClickListener(holder.itemView, item, holder.getLayoutPosition());
   }

   private void updateSelectionState(View checkbox, RecommendSheYou item) {
      if(this.rcUserIds.contains(item.rcUserId)) {
         checkbox.setSelected(true);
      } else {
         checkbox.setSelected(false);
      }

   }

   public void bindClickListener(View view, RecommendSheYou item, int position) {
      view.setOnClickListener(new RecommendSheYouAdapter$1(this, item, position));
   }
}
