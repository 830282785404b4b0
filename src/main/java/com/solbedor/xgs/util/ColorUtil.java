/*
 * Looks up a color resource by id, returning 0 when no context is given.
 */
package com.solbedor.xgs.util;

import android.content.Context;

public class ColorUtil {

    public static int getColor(Context context, int idRes) {
        return context == null ? 0 : context.getResources().getColor(idRes);
    }
}
