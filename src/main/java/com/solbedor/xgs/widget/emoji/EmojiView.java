/*
 * Panel showing a row of emoji type tabs above a ViewPager of grid pages, with a dot indicator for
 * the current page. Construction inflates the root layout, binds views with ButterKnife, and links
 * the pager to the dots. showTypes then builds one tab per EmojiType and opens the first. A type's
 * pages are built on first visit and kept in pageCache by key for later visits. Grid cells report
 * picks, and the delete button reports deletes, through the listener set with setListener.
 */
package com.solbedor.xgs.widget.emoji;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.GifViewUtil;
import com.solbedor.xgs.widget.CircleDotView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情面板 View
 * <p>
 * 功能：显示表情类型栏，按类型分页显示表情，并带有页码指示器
 */
public class EmojiView extends LinearLayout {
    /**
     * Also read by BqGridAdapter for its Glide loads.
     */
    Context context;

    @Bind(R.id.dotView)
    CircleDotView mDotView;

    @Bind(R.id.typeLL)
    LinearLayout typeLL;

    /**
     * Shared with BqGridAdapter for inflating grid cells.
     */
    LayoutInflater inflater;

    private View rootView;

    @Bind(R.id.emojiViewPager)
    ViewPager emojiViewPager;

    EmojiPagerAdapter pagerAdapter;

    /**
     * Built pages per EmojiType key, never cleared; types with equal keys share one entry.
     */
    Map<String, List<View>> pageCache;

    /**
     * Read at click time by BqGridAdapter and onDeleteClick; while it is null, clicks do nothing.
     */
    EmojiClickListener listener;

    public void setListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    public EmojiView(Context context) {
        super(context);
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        context = getContext();
        inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.emoji_root_view, null);
        addView(rootView);

        ButterKnife.bind(this, rootView);

        initPager();
    }

    @OnClick(R.id.emojiDel)
    public void onDeleteClick() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    /**
     * Tab views in type order; used to clear the other tabs' selection when one is clicked.
     */
    List<View> typeViews;

    public void showTypes(List<EmojiType> emojiTypes) {
        // Old tabs are removed so showTypes can be called again with a new list; pageCache is kept
        // across calls.
        typeLL.removeAllViews();
        typeViews = new ArrayList<View>();

        final int size = emojiTypes.size();
        for (int i = 0; i < size; i++) {
            final EmojiType type = emojiTypes.get(i);

            View sheetView = inflater.inflate(R.layout.emoji_type_item, null);
            ImageView iconView = (ImageView) sheetView.findViewById(R.id.typeIV);

            LinearLayout.LayoutParams params;
            if (type.resIcon) {
                params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                params.width = DensityUtil.dpToPx(getContext(), 25);
                params.height = DensityUtil.dpToPx(getContext(), 25);
                iconView.setLayoutParams(params);
                iconView.setBackgroundResource(type.iconRes);
            } else {
                // Asset tabs decode the pack icon from filePath; a read failure is logged and
                // leaves the tab without an image.
                String path = type.source.filePath;
                params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                params.width = DensityUtil.dpToPx(getContext(), 25);
                params.height = DensityUtil.dpToPx(getContext(), 25);
                iconView.setLayoutParams(params);

                try {
                    Drawable drawable = BitmapDrawable.createFromStream(context.getAssets().open(path), path);
                    GifViewUtil.setImage(iconView, drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            typeViews.add(sheetView);

            sheetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Clicking the tab that is already selected does nothing, so the pager is not
                    // rebuilt.
                    if (view.isSelected()) {
                        return;
                    }

                    view.setSelected(true);
                    showEmojiGroup(type);
                    // Deselects every other tab once the new group is shown.
                    ButterKnife.apply(typeViews, new ButterKnife.Action<View>() {
                        @Override
                        public void apply(View view1, int index) {
                            if (view != view1) {
                                view1.setSelected(false);
                            }
                        }
                    });
                }
            });

            typeLL.addView(sheetView);
        }

        // With a non-empty list, the first type is selected and shown at once; an empty list
        // leaves the pager as it was.
        if (typeViews.size() > 0) {
            typeViews.get(0).setSelected(true);
            showEmojiGroup(emojiTypes.get(0));
        }
    }

    private void initPager() {
        if (pageCache == null) {
            pageCache = new HashMap<String, List<View>>();
        }

        emojiViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

                // Keeps the dot indicator in step with the swiped page index.
                mDotView.setSelectView(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void showEmojiGroup(EmojiType group) {
        // A new adapter is set even for cached pages, because the pager shows one group at a time.
        // The dot count is still recomputed, which reads the group's emojis again.
        if (pageCache.containsKey(group.key)) {
            pagerAdapter = new EmojiPagerAdapter(pageCache.get(group.key));
            emojiViewPager.setAdapter(pagerAdapter);

            mDotView.setDotCount(EmojiLoader.countPages(context, group), context);
        } else {
            List<View> pages = buildPages(group);
            pagerAdapter = new EmojiPagerAdapter(pages);
            emojiViewPager.setAdapter(pagerAdapter);

            mDotView.setDotCount(EmojiLoader.countPages(context, group), context);
            // Stored after building, so the next visit to this key skips buildPages.
            pageCache.put(group.key, pages);
        }
    }

    // 从 emoji 列表里面构造 grid view
    private List<View> buildPages(EmojiType group) {
        // Page count and grid size come from EmojiLoader, so the pages match the dot count.
        int pageCount = EmojiLoader.countPages(context, group);
        GridSize gridSize = EmojiLoader.gridSizeFor(group.resIcon);
        List<EmojiItem> emojiList = EmojiLoader.loadEmojis(context, group);

        List<View> allViews = new ArrayList<View>();

        final int group_size = pageCount;
        for (int i = 0; i < group_size; i++) {
            View v = inflater.inflate(R.layout.a_chat_bottom_bq_grid, null);
            GridView gridViewBq = (GridView) v.findViewById(R.id.bqGridView);
            gridViewBq.setNumColumns(gridSize.columns);

            // 从所有的 emoji 中取出一页的
            List<EmojiItem> pageEmoji;
            // The last page takes everything from its start to the end of the list. E.g. 30 custom
            // items at 21 per page put items 0 to 20 on page 0 and items 21 to 29 on page 1.
            if (i == group_size - 1) {
                pageEmoji = subList(i * gridSize.getPageSize(), emojiList.size(), emojiList);
            } else {
                pageEmoji = subList(i * gridSize.getPageSize(), (i + 1) * gridSize.getPageSize(), emojiList);
            }

            gridViewBq.setAdapter(new BqGridAdapter(this, context, group, pageEmoji));
            allViews.add(v);
        }

        return allViews;
    }

    /**
     * Copies the items from start up to, but not including, end into a new list; a start at or
     * past end gives an empty list.
     */
    private List<EmojiItem> subList(int start, int end, List<EmojiItem> emojiList) {
        List<EmojiItem> newList = new ArrayList<EmojiItem>();
        final int group_size = end;
        for (int i = start; i < group_size; i++) {
            newList.add(emojiList.get(i));
        }

        return newList;
    }
}
