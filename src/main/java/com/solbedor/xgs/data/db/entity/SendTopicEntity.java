/*
 * Serializable bean for a draft post, filled through setters: groupId, title, content, the
 * useLocation flag and the photos in two forms.
 */
package com.solbedor.xgs.data.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A post being written, kept as a draft under its group id. sPhotos is the stored form of the
 * photo list (its toString), lPhotos the list itself (not stored).
 */
public class SendTopicEntity implements Serializable {

    /**
     * Fixed so serialized copies keep matching the class.
     */
    private static final long serialVersionUID = 1L;
    private String groupId;
    private String title;
    private String content;
    /**
     * Nothing here keeps sPhotos and lPhotos in step: setting one leaves the other as it was, so
     * code changing the photos must update both or rebuild one from the other.
     */
    private String sPhotos;
    /**
     * An int flag, 0 until set.
     */
    private int useLocation;
    private List<String> lPhotos;

    public SendTopicEntity() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSPhotos() {
        return sPhotos;
    }

    public void setSPhotos(String sPhotos) {
        this.sPhotos = sPhotos;
    }

    public int getUseLocation() {
        return useLocation;
    }

    public void setUseLocation(int useLocation) {
        this.useLocation = useLocation;
    }

    public List<String> getlPhotos() {
        return lPhotos;
    }

    public void setlPhotos(List<String> lPhotos) {
        this.lPhotos = lPhotos;
    }
}
