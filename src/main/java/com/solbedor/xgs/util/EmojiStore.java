/*
 * Builds the emoji set for the picker once per process. getInstance creates the singleton and
 * feeds it the lines of the "emoji" asset read by readEmojiNames; initEmojis resolves each line to
 * a drawable, fills nameToResId and emojis, then cuts emojis into fixed-size pages in emojiPages.
 * getCustomEmojis is separate and builds a fixed list from hard-coded resource ids on every call.
 */
package com.solbedor.xgs.util;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.widget.emoji.DrawableEmojiItem;
import com.solbedor.xgs.widget.emoji.Emoji;
import com.solbedor.xgs.widget.emoji.EmojiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EmojiStore {
    private static EmojiStore instance;

    //每页表情个数
    private int pageSize = 20;

    public HashMap<String, Integer> nameToResId = new HashMap<>();

    public List<Emoji> emojis = new ArrayList<>();

    /**
     * Other names for nameToResId and emojis (the same objects).
     */
    public HashMap<String, Integer> emojiMap = nameToResId;
    public List<Emoji> customEmojis = emojis;
    public List<List<Emoji>> emojiPages = new ArrayList<>();


    /**
     * The store is created and filled on the first call only; later calls return the same object,
     * and a failed asset read leaves it with empty collections.
     */
    public static EmojiStore getInstance() {
        if (instance == null) {
            instance = new EmojiStore();
            instance.initEmojis(readEmojiNames());
        }
        return instance;
    }

    /**
     * 读取
     *
     * @return nameList
     */
    public static List<String> readEmojiNames() {
        // Returns null when the asset cannot be opened or read, which initEmojis treats as nothing
        // to load; otherwise each line becomes one entry in file order.
        List<String> nameList = null;
        try {
            nameList = new ArrayList<String>();
            InputStream is = AppContext.getInstance().getApplicationContext().getResources().getAssets().open("emoji");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str = "";
            while ((str = br.readLine()) != null) {
                nameList.add(str);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            nameList = null;
        }
        return nameList;
    }

    private void initEmojis(List<String> emojiNames) {
        try {
            if (emojiNames != null) {
                Iterator<String> iter = emojiNames.iterator();
                while (iter.hasNext()) {
                    String str = iter.next();
                    // Each line is expected as "drawableName,displayName": field 0 is looked up as
                    // a drawable in the app package and field 1 becomes the map key and the
                    // emoji's name.
                    String[] ss = str.split(",");

                    String pathName = ss[0];
                    int resId = AppContext.getInstance().getApplicationContext().getResources()
                            .getIdentifier(pathName, "drawable", AppContext.getInstance().getApplicationContext().getPackageName());

                    // getIdentifier returns 0 for an unknown name, so such lines are dropped
                    // rather than stored.
                    if (resId != 0) {
                        nameToResId.put(ss[1], resId);

                        //构造表情结构体(图片资源 显示符 数据库存储值)
                        Emoji emoji = new Emoji();
                        emoji.setResId(resId);
                        emoji.setName(ss[1]);
                        emoji.setPath(pathName);

                        emojis.add(emoji);
                    }
                }

                // Example: 45 emojis give ceil(45 / 20) = 3 pages; no emojis give 0 pages.
                int pageNum = (int) Math.ceil((double) emojis.size() / pageSize);
                for (int i = 0; i < pageNum; i++) {
                    emojiPages.add(getEmojiPage(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据pageIndex，获得表情页
     *
     * @param pageIndex
     * @return
     */
    private List<Emoji> getEmojiPage(int pageIndex) {

        // Page 2 of 45 emojis takes indices 40 to 45, that is 5 entries, and blank Emoji objects
        // then pad it to 20.
        int beginIndex = pageIndex * pageSize;
        int endIndex = beginIndex + pageSize;
        endIndex = endIndex > emojis.size() ? emojis.size() : endIndex;

        List<Emoji> pageList = new ArrayList<>();
        pageList.addAll(emojis.subList(beginIndex, endIndex));


        //这里要做边界条件，不足一页补空表情
        if (pageList.size() < pageSize) {
            for (int index = pageList.size(); index < pageSize; index++) {
                pageList.add(new Emoji());
            }
        }

        // After the padding the size is always pageSize, so every page ends with the delete key
        // and holds 21 entries.
        if (pageList.size() == pageSize) { //加上删除按钮
            Emoji el = new Emoji();
            el.setResId(R.drawable.del_emoji);
            pageList.add(el);
        }
        return pageList;
    }

    /**
     * Same as getCustomEmojis.
     */
    public static List<EmojiItem> getDrawableItems() {
        return getCustomEmojis();
    }

    /**
     * 自定义emoji表情
     */
    public static List<EmojiItem> getCustomEmojis() {
        List<EmojiItem> drawableEmojis = new ArrayList<>();
        int[] emojiResIds = new int[]{R.drawable.emoji_1f604, R.drawable.emoji_1f637, R.drawable.emoji_1f602, R.drawable.emoji_1f618, R.drawable.emoji_1f61d,
                R.drawable.emoji_1f635, R.drawable.emoji_1f633, R.drawable.emoji_1f631, R.drawable.emoji_1f614, R.drawable.emoji_1f609, R.drawable.emoji_1f60c,
                R.drawable.emoji_1f612, R.drawable.emoji_1f608, R.drawable.emoji_1f47b, R.drawable.emoji_1f49d, R.drawable.emoji_1f64f, R.drawable.emoji_1f4aa,
                R.drawable.emoji_1f4b0, R.drawable.emoji_1f382, R.drawable.emoji_1f388, R.drawable.emoji_1f381};

        // Paired by index with emojiResIds and stored as each item's position; both arrays hold 21
        // entries and the loop runs over emojiResIds, so they must stay the same length.
        int[] emojiCodes = new int[]{128516, 128567, 128514, 128536, 128541, 128565, 128563, 128561, 128532, 128521, 128524, 128530,
                128520, 128123, 128157, 128591, 128170, 128176, 127874, 127880, 127873};

        for (int i = 0; i < emojiResIds.length; i++) {
            DrawableEmojiItem drawableEmojiItem = new DrawableEmojiItem();
            drawableEmojiItem.path = "custom";
            drawableEmojiItem.position = emojiCodes[i];
            drawableEmojiItem.resId = emojiResIds[i];
            drawableEmojis.add(drawableEmojiItem);
        }
        return drawableEmojis;
    }
}
