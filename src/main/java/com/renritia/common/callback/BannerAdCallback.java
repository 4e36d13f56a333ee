/*
 * Lets the channel tell the game a banner was closed.
 */
package com.renritia.common.callback;

public interface BannerAdCallback {
    void removeAllView();
}
