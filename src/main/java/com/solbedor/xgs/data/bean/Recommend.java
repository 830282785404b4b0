/*
 * Holds one card of the recommendation stack, with public fields and three tag lists. restTags
 * changes xqTags in place, so call it after the lists are filled and before showing the card. Any
 * later change to sameTags is not reflected until restTags runs again.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One card of the recommendation stack: the recommended user and the tags shown on the card
 * (identity tags, tags shared with the viewer and the user's own interest tags).
 */
public class Recommend implements Serializable {

    private static final long serialVersionUID = 1L;
    public long userId;
    public String nickName;
    public String headUrl;
    public String gender;
    public long birthday;
    public String marriage;
    public String occupationId;
    public String city;
    public int imgCount;
    public int postCount;
    public boolean isLike;
    public List<Tag> idenTags;
    public List<Tag> sameTags;
    public List<Tag> xqTags;

    /**
     * Leaves in xqTags only the interest tags that are not already among the shared tags.
     */
    public void restTags() {
        // With no interest tags, or no shared tags to subtract, xqTags is left as it is.
        if (xqTags == null || sameTags == null || sameTags.isEmpty()) {
            return;
        }
        // Collects the shared tag names first so that each interest tag is tested against them
        // once.
        List<String> shared = new ArrayList<>();
        for (Tag tag : sameTags) {
            shared.add(tag.name);
        }
        Iterator<Tag> it = xqTags.iterator();
        while (it.hasNext()) {
            // Matching is by name only, so class_id is ignored. For example sameTags [music, food]
            // and xqTags [food, book] leave [book]. Removal goes through the iterator, because
            // removing from the list while looping over it would throw
            // ConcurrentModificationException.
            if (shared.contains(it.next().name)) {
                it.remove();
            }
        }
    }
}
