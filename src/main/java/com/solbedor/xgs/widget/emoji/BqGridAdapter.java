/*
 * Renders one pager page of emoji cells for EmojiView. Groups with resIcon true show a 30dp
 * drawable background and hide the label. Other groups show a 50dp image that Glide loads from the
 * assets folder, with the name underneath. Clicks go to the EmojiView's listener: onEmojiSelected
 * or onCustomEmojiSelected, depending on the group type.
 */
package com.solbedor.xgs.widget.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.adapter.BaseListAdapter;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.List;

class BqGridAdapter extends BaseListAdapter<EmojiItem> {

    /**
     * Supplies the inflater, context and listener; the listener is read at click time, so a later
     * setListener still takes effect.
     */
    final EmojiView emojiView;
    EmojiType group;

    public BqGridAdapter(EmojiView emojiView, Context context, EmojiType group, List<EmojiItem> items) {
        super(context, items);
        this.emojiView = emojiView;
        this.group = group;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = emojiView.inflater.inflate(R.layout.a_chat_bottom_bq_grid_item, null);
        }

        final ImageView bqImage = (ImageView) ViewFinder.find(view, R.id.bqImageView);
        TextView bqName = (TextView) ViewFinder.find(view, R.id.bqNameTV);

        final EmojiItem item = getItem(i);

        // Items in resIcon groups that are neither DrawableEmojiItem nor CustomEmojiItem keep
        // whatever background the cell already had.
        if(group.resIcon){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bqImage.getLayoutParams();
            params.width = DensityUtil.dpToPx(mContext, 30);
            params.height = params.width;
            bqImage.setLayoutParams(params);

            if(item instanceof DrawableEmojiItem){
                bqImage.setBackgroundResource(((DrawableEmojiItem) item).resId);
            } else if (item instanceof CustomEmojiItem) {
                bqImage.setBackgroundResource(((CustomEmojiItem) item).resId);
            }
            bqName.setText("");
            bqName.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bqImage.getLayoutParams();
            params.width = DensityUtil.dpToPx(mContext, 50);
            params.height = params.width;
            bqImage.setLayoutParams(params);

            // Non-resource groups are filled only by loadAssetEmojis, so every item here is an
            // AssetEmojiItem; any other type would throw ClassCastException.
            AssetEmojiItem emoji = (AssetEmojiItem) item;
            // Strips square brackets from the label, e.g. "[smile]" is shown as "smile".
            bqName.setText(emoji.name.replace("[", "").replace("]", ""));

            String path = "file:///android_asset/" + emoji.path2;

            // The bitmap is applied in onResourceReady, after the asynchronous load completes,
            // rather than handed straight to the ImageView.
            Glide.with(emojiView.context).load(Uri.parse(path)).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> transition) {
                    bqImage.setImageBitmap(loadedImage);
                }
            });
            bqName.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind so that it captures the item at this position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emojiView.listener != null){
                    // Asset pack picks go to onEmojiSelected and resource-icon picks go to
                    // onCustomEmojiSelected; with no listener set, the click is ignored.
                    if(!group.resIcon){
                        emojiView.listener.onEmojiSelected(item);
                    } else {
                        emojiView.listener.onCustomEmojiSelected(item);
                    }
                }
            }
        });

        return view;
    }
}
