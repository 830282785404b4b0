/*
 * GridView adapter over a list of Emoji records, using the view-holder pattern. A new cell is
 * inflated once and its EmojiViewHolder is stored as the view tag; later binds reuse it. Each cell
 * shows one of three things: the delete drawable, a blank cell for an emoji with an empty name, or
 * the emoji's drawable with the Emoji attached to the image as its tag.
 */
package com.solbedor.xgs.widget.emoji;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbedor.xgs.R;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
    private int count;
    private List<Emoji> emojis;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return emojis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        Emoji emoji = emojis.get(i);
        EmojiViewHolder vh;
        if (v == null) {
            vh = new EmojiViewHolder(this);
            v = inflater.inflate(R.layout.emoji_item, null);
            vh.faceView = (ImageView) v.findViewById(R.id.item_iv_face);
            v.setTag(vh);
        } else {
            vh = (EmojiViewHolder) v.getTag();
        }

        // Checked before the name test, so the delete entry is drawn whatever its name.
        if (emoji.getResId() == R.drawable.del_emoji) {
            vh.faceView.setImageResource(emoji.getResId());
        } else if (TextUtils.isEmpty(emoji.getName())) {
            // Clearing both background and image matters because a recycled cell may still show a
            // previous emoji.
            v.setBackgroundDrawable(null);
            vh.faceView.setImageDrawable(null);
        } else {
            vh.faceView.setTag(emoji);
            vh.faceView.setImageResource(emoji.getResId());
        }
        return v;
    }
}
