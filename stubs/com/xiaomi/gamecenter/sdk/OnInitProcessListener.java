/*
 * Stand-in for the init listener of Xiaomi's game-centre SDK, not Xiaomi's code.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
