/*
 * Holds one city in the city picker: an id, a name and the section letter it is grouped under.
 */
package com.solbedor.xgs.data.bean;

/**
 * A city in the city picker; sortLetters is the section it is listed under.
 */
public class SortCityModel {

    private String id;
    private String name;
    /**
     * Whoever fills the list sets this value. The model does not compute it.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
