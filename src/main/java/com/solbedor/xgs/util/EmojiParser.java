/*
 * Replaces bracketed text codes in a Spannable with emoji images. A static table maps each literal
 * code, compiled as a quoted pattern, to a drawable id; applyEmojis scans the text with every
 * pattern and marks each hit with an ImageSpan plus an EmojiSpan over the same range. Existing
 * EmojiSpans decide whether a hit may be redone, so the method can run again on text it has
 * already processed.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.span.EmojiSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {

    /**
     * A HashMap, so the order in which the codes are scanned is not fixed.
     */
    private static final Map<Pattern, Integer> emojiPatterns = new HashMap<Pattern, Integer>();

    /**
     * Pattern.quote makes the whole code match literally, so brackets and symbols such as ( or $
     * are not read as regex syntax; "[:D]" matches only those four characters.
     */
    private static void addEmojiPattern(Map<Pattern, Integer> map, String emoji, int resourceId) {
        map.put(Pattern.compile(Pattern.quote(emoji)), resourceId);
    }


    static {
        addEmojiPattern(emojiPatterns, "[):]",  R.drawable.emoji_1f60a);
        addEmojiPattern(emojiPatterns, "[:D]",  R.drawable.emoji_1f603);
        addEmojiPattern(emojiPatterns, "[;)]",  R.drawable.emoji_1f609);
        addEmojiPattern(emojiPatterns, "[:-o]", R.drawable.emoji_1f62e);
        addEmojiPattern(emojiPatterns, "[:p]",  R.drawable.emoji_1f60b);
        addEmojiPattern(emojiPatterns, "[(H)]", R.drawable.emoji_1f60e);
        addEmojiPattern(emojiPatterns, "[:@]",  R.drawable.emoji_1f621);
        addEmojiPattern(emojiPatterns, "[:s]",  R.drawable.emoji_1f616);
        addEmojiPattern(emojiPatterns, "[:$]",  R.drawable.emoji_1f633);
        addEmojiPattern(emojiPatterns, "[:(]",  R.drawable.emoji_1f61e);
        addEmojiPattern(emojiPatterns, "[:'(]", R.drawable.emoji_1f62d);
        addEmojiPattern(emojiPatterns, "[:|]",  R.drawable.emoji_1f610);
        addEmojiPattern(emojiPatterns, "[(a)]", R.drawable.emoji_1f607);
        addEmojiPattern(emojiPatterns, "[8o|]", R.drawable.emoji_1f62c);
        addEmojiPattern(emojiPatterns, "[8-|]", R.drawable.emoji_1f606);
        addEmojiPattern(emojiPatterns, "[+o(]", R.drawable.emoji_1f631);
        addEmojiPattern(emojiPatterns, "[<o)]", R.drawable.emoji_1f385);
        addEmojiPattern(emojiPatterns, "[|-)]", R.drawable.emoji_1f634);
        addEmojiPattern(emojiPatterns, "[*-)]", R.drawable.emoji_1f615);
        addEmojiPattern(emojiPatterns, "[:-#]", R.drawable.emoji_1f637);
        addEmojiPattern(emojiPatterns, "[:-*]", R.drawable.emoji_1f627);
        addEmojiPattern(emojiPatterns, "[^o)]", R.drawable.emoji_1f60f);
        addEmojiPattern(emojiPatterns, "[8-)]", R.drawable.emoji_1f611);
        addEmojiPattern(emojiPatterns, "[(|)]", R.drawable.emoji_2764);
        addEmojiPattern(emojiPatterns, "[(u)]", R.drawable.emoji_1f494);
        addEmojiPattern(emojiPatterns, "[(S)]", R.drawable.emoji_1f319);
        addEmojiPattern(emojiPatterns, "[(*)]", R.drawable.emoji_2b50);
        addEmojiPattern(emojiPatterns, "[(#)]", R.drawable.emoji_2600);
        addEmojiPattern(emojiPatterns, "[(R)]", R.drawable.emoji_1f308);
        addEmojiPattern(emojiPatterns, "[({)]", R.drawable.emoji_1f60d);
        addEmojiPattern(emojiPatterns, "[(})]", R.drawable.emoji_1f61a);
        addEmojiPattern(emojiPatterns, "[(k)]", R.drawable.emoji_1f48b);
        addEmojiPattern(emojiPatterns, "[(F)]", R.drawable.emoji_1f339);
        addEmojiPattern(emojiPatterns, "[(W)]", R.drawable.emoji_1f342);
        addEmojiPattern(emojiPatterns, "[(D)]", R.drawable.emoji_1f44d);
    }

    /**
     * width, height and margin are passed unchanged to each EmojiSpan. Returns true if at least
     * one code got new spans, false when nothing matched or every match was blocked. Example: on
     * "hi[:D]" the matcher finds 2..6, no EmojiSpan is there, both spans are set on 2..6 and the
     * result is true.
     */
    public static boolean applyEmojis(Context context, Spannable spannable, int width, int height, int margin) {
        boolean flag = false;
        for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {
            Matcher m = entry.getKey().matcher(spannable);

            while (m.find()) {
                boolean set = true;
                // An EmojiSpan lying wholly inside the match is removed so it can be replaced; one
                // reaching past either end blocks this match and leaves the earlier span in place.
                EmojiSpan[] spans = spannable.getSpans(m.start(), m.end(), EmojiSpan.class);
                for (EmojiSpan span : spans)
                    if ((spannable.getSpanStart(span) >= m.start())
                            && (spannable.getSpanEnd(span) <= m.end()))
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }

                if (set) {
                    flag = true;
                    // Both spans share the match range and the flags value 33; only the EmojiSpan
                    // is looked at by the overlap test above.
                    spannable.setSpan(new ImageSpan(context, entry
                                    .getValue().intValue()), m.start(), m.end(),
                            33);
                    spannable.setSpan(new EmojiSpan(context, entry.getValue()
                            .intValue(), width, height, margin), m.start(),
                            m.end(), 33);
                }

            }
        }
        return flag;
    }

}
