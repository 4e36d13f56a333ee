package com.renritia.common.manager;

public class TimeAdShowController {
    /** Time counted since the last interstitial; the interstitial sets it back to 0 when it shows. */
    public static int loopTime = 0;
}
