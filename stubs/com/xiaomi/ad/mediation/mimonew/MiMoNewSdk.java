/*
 * Stand-in for the start of Xiaomi's mediation ad SDK, not Xiaomi's code: it records what it is
 * given, and a start with no app id fails.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.StubAdLoader;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static final String TAG = "MiMoNewSdk";

    public static String appId;
    public static String appName;
    public static MIMOAdSdkConfig config;
    public static boolean personalizedAdEnabled;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.appName = appName;
        MiMoNewSdk.config = config;
        MLog.d(TAG, "init " + appId + " " + appName + " debug " + config.debug + " staging " + config.staging);
        if (appId == null || appId.isEmpty()) {
            listener.onFailed(StubAdLoader.ERROR_NO_CODE);
        } else {
            listener.onSuccess();
        }
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
        MLog.d(TAG, "personalized ads " + enabled);
    }
}
