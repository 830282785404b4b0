package com.easemob.util;

import java.util.ArrayList;

/**
 * Stand-in for the Easemob 2 SDK's com.easemob.util.HanziToPinyin, which spells Chinese
 * characters in pinyin. A real pinyin needs a character table that is not to be had here, so this
 * one gives only what the callers use it for, the letter a contact is sorted under: each run of
 * ASCII characters is a token whose target is the run itself, and every other character is a
 * token whose target is "#" (the callers put names that don't start with a letter under '#').
 */
public class HanziToPinyin {

    public static class Token {

        public String target;

        public Token(String target) {
            this.target = target;
        }
    }

    private static HanziToPinyin instance;

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder ascii = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 128) {
                ascii.append(c);
                continue;
            }
            if (ascii.length() > 0) {
                tokens.add(new Token(ascii.toString()));
                ascii.setLength(0);
            }
            tokens.add(new Token("#"));
        }
        if (ascii.length() > 0) {
            tokens.add(new Token(ascii.toString()));
        }
        return tokens;
    }
}
