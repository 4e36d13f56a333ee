/*
 * Stand-in for the logger of Xiaomi's ad SDK, not Xiaomi's code: it writes to android.util.Log.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
