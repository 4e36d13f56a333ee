/*
 * Shows a splash ad in the given container and calls SplashCallback.gotoMain() once per show().
 * That happens when the ad is dismissed, skipped or fails, when the ad-unit code is unset, or when
 * a 6-second timer fires with no ad shown. notifySplashFinish() and isNotified keep it to a single
 * notification. When the current activity is destroyed, the lifecycle callback runs onDestroy(),
 * which removes the pending timer and drops the activity and callback references. The MMAdSplash
 * is created on the first show() and reused after that.
 */
package com.renritia.common.xmad.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.SplashCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.util.Map;

public class XMSplashAdImpl {
    private static final String TAG = "XMSplashAdImpl";

    private Activity mActivity;
    /**
     * In milliseconds, used both as the local fallback timer and as the SDK's splash timeout.
     */
    private int AD_TIME_OUT = 6000;
    boolean isNotified = false;//防止重复跳转
    private FrameLayout mContainerView;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * timeout runs there.
     */
    Handler mHandler = new Handler();
    private SplashCallback mSplashCallback;


    private void notifySplashFinish() {
        // isNotified is set even when there is no callback, so a later trigger in the same show()
        // never calls it.
        if (mSplashCallback != null && !isNotified) {
            mSplashCallback.gotoMain();
        }
        isNotified = true;

    }

    /**
     * Removing all callbacks stops a pending timeout from calling back after the activity is gone.
     */
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        mSplashCallback = null;
    }

    private MMAdSplash mSplashAd;


    /**
     * Set by onAdShow and cleared on dismissal; show() does not reset it.
     */
    private boolean mIsShow = false;
    private boolean mLifecycleRegistered = false;

    public void show(Activity activity, Map<String, Object> config, FrameLayout container, SplashCallback listener) {

        // Cancels any timer left from an earlier show() and re-arms notification for this one.
        mHandler.removeCallbacksAndMessages(null);
        isNotified = false;
        mActivity = activity;
        mSplashCallback = listener;
        mContainerView = container;
        registerActivityLifecycleCallbacks();// 注册 生命周期监听，方面及时释放

        // 超时仍未显示广告则直接跳转
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the ad is showing, the timer does nothing, and finishing waits for
                // dismissal or skip.
                if (!mIsShow) {
                    notifySplashFinish();
                }

            }
        }, AD_TIME_OUT);


        boolean isLandscape = ScreenUtils.isLandscape();

        String code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getSplash_code();

        // Codes shorter than 5 characters count as unset. The splash is skipped, and the timeout
        // posted above finds isNotified already true.
        if (code.length() < 5) {
            notifySplashFinish();
            return;
        }

        // Created on the first show() with that call's code and reused afterwards.
        if (mSplashAd == null) {
            mSplashAd = new MMAdSplash(mActivity, code);
            mSplashAd.onCreate();
        }


        int adHeight = isLandscape ? 1080 : 1920;
        int adWidth = isLandscape ? 1920 : 1080;

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//买量转化类广告拉起Deeplink的开关
        adConfig.imageHeight = adHeight;
        adConfig.imageWidth = adWidth;
        adConfig.viewWidth = adWidth;
        adConfig.viewHeight = adHeight;
        adConfig.splashAdTimeOut = AD_TIME_OUT;
        adConfig.setSplashActivity(mActivity);
        adConfig.setSplashContainer(mContainerView);


        // Dismissal, skip and error all finish through notifySplashFinish(), while a click does
        // nothing.
        mSplashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            public void onAdDismissed() {
                mIsShow = false;
                notifySplashFinish();

            }

            public void onAdShow() {
                mIsShow = true;

            }

            public void onAdSkip() {
                notifySplashFinish();
            }


            @Override
            public void onError(MMAdError error) {//请求错误返回这里
                notifySplashFinish();

            }

            public void onAdClicked() {
            }
        });
    }

    /* 下面是监听页面生命周期，防止内存泄漏用的 */
    private void registerActivityLifecycleCallbacks() {
        if (mLifecycleRegistered) return;
        mLifecycleRegistered = true;
        mActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the destruction of the latest activity triggers cleanup.
                if (mActivity == activity) {
                    onDestroy();
                }
            }
        });
    }

}
