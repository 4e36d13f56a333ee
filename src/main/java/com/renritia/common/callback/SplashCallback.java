/*
 * Tells the game to leave the splash and go on.
 */
package com.renritia.common.callback;

public interface SplashCallback {
    void gotoMain();
}
