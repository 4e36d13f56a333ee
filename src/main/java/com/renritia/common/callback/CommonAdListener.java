package com.renritia.common.callback;

/**
 * Ad events for the game. Every method is empty, so a caller overrides only the ones it needs.
 */
public abstract class CommonAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int code, String msg) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onRewardVerify() {
    }

    public void onRewardedCompleted() {
    }

    public void onSkiped() {
    }

    public void onTimetooShort() {
    }
}
