/*
 * Builds one seven-column GridView page per FaceData emoji list and hands the pages to an
 * EmojiPagerAdapter. Pages are built once, on whichever comes first: setting the listener or
 * attaching to a window. Nothing is built in the layout editor. Each grid's click handler reads
 * the listener at tap time, so a listener set later still receives events.
 */
package com.solbedor.xgs.widget.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.util.FaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of emoji grids (FaceData pages: 20 emoji and a delete cell each). A tap on an emoji is
 * reported as onCorpusSelected, a tap on the delete cell as onCorpusDeleted.
 */
public class ChooseEmojiViewPager extends ViewPager {

    public interface OnEmojiSelectedListener {
        void onCorpusSelected(EmojiInfo emoji);

        void onCorpusDeleted();
    }

    private static final int COLUMNS = 7;

    private OnEmojiSelectedListener listener;
    /**
     * Guards buildPages so the adapter is set only once.
     */
    private boolean built = false;

    public ChooseEmojiViewPager(Context context) {
        super(context);
    }

    public ChooseEmojiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
        buildPages();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        buildPages();
    }

    private void buildPages() {
        // In edit mode no pages are built and built stays false.
        if (built || isInEditMode()) {
            return;
        }
        built = true;
        List<View> pages = new ArrayList<View>();
        for (List<EmojiInfo> page : FaceData.getInstace().emojiLists) {
            pages.add(buildPage(page));
        }
        setAdapter(new EmojiPagerAdapter(pages));
    }

    private View buildPage(final List<EmojiInfo> emojis) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(dp(8));
        grid.setAdapter(new PageAdapter(emojis));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes this page's own list, since each grid has its own adapter
                // over it.
                EmojiInfo emoji = emojis.get(position);
                if (listener == null) {
                    return;
                }
                // The delete cell is recognised by its drawable id; other cells are reported only
                // when they carry a non-empty character, so blank cells do nothing.
                if (emoji.getId() == R.drawable.del_emoji) {
                    listener.onCorpusDeleted();
                } else if (emoji.getCharacter() != null && emoji.getCharacter().length() > 0) {
                    listener.onCorpusSelected(emoji);
                }
            }
        });
        return grid;
    }

    private int dp(float value) {
        // Converts dp to px, truncating; e.g. at density 2, dp(30) gives 60.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * With a wrap_content height the pager is as tall as its tallest page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height from the parent is used as is. Otherwise each current child page is
        // measured with no practical height bound, and the tallest sets an exact height, e.g.
        // pages of 220 and 180 px give 220.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // MEASURED_SIZE_MASK is the largest size a spec can hold, so AT_MOST does not cut
                // the grid short.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // While there are no child pages yet, the original spec is kept.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class PageAdapter extends BaseAdapter {
        private final List<EmojiInfo> emojis;

        PageAdapter(List<EmojiInfo> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled ImageView when the grid passes one; new ones get a 30 dp high
            // cell and fit-centred images.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                int size = dp(30);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            int id = emojis.get(position).getId();
            // A blank cell (id 0) clears the drawable, so a recycled view does not keep showing
            // the previous emoji.
            if (id != 0) {
                imageView.setImageResource(id);
            } else {
                imageView.setImageDrawable(null);
            }
            return imageView;
        }
    }
}
