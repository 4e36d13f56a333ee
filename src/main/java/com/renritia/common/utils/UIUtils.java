/*
 * Reads the screen's height in pixels from the context's display metrics.
 */
package com.renritia.common.utils;

import android.content.Context;

public class UIUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
