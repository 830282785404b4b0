package com.solbedor.xgs.presentation.adapter;

import android.view.View;

import com.solbedor.xgs.data.bean.RecommendSheYou;

/**
 * Toggles a user's id in the adapter's checked set and rebinds only that row.
 */
class RecommendSheYouAdapter$1 implements View.OnClickListener {
   final RecommendSheYouAdapter adapter;
   final RecommendSheYou item;
   final int position;

   RecommendSheYouAdapter$1(RecommendSheYouAdapter adapter, RecommendSheYou item, int position) {
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.rcUserIds.contains(this.item.rcUserId)) {
         // This removes by object, so the id string is dropped and not treated as an index.
         this.adapter.rcUserIds.remove(this.item.rcUserId);
      } else {
         this.adapter.rcUserIds.add(this.item.rcUserId);
      }

      this.adapter.notifyItemChanged(this.position);
   }
}
