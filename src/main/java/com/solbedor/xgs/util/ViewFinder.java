package com.solbedor.xgs.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Enables caching of views to be able to retrieve them multiple times from view holder pattern.
 */
public final class ViewFinder {

    /**
     * Caches child lookups in the parent's tag. That tag must not be used for anything else, or
     * the cast throws.
     */
    public static <T extends View> T findViewCached(View parent, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            parent.setTag(viewHolder);
        }

        View child = viewHolder.get(id);
        // A view that is not found is stored as null and looked up again on the next call.
        if (child == null) {
            child = parent.findViewById(id);
            viewHolder.put(id, child);
        }

        return (T) child;
    }

    /**
     * Same as findViewCached.
     */
    public static <T extends View> T find(View parent, int id) {
        return findViewCached(parent, id);
    }

    /**
     * Same as findViewCached.
     */
    public static <T extends View> T get(View parent, int id) {
        return findViewCached(parent, id);
    }
}
