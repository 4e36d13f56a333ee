/*
 * Tells the game the user's agreement has been handled.
 */
package com.renritia.common.callback;

public interface UserAgreeCallback {
    void onSessionReady();
}
