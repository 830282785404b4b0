/*
 * Holds a phone contact for the invite list, with a name, a section letter and a selection tick.
 */
package com.solbedor.xgs.data.bean;

/**
 * A phone contact that can be invited; isChoose is the tick in the invite list.
 */
public class InviteContact {

    private String conName;
    private String sortLetter;
    /**
     * Public as well as having accessors, so the list can flip the tick directly. Both ways share
     * this one field.
     */
    public boolean isChoose;

    public String getConName() {
        return conName;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }
}
