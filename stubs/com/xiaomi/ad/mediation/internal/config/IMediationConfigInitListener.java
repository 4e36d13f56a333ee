/*
 * Stand-in for the init listener of Xiaomi's mediation ad SDK, not Xiaomi's code.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errCode);
}
