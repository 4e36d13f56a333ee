/*
 * Wraps a full-screen interstitial from the mediation SDK. show() first gates a request by a
 * pending-show flag and a minimum interval. It then either shows a cached ad or calls load(),
 * whose loaded callback shows the ad when a show is still pending. load() picks the ad-unit code
 * from the shared SDK config, where a count of displayed interstitials decides when the full-video
 * code is used. showAd() attaches a listener that forwards events to the CommonAdListener, spends
 * the cached ad once shown and clears the pending flag on close or render failure. An
 * application-wide lifecycle callback, registered once, destroys the cached ad when the current
 * activity is destroyed.
 */
package com.renritia.common.xmad.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ScreenUtils;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.manager.TimeAdShowController;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Map;

public class XMInteractionExpressAdImpl {
    public static final String TAG = XMInteractionExpressAdImpl.class.getSimpleName();

    private boolean mIsShowAD = false; //控制是否获取立即显示
    private Activity mActivity;
    /**
     * True from a successful load callback until onAdShown or onDestroy; show() uses it to display
     * the cached ad directly instead of loading first.
     */
    private boolean mLoadOk = false;
    private boolean mLifecycleRegistered = false;

    private CommonAdListener mCommonAdListener;
    private long adCloseTime = 0; //上次广告关闭时间
    private long adShowTime = 0; //上次广告显示的时间

    private MMAdFullScreenInterstitial mFullScreenInterstitialAd = null;
    /**
     * Holds the loaded ad, where null means nothing to show. setValue must run on the main thread,
     * so the SDK callbacks that write it are expected there.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    /**
     * The checks run in order: a pending show with no listener, then a load-only call during a
     * pending show, then the interval. Only after all three does the call load or display.
     */
    public void show(Activity activity, Map<String, Object> config, boolean isLoadOnly, CommonAdListener listener) {

        // With no listener, a show that is still pending blocks new requests. mIsShowAD is cleared
        // by a failed load, onAdClosed or onAdRenderFail.
        if (listener == null && mIsShowAD) return;//普通状态下 已经加载过则不再加载

        if (isLoadOnly && mIsShowAD) {
            return;
        }
        mActivity = activity;
        // The listener is replaced even by null, and load() reads it. With null, both the
        // full-video rotation and the bOnlySHowFullAD override are skipped, so the interaction
        // code is used.
        mCommonAdListener = listener;
        long cur = System.currentTimeMillis();
        // This is the minimum gap in seconds since the last show request (adShowTime), not since
        // the last close. For example, intervalSeconds = 60 refuses any show within 60,000 ms of
        // the previous one. Load-only calls skip this check.
        int intervalSeconds = RwAdConstant.showAdTimeInterval;
        if (DfGameAdSdk.getInstance().versionNoads) {
            intervalSeconds = 60;
        }
        // adShowTime starts at 0, so the first display request always passes. Later ones must wait
        // intervalSeconds after the last showAd().
        if ((cur - adShowTime < intervalSeconds * 1000) && !isLoadOnly) {
            if (mCommonAdListener != null) {
                mCommonAdListener.onTimetooShort();//返回一个过频繁回调
            }
            return;
        }


        if (isLoadOnly) {
            load(activity, config);
        } else {
            // isLoadOnly is false in this branch, so this always sets the pending flag that the
            // load callback checks before showing.
            mIsShowAD = !isLoadOnly;
            if (mLoadOk) {
                showAd();//已经加载完成直接显示
            } else {
                load(activity, config); //未加载完成则先加载，加载完成后再显示
            }
        }
    }

    public void load(Context context, Map<String, Object> config) {
        // The context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
        registerActivityLifecycleCallbacks();
        String code = "";

        // Example: if showFullAdForTimes were 5, interstitial counts 4, 9 and 14 leave remainder 4
        // and pick the full-video code. The count only grows in onAdShown when a listener is set.
        if ((DfGameAdSdk.getInstance().getAdSdkConfig().getInterstitialAdTime() % RwAdConstant.showFullAdForTimes) == 4 && mCommonAdListener != null) { //按显示次数轮到时使用全屏视频广告位
            code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getFull_video_code();
        } else {
            code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getInteraction_code();

        }

        // With a listener and bOnlySHowFullAD set, this overrides the rotation above and always
        // uses the interaction code.
        if (DfGameAdSdk.getInstance().bOnlySHowFullAD && (mCommonAdListener != null)) {
            code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getInteraction_code();

        }

        // A new mediation object is created on every load.
        mFullScreenInterstitialAd = new MMAdFullScreenInterstitial(mActivity, code);

        mFullScreenInterstitialAd.onCreate();
        //创建请求
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//买量转化类广告拉起Deeplink的开关
        adConfig.imageHeight = ScreenUtils.getScreenWidth();
        adConfig.imageWidth = ScreenUtils.getScreenHeight();
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;
        adConfig.setInsertActivity(mActivity);

        mFullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad is routed through the error callback with code -100. The listener then
                // hears a load failure and the pending flag is cleared.
                if (ad != null) {
                    mAd.setValue(ad);
                } else {
                    onFullScreenInterstitialAdLoadError(new MMAdError(-100));
                    return;
                }
                mLoadOk = true;
                // Both branches show the ad when a show is pending. A listener only adds the
                // onAdLoaded report, which comes before the display.
                if (mCommonAdListener != null) {
                    mCommonAdListener.onAdLoaded();
                    if (mIsShowAD) { //需要立即显示，则加载完成后显示
                        showAd();
                    }
                } else if (mIsShowAD) {
                    showAd();//已经加载完成直接显示
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                mAdError.setValue(error);
                mIsShowAD = false;

                if (mCommonAdListener != null) {
                    mCommonAdListener.onAdFailedToLoad(error.errorCode, error.errorMessage);
                }
            }
        });
    }

    public void showAd() {
        if (mAd.getValue() != null) {
            mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    // The shown ad is spent, and clearing mAd and mLoadOk makes the next show()
                    // load a new one. The shared TimeAdShowController.loopTime is also reset to 0
                    // here.
                    mAd.setValue(null);
                    TimeAdShowController.loopTime = 0;
                    mLoadOk = false; //显示后不能用了

                    if (mCommonAdListener != null) {
                        // This count drives the remainder test in load() that chooses the
                        // full-video code.
                        DfGameAdSdk.getInstance().getAdSdkConfig().setInterstitialAdTime(DfGameAdSdk.getInstance().getAdSdkConfig().getInterstitialAdTime() + 1); //显示次数加1
                        mCommonAdListener.onAdOpened();
                    }
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    if (mCommonAdListener != null) {
                        mCommonAdListener.onAdClicked();
                    }

                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    // Completion of a video is reported as both reward verification and reward
                    // completion.
                    if (mCommonAdListener != null) {
                        mCommonAdListener.onRewardVerify();
                        mCommonAdListener.onRewardedCompleted();
                    }
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    // Clearing the pending flag lets a listener-less show() through again.
                    // adCloseTime is recorded here, but the interval check uses adShowTime.
                    mIsShowAD = false;
                    adCloseTime = System.currentTimeMillis();
                    if (mCommonAdListener != null) {
                        mCommonAdListener.onAdClosed();
                    }
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    if (mCommonAdListener != null) {
                        mCommonAdListener.onSkiped();
                    }

                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                    // A render failure is reported through the load-failure callback and clears
                    // the pending flag, the same as a failed load.
                    mIsShowAD = false;
                    if (mCommonAdListener != null) {
                        mCommonAdListener.onAdFailedToLoad(errCode, errMsg);
                    }
                }
            });
            // Recorded when display is dispatched, before the SDK confirms it, so the interval
            // counts from here.
            adShowTime = System.currentTimeMillis();
            // showAd() may be reached from the load callback. runOnUiThread runs the display at
            // once when already on the UI thread and posts it otherwise.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mAd.getValue().showAd(mActivity);
                }
            });
        }
    }


    /**
     * Destroys and drops the cached ad; with no ad loaded it does nothing.
     */
    protected void onDestroy() {

        if (mAd.getValue() != null) {
            mAd.getValue().onDestroy();
            mAd.setValue(null);
            mLoadOk = false;
        }
    }

    /* 下面是监听页面生命周期，防止内存泄漏用的 */
    private void registerActivityLifecycleCallbacks() {
        if (mLifecycleRegistered) return;//只注册一次
        mLifecycleRegistered = true;
        // Registered on the Application, once per instance, so it keeps receiving callbacks after
        // the activity that registered it is gone.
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
                // An identity check against the latest activity, so destroying an earlier activity
                // leaves the cached ad alone.
                if (mActivity == activity) {
                    onDestroy();
                }
            }
        });
    }

}
