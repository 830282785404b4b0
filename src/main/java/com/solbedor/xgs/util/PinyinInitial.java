/*
 * Maps a name to one index letter by its first char only. ASCII letters are uppercased directly.
 * Any other char is encoded to GB2312, and its two-byte code is searched in a table of ascending
 * range starts. Whatever fails these steps lands under "#".
 */
package com.solbedor.xgs.util;

import java.io.UnsupportedEncodingException;

/**
 * The index letter a name is listed under: its first letter for a Latin name, the initial of the
 * pinyin of its first character for a Chinese name, "#" for anything else.
 */
public class PinyinInitial {

    /**
     * GB2312 codes where the common Chinese characters of each initial start; these characters are
     * ordered by pinyin in GB2312. The last entry ends the range.
     */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * Parallel to STARTS: INITIALS[i] covers codes from STARTS[i] up to but not including STARTS[i
     * + 1], which is why STARTS holds one entry more.
     */
    private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    public static String getSectionLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Java bytes are signed, so each is masked with 0xFF before combining. Bytes 0xB0
                // and 0xC5 give 0xB0C5, the start of the second range, so the letter is B.
                int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
                for (int i = 0; i < INITIALS.length; i++) {
                    if (code >= STARTS[i] && code < STARTS[i + 1]) {
                        return String.valueOf(INITIALS[i]);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // no GB2312 on this system: the name goes under "#"
        }
        return "#";
    }
}
