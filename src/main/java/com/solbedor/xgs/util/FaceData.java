/*
 * Loads emoji definitions from the "emoji" asset once and serves them as a lookup map and as
 * fixed-size pages for a picker. getInstace builds the single shared instance on first use:
 * getEmojiFile reads the asset's lines, then ParseData resolves each line's drawable and fills
 * emojiMap and the flat emojis list. ParseData then cuts that list into pages through getData.
 * Every page holds 20 slots, padded with blank entries, followed by one delete-button entry, so
 * each inner list of emojiLists has 21 items.
 */
package com.solbedor.xgs.util;

import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.emoji.EmojiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceData {

    /**
     * Shared instance, created lazily by getInstace and never reset.
     */
    private static FaceData mFaceData;
    private int pageSize = 20;
    public HashMap<String, Integer> emojiMap;
    private List<EmojiInfo> emojis;
    public List<List<EmojiInfo>> emojiLists;


    public FaceData() {
        emojiMap = new HashMap<String, Integer>();
        emojis = new ArrayList<EmojiInfo>();
        emojiLists = new ArrayList<List<EmojiInfo>>();
    }

    public static FaceData getInstace() {
        if (mFaceData == null) {
            mFaceData = new FaceData();
            // Parsing happens only here. A failed asset read passes null, which leaves all three
            // collections empty rather than failing.
            mFaceData.ParseData(getEmojiFile());
        }
        return mFaceData;
    }


    public static List<String> getEmojiFile() {
        try {
            List<String> list = new ArrayList<String>();
            // Reads the raw asset named "emoji". Each line is expected as
            // "drawableName,character".
            InputStream in = AppContext.getInstance().getApplicationContext().getResources()
                    .getAssets().open("emoji");
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String str = null;
            while ((str = br.readLine()) != null) {
                list.add(str);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException; callers must handle null.
        return null;
    }

    private void ParseData(List<String> data) {
        if (data == null) {
            return;
        }
        try {
            for (String str : data) {
                // A line with no comma makes text[1] throw. The catch below then stops parsing
                // there and skips building the pages.
                String[] text = str.split(",");
                String fileName = text[0];
                // getIdentifier returns 0 when no drawable has that name, so lines naming missing
                // images are skipped below.
                int resID = AppContext.getInstance().getApplicationContext().getResources()
                        .getIdentifier(fileName, "drawable",
                                AppContext.getInstance().getApplicationContext().getPackageName());

                if (resID != 0) {
                    // A repeated character overwrites the earlier map entry, but both entries stay
                    // in the emojis list.
                    emojiMap.put(text[1], resID);
                    EmojiInfo emojEentry = new EmojiInfo();
                    emojEentry.setId(resID);
                    emojEentry.setCharacter(text[1]);
                    emojEentry.setFaceName(fileName);
                    emojis.add(emojEentry);
                }
            }
            //每页20行  后期添加del进去
            int pageCount = (int) Math.ceil(emojis.size() / 20.0);
            for (int i = 0; i < pageCount; i++) {
                emojiLists.add(getData(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<EmojiInfo> getData(int page) {
        // With 45 emojis, page 2 spans 40..60, and endIndex is clamped to 45, so only 5 real
        // entries are copied.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > emojis.size()) {
            endIndex = emojis.size();
        }
        //         不够20个用空数据补全
        List<EmojiInfo> list = new ArrayList<EmojiInfo>();
        list.addAll(emojis.subList(startIndex, endIndex));
        if (list.size() < pageSize) {
            // Those 5 entries get 15 blank EmojiInfo objects, so the grid keeps 20 cells.
            for (int i = list.size(); i < pageSize; i++) {
                EmojiInfo object = new EmojiInfo();
                list.add(object);
            }
        }
        // After padding the size is always pageSize, so every page gets the delete entry as its
        // 21st item.
        if (list.size() == pageSize) {
            EmojiInfo object = new EmojiInfo();
            object.setId(R.drawable.del_emoji);
            list.add(object);
        }
        return list;

    }

}
