/*
 * Plain record of a drawable resource id, a name and a path. EmojiLoader copies the id and name
 * into CustomEmojiItem entries, and path has only a setter.
 */
package com.solbedor.xgs.widget.emoji;

public class Emoji {
    private int resId;
    private String name;
    private String path;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
