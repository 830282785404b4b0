/*
 * A mutable pair. When index is 1, photo is null.
 */
package com.solbedor.xgs.domain.jobs;

import com.solbedor.xgs.data.bean.Photo;

/**
 * Progress of an UploadPhotoJob, posted on the event bus: index 2 carries one uploaded photo,
 * index 1 says the batch is over.
 */
public class PhotoEntry {

    /**
     * 2 means photo holds one result; 1 means the batch ended.
     */
    public int index;
    public Photo photo;

    public PhotoEntry(int index, Photo photo) {
        this.index = index;
        this.photo = photo;
    }
}
