/*
 * Holds a tag the user can pick for the profile: its id, name and a picked flag.
 */
package com.solbedor.xgs.data.bean;

/**
 * A tag the user can pick for the profile; selected is 1 when it is picked.
 */
public class UserTag {

    private String tagId;
    private String name;
    /**
     * Stored as an int rather than a boolean, where 1 means picked.
     */
    private int selected;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
