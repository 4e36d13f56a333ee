package com.renritia.common.xmad.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.utils.UIUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.Map;

public class XMBannerAdImpl {

    private static String TAG = "XMBannerAdImpl";
    /**
     * Static, so it is shared by every banner instance and stores the last time any banner was
     * closed or destroyed.
     */
    private static long adCloseTime = 0L;

    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private Activity mActivity;
    private FrameLayout mContainerView;

    private BannerAdCallback mBannerAdCallback;
    private boolean mLifecycleRegistered = false;

    /**
     * Static Y position of the first banner shown. 0 means not yet captured, so a banner whose Y
     * really is 0 is captured again on each show.
     */
    private static float firstBannerContainerY;

    public void show(final Activity mActivity, Map<String, Object> map, FrameLayout mContainerView, BannerAdCallback adCallback, int width, int height) {

        boolean isLandscape = ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth();
        if (DfGameAdSdk.getInstance().versionNoads) {
            return;
        }

        this.mActivity = mActivity;
        this.mBannerAdCallback = adCallback;
        this.mContainerView = mContainerView;

        // The registered callback destroys the banner once mActivity is destroyed.
        registerActivityLifecycleCallbacks();

        // The MMAdBanner is created once and then reused, so it stays bound to the first activity
        // passed in.
        if (mAdBanner == null) {
            mAdBanner = new MMAdBanner(mActivity, DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getBanner_code());
            mAdBanner.onCreate();
        }

        // In landscape the banner is as wide as the short screen side; in portrait it wraps its
        // content.
        int bannerWidth = isLandscape ? ScreenUtils.getScreenHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;

        this.mContainerView.getLayoutParams().width = bannerWidth;
        this.mContainerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clearing is posted to the UI thread, while the load below starts at once on the
                // calling thread.
                XMBannerAdImpl.this.mContainerView.removeAllViews();

            }
        });

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mContainerView);
        adConfig.setBannerActivity(mActivity);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // An empty or null result shows nothing and calls no callback.
                if (list != null && list.size() > 0) {
                    if (null != mBannerAd) {
                        mBannerAd.destroy();
                    }
                    mBannerAd = list.get(0);
                } else {
                    return;
                }
                showAd();
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                Log.d(TAG, "errorCode " + mmAdError.errorCode + " errorMsg " + mmAdError.errorMessage);
            }
        });

    }

    private void showAd() {
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                //缩小广告区域 并且贴边
                // Scaling uses the view's centre pivot and leaves the layout height unchanged, so
                // newHeight is the unscaled height. The offset newHeight*(1-scale)/2 moves the
                // shrunken edge back to the screen edge; e.g. 150 px at 0.8 gives 15 px.
                mContainerView.setScaleX(RwAdConstant.fBannerScale);
                mContainerView.setScaleY(RwAdConstant.fBannerScale);

                float newHeight = mContainerView.getHeight();

                if (firstBannerContainerY == 0.0f) {
                    firstBannerContainerY = mContainerView.getY();
                }

                // A banner in the lower half is pushed down toward the bottom; otherwise it is
                // pulled up so its top meets 0.
                if (firstBannerContainerY > UIUtils.getScreenHeight(mActivity) / 2) {
                    mContainerView.setY(firstBannerContainerY + newHeight * ((1 - RwAdConstant.fBannerScale) / 2));
                } else {
                    mContainerView.setY(0 - newHeight * ((1 - RwAdConstant.fBannerScale) / 2));
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdRenderFail(int errCode, String errMsg) {
            }

            @Override
            public void onAdDismissed() {
                // The close time is recorded before the views are removed.
                adCloseTime = System.currentTimeMillis();
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.removeAllView();
                    mBannerAd.destroy();
                    mBannerAd = null;
                } else if (null != mContainerView) {
                    mContainerView.removeAllViews();
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
            }
        });
    }

    private void registerActivityLifecycleCallbacks() {
        if (mLifecycleRegistered) return;
        mLifecycleRegistered = true;
        mActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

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
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the destruction of the activity that showed this banner tears it down.
                if (mActivity == activity) {
                    onDestroy();
                }
            }
        });
    }

    public void hide() {
        hideBannerAd(null);
    }

    /**
     * View cleanup runs even when no ad is held, and it uses the callback's removeAllView in
     * preference to clearing the container.
     */
    protected void onDestroy() {
        if (null != mBannerAd) {
            MLog.d(TAG, "onDestroy");
            mBannerAd.destroy();
            mBannerAd = null;
            adCloseTime = System.currentTimeMillis();
        }
        if (mBannerAdCallback != null) {
            mBannerAdCallback.removeAllView();
        } else if (null != mContainerView) {
            mContainerView.removeAllViews();
        }
    }

    public void hideBannerAd(Map<String, Object> map) {
        // Runs on the UI thread when an activity is known; otherwise it runs on the caller's
        // thread.
        if (null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDestroy();
                }
            });
        } else {
            onDestroy();
        }
    }

}
