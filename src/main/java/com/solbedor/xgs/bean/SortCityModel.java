/*
 * Data holder for a city in the picker. getSortCityModel fills it from JSON and sets its group
 * from the name, and setters let callers replace any field.
 */
package com.solbedor.xgs.bean;

import com.solbedor.xgs.util.PinyinInitial;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A city in the city picker; sortLetters is the letter section it is listed under.
 */
public class SortCityModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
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

    /**
     * SortCityAdapter groups rows on the first character of this value, so it must not be null or
     * empty when the list is shown.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public static SortCityModel getSortCityModel(JSONObject json) {
        SortCityModel mItem = new SortCityModel();
        // A missing id or name gives an empty string.
        mItem.id = json.optString("id");
        mItem.name = json.optString("name");
        // listed under the initial of its name; hot and located cities get their own title
        mItem.sortLetters = PinyinInitial.getSectionLetter(mItem.name);
        return mItem;
    }
}
