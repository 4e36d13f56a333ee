/*
 * Loads and shows a rewarded video through the mediation SDK. show() records whether display is
 * wanted and creates the MMAdRewardVideo once per instance. For display requests it also opens a
 * loading dialog, then either shows a cached ad or calls loadAd(). loadAd()'s callback either
 * shows the ad at once or reports onAdLoaded. showAd() attaches a listener that forwards playback
 * events to the CommonAdListener and spends the cached ad once it is shown. The flags mIsLoading,
 * mIsLoadOK, mIsShowAD and mIsShowing coordinate these paths.
 */
package com.renritia.common.xmad.impl;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ScreenUtils;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.utils.SystemUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Map;

public class XMRewardVideoImpl {
    private static final String TAG = "XMRewardVideoImpl";
    private Activity mActivity;


    private boolean mIsLoadOK = false;
    private boolean mIsLoading = false;
    private boolean mIsShowAD = false;//获取到了广告后是不是立即显示
    private boolean mIsShowing = false;//是否正在显示

    private CommonAdListener mCommonAdListener;
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    private MMAdRewardVideo mAdRewardVideo = null;


    public void show(Activity activity, Map<String, Object> config, boolean isLoadOnly, CommonAdListener listener) {

        // Only a display request whose load is still running blocks new calls. A load-only call
        // during a load-only load goes through and starts another load.
        if (mIsShowAD && mIsLoading) {
            return;
        }

        mActivity = activity;
        // Each call overwrites this display flag, which the load callback reads later.
        mIsShowAD = !isLoadOnly;

        mCommonAdListener = listener;

        // Created once per instance with the code read at that moment, so later code changes are
        // not picked up.
        if (mAdRewardVideo == null) {
            mAdRewardVideo = new MMAdRewardVideo(mActivity, DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getReward_video_code());
            mAdRewardVideo.onCreate();
        }

        if (mIsShowAD) {
            // The loading dialog is hidden in onAdShown, in onAdError, or on a load error while
            // display is still requested.
            DfGameAdSdk.getInstance().showLoading(true, true, "正在加载广告中...", "广告加载超时，请检查网络或是否今日已请求大量广告而无填充,请重试");
        }

        if (isLoadOnly) {
            loadAd();
            return;
        }
        if (!isLoadOnly && mIsLoadOK) { //当前主流程并且已经加载成功则显示
            showAd();
        } else {
            loadAd();
        }
    }


    /**
     * With no cached ad, or while one is already playing, this reloads instead of showing.
     */
    private void showAd() {
        if (mAd.getValue() == null || mIsShowing) {
            loadAd();
            return;
        }

        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                // mAd is emptied, so the next showAd() reloads even while mIsLoadOK is still true.
                mAd.setValue(null);
                mIsShowAD = false; // 显示之后就不能再用了
                mIsShowing = true;
                // The listener is used without null checks in these callbacks, so display requires
                // a non-null listener.
                mCommonAdListener.onAdOpened();

                DfGameAdSdk.getInstance().hideLoading();
            }

            public void onAdClicked(MMRewardVideoAd ad) {
                mCommonAdListener.onAdClicked();
            }

            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                mIsLoadOK = false;
                mCommonAdListener.onAdFailedToLoad(error.errorCode, error.errorMessage);

                DfGameAdSdk.getInstance().hideLoading();
                SystemUtils.showTips(mActivity, "广告加载失败，请稍后重试！");

            }

            //视频播放完成
            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                mCommonAdListener.onRewardedCompleted();

            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                // Closing clears mIsLoadOK and mIsShowing, so the next show() loads again.
                mIsLoadOK = false; // 显示之后就不能再用了
                mCommonAdListener.onAdClosed();
                mIsShowing = false;
            }

            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                mCommonAdListener.onRewardVerify();
            }

            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                mCommonAdListener.onSkiped();
            }
        });

        mAd.getValue().showAd(mActivity);
    }

    private void loadAd() {
        //创建请求
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//买量转化类广告拉起Deeplink的开关
        // Example: portrait requests 1080×1920, and landscape swaps to 1920×1080, for both image
        // and view size.
        int adWidth = 1080;
        int adHeight = 1920;
        if (ScreenUtils.isLandscape()) { //如果是横屏
            adHeight = 1080;
            adWidth = 1920;
        }
        adConfig.imageHeight = adHeight;
        adConfig.imageWidth = adWidth;
        adConfig.viewWidth = adWidth;
        adConfig.viewHeight = adHeight;
        adConfig.rewardCount = 1;
        adConfig.rewardName = "1";
        adConfig.userId = "1234";
        adConfig.setRewardVideoActivity(mActivity);

        // Cleared in both load callbacks; show() reads it together with mIsShowAD.
        mIsLoading = true;
        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                mIsLoading = false;
                if (ad != null) {
                    mAd.setValue(ad);

                } else {
                    onRewardVideoAdLoadError(new MMAdError(-100));
                    return;
                }
                mIsLoadOK = true;

                // Clearing the flag first means an immediate show skips onAdLoaded, while a
                // load-only request reports onAdLoaded instead.
                if (mIsShowAD) { //需要立即显示，则直接显示
                    mIsShowAD = false;
                    showAd();
                } else {
                    if (mCommonAdListener != null) {
                        mCommonAdListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                mIsLoading = false;
                mAdError.setValue(error);
                // Called without a null check, so a listener is needed on the error path too.
                mCommonAdListener.onAdFailedToLoad(error.errorCode, error.errorMessage);
                if (mIsShowAD) {
                    DfGameAdSdk.getInstance().hideLoading();
                    SystemUtils.showTips(mActivity, "广告加载失败，请稍后重试！");
                }
                mIsShowAD = false;
            }
        });
    }
}
