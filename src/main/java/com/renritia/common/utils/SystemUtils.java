/*
 * Shows msg as a short toast using the given activity as context.
 */
package com.renritia.common.utils;

import android.app.Activity;
import android.widget.Toast;

public class SystemUtils {

    public static void showTips(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
