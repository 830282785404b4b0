/*
 * Holds a talk: its id, name, description, image, colour, post count and the current user's follow
 * state. It is a plain bean, filled and read only through its setters and getters.
 */
package com.solbedor.xgs.data.bean;

/**
 * A talk (hash tag topic): its name, description, picture, colour, number of posts and whether
 * the current user follows it.
 */
public class Talk {

    private String id;
    private String name;
    private String desc;
    private String image;
    /**
     * Kept as the string the server sends. Any colour parsing happens where it is used.
     */
    private String color;
    private int nums;
    private boolean follow;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    /**
     * The getter is getFollow rather than isFollow. Bean-based mappers may treat this getter and
     * the setter as the "follow" property.
     */
    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
