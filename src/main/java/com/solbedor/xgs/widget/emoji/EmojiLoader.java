/*
 * Reads emoji data from the APK assets and builds the lists that EmojiView pages through. An index
 * asset lists the asset packs, and each pack has its own emoji listing. A custom group built from
 * EmojiStore always comes first. The pack index is kept in a static field after the first
 * successful read, while emoji lists are read again on every call. Grid dimensions depend only on
 * whether a group uses resource icons.
 */
package com.solbedor.xgs.widget.emoji;

import android.content.Context;

import com.solbedor.xgs.R;
import com.solbedor.xgs.util.EmojiStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiLoader {

    /**
     * Joins under the bq folder, e.g. folder "p1" and file "a.png" give "bq/p1/a.png".
     */
    public static String buildPath(String folder, String fileName) {
        return "bq/" + folder + "/" + fileName;
    }

    /**
     * Set only after a complete successful read; a failed read leaves it null, so the next call
     * tries again.
     */
    static List<EmojiPack> cache;
    public static List<EmojiPack> loadEmojiSheets(Context context) {
        List<EmojiPack> sheetPaths = null;
        if(cache != null){
            sheetPaths = cache;
        } else {

            try {
                InputStream is = context.getAssets().open("bqXml");

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                line = reader.readLine();
                sheetPaths = new ArrayList<EmojiPack>();
                while (line != null) {
                    // Each line needs at least three comma-separated fields: listing file name,
                    // folder, and icon file. A shorter line throws ArrayIndexOutOfBoundsException,
                    // which the IOException handler does not catch.
                    String tab[] = line.split(",");

                    EmojiPack source = new EmojiPack();
                    source.fileName = tab[0];
                    source.folder = tab[1];
                    // Asset path of the tab icon that EmojiView.showTypes opens, e.g. folder "p1"
                    // and icon "i.png" give "p1/i.png".
                    source.filePath = source.folder + "/" + tab[2];

                    sheetPaths.add(source);

                    line = reader.readLine();
                }

                is.close();
                reader.close();
                cache = sheetPaths;
            } catch (IOException e) {
                e.printStackTrace();
                // On a read error the caller gets null, and loadEmojiTypes then offers only the
                // custom group.
                sheetPaths = null;
            }
        }
        return sheetPaths;
    }

    /**
     * The custom group keeps resIcon's default of true. In simple mode, or when the index cannot
     * be read, it is the only group.
     */
    public static List<EmojiType> loadEmojiTypes(Context context, boolean simpleMode) {
        List<EmojiType> types = new ArrayList<EmojiType>();

        EmojiType eType = new EmojiType();
        eType.key = "custom";
        eType.iconRes = R.drawable.express_emoji;
        types.add(eType);

        if(!simpleMode){
            List<EmojiPack> sheets = loadEmojiSheets(context);
            if(sheets != null){
                for (EmojiPack emojiSource : sheets) {
                    EmojiType type = new EmojiType();
                    type.resIcon = false;
                    type.source = emojiSource;
                    type.key = emojiSource.fileName;

                    types.add(type);
                }
            }
        }

        return types;
    }

    /**
     * Resource-icon groups use 7 columns by 3 rows (21 per page); asset groups use 4 by 2 (8 per
     * page).
     */
    public static GridSize gridSizeFor(boolean resIcon) {
        return resIcon ? new GridSize(7, 3) :  new GridSize(4, 2);
    }

    public static List<EmojiItem> loadAssetEmojis(Context context, EmojiType group) {
        List<EmojiItem> emojiList = null;

        try {
            EmojiPack source = group.source;
            // A pack listing lives at folder/fileName. Each line is code,name, and code is also
            // the image file name inside the folder.
            InputStream is = context.getAssets().open(source.folder + "/" + source.fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            line = reader.readLine();
            emojiList = new ArrayList<EmojiItem>();
            while (line != null) {
                AssetEmojiItem item = new AssetEmojiItem();

                String[] enSCItem = line.split(",");
                // E.g. the line "01.gif,[smile]" in folder "p1" gives name "[smile]", code
                // "01.gif" and path2 "p1/01.gif".
                item.name = enSCItem[1];
                item.path = source.fileName;
                item.code = enSCItem[0];
                item.path2 = source.folder + "/" + enSCItem[0];

                emojiList.add(item);
                line = reader.readLine();
            }
            is.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException yields null, not an empty list.
            emojiList = null;
        }

        return emojiList;
    }

    /**
     * Custom entries from EmojiStore come first, followed by EmojiStore's drawable items.
     */
    private static List<EmojiItem> loadCustomEmojis(){
        List<EmojiItem> items = new ArrayList<EmojiItem>();
        List<Emoji> emojis = EmojiStore.getInstance().customEmojis;

        final int size = emojis.size();
        for(int i = 0; i < size; i++){
            Emoji emoji = emojis.get(i);
            CustomEmojiItem item = new CustomEmojiItem();
            item.path = "custom";
            item.name = emoji.getName();
            item.resId = emoji.getResId();

            items.add(item);
        }

        items.addAll(EmojiStore.getDrawableItems());
        return items;
    }

    public static List<EmojiItem> loadEmojis(Context context, EmojiType emojiGroup) {
        List<EmojiItem> emojiList = null;

        // Resource-icon groups other than "custom" get null; asset groups read their pack listing.
        if(emojiGroup.resIcon){
            if("custom".equals(emojiGroup.key)){
                emojiList = loadCustomEmojis();
            }
        } else {
            emojiList = loadAssetEmojis(context, emojiGroup);
        }

        return emojiList;
    }

    public static int countPages(Context context, EmojiType emojiGroup) {
        GridSize gridSize = gridSizeFor(emojiGroup.resIcon);
        List<EmojiItem> emojiList = loadEmojis(context, emojiGroup);

        // Both operands are ints, so the division rounds down before Math.ceil, and one is added.
        // E.g. 30 custom items at 21 per page give 1 + 1 = 2 pages.
        return (int) Math.ceil(emojiList.size() / gridSize.getPageSize()) + 1;
    }
}
