/*
 * Plain mutable bean; ChooseEmojiViewPager compares the id with the delete drawable and passes
 * cells with a non-empty character to its listener.
 */
package com.solbedor.xgs.widget.emoji;

/**
 * One cell of the old emoji pager: the drawable id, the text code it stands for and the drawable
 * name. A blank cell has id 0 and no character.
 */
public class EmojiInfo {
    private int id;
    private String character;
    private String faceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
