package com.renritia.common;

/**
 * Settings that the ad channels read. A game may change them before it calls the channel.
 */
public class RwAdConstant {
    public static boolean isTest = false;
    public static boolean bNeedDelayLoginSdk = false;
    /** In milliseconds; a delayed login waits half of it. */
    public static long jiankangAfterGameDelaytime = 3000L;
    public static float fBannerScale = 0.8f;
    /** In seconds: the least time between two interstitial shows. */
    public static int showAdTimeInterval = 0;
    public static int showFullAdForTimes = 5;
}
