/*
 * Stand-in for the exit listener of Xiaomi's game-centre SDK, not Xiaomi's code.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
