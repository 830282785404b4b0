/*
 * Converts full-width ASCII-range characters and the ideographic space to half-width forms,
 * passing other text through and null as null.
 */
package com.solbedor.xgs.util;

public class TextUtil {



    /**
     * Same as toHalfWidth.
     */
    public static String normalize(String input) {
        return toHalfWidth(input);
    }

    /**
     * 全角转换为半角
     */
    public static String  toHalfWidth(String input){

        if (input == null) {
            return null;
        }

        StringBuilder StringBuilder = new StringBuilder(
                input.length());
        char[] a = input.toCharArray();

        for (int i = 0; i < input.length(); i++) {
            /**
             *  ！ 到 ～
             */
            if (a[i] >= 0xff01 && a[i] <= 0xff5e) {

                // Full-width parentheses are padded with a space on the outside, so "（Ａ）" becomes
                // " (A) ".
                if(a[i] == 0xff08) {
                    //即'('
                    StringBuilder.append((char) 32);
                }
                // Subtracting 0xFEE0 maps U+FF01..U+FF5E onto ASCII 0x21..0x7E, for example U+FF21
                // to 'A'.
                StringBuilder.append((char) (a[i] - 0xfee0));
                if(a[i] == 0xff09){
                    StringBuilder.append((char) 32);
                }
            } else if (a[i] == 0x3000) {  //空格
                StringBuilder.append((char) 32);
            } else {
                StringBuilder.append(a[i]);
            }

        }
        return StringBuilder.toString();
    }
}
