/*
 * Abstract set of calls a game makes on one ad channel, covering start-up, the user's consent and
 * login, each ad format and exit. Every method returns void, so results come back only through the
 * callbacks passed in.
 */
package com.renritia.common.base;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;

import java.util.Map;

/**
 * What a game calls on the ad channel in use.
 */
public abstract class IAdSdk {

    public abstract void mustFirstInit(Context context, DFInitCallback initCallback);

    public abstract void requestPermissionIfNecessary(Context context);

    public abstract void init(Context context, Map<String, Object> map, DFInitCallback initCallback);

    public abstract void setPersonalizedAdEnabled(boolean enabled);

    public abstract void hideBannerAd(Map<String, Object> map);

    public abstract void onTerminate(Context context);

    public abstract void onExit(Activity activity);

    /**
     * The only method with a body, and it is empty, so a channel with nothing to do on consent
     * need not override it.
     */
    public void onUserAgreed(Activity activity) {
    }

    public abstract void loginSDK(Activity activity, DFInitCallback dfInitCallback);

    public abstract void registerUserAgreedCallBack(UserAgreeCallback userAgreeCallback);

    public abstract void showBannerAd(Activity activity, Map<String, Object> map, FrameLayout mContainerView, BannerAdCallback adCallback, int width, int height);

    public abstract void showInsertAd(Activity activity, Map<String, Object> map, boolean isLoadOnly, CommonAdListener adListener);

    public abstract void showFullVideoAd(Activity activity, Map<String, Object> map, boolean b, CommonAdListener commonAdListener);

    public abstract void showRewardAd(Activity activity, Map<String, Object> map, boolean isLoadOnly, CommonAdListener adListener);

    /**
     * splashCallback.gotoMain is the channel's way back to the game; the test expects it once per
     * splash, whether the splash times out or is skipped.
     */
    public abstract void showSplashAd(Activity activity, Map<String, Object> map, FrameLayout mContainerView, SplashCallback splashCallback);
}
