/*
 * Bean for one album photo: its id plus image_path and small_image_path, kept as plain strings set
 * through setters; nothing ties the two paths together, so one may be set without the other.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * A photo of the current user's album.
 */
public class MyPhoto {

    private String id;
    private String image_path;
    private String small_image_path;

    public MyPhoto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getSmall_image_path() {
        return small_image_path;
    }

    public void setSmall_image_path(String small_image_path) {
        this.small_image_path = small_image_path;
    }
}
