/*
 * Stand-in for Xiaomi's ad SDK entry point, not Xiaomi's code: it records the personalisation flag
 * and logs it.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.common.util.MLog;

public class MimoSdk {
    public static boolean personalizedAdEnabled;

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
        MLog.d("MimoSdk", "personalized ads " + enabled);
    }
}
