package com.renritia.common.xmad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.xmad.impl.XMBannerAdImpl;
import com.renritia.common.xmad.impl.XMInteractionExpressAdImpl;
import com.renritia.common.xmad.impl.XMRewardVideoImpl;
import com.renritia.common.xmad.impl.XMSplashAdImpl;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance; every ad type below is one object reused by all callers.
 */
public class XMAdManagerHolder extends IAdSdk {

    /**
     * The holder class is only initialised on first getInstance(), so the instance is created
     * lazily, and JVM class initialisation makes it thread-safe.
     */
    public static class XMSingletonHolder {
        public static final XMAdManagerHolder instance = new XMAdManagerHolder();
    }

    public static XMAdManagerHolder getInstance() {
        return XMSingletonHolder.instance;
    }

    XMBannerAdImpl bannerAd = new XMBannerAdImpl();
    Map<Integer, XMBannerAdImpl> bannerAdMap = new HashMap<>();
    XMInteractionExpressAdImpl interactionExpressAd = new XMInteractionExpressAdImpl();
    XMRewardVideoImpl rewardVideo = new XMRewardVideoImpl();
    XMSplashAdImpl splashAd = new XMSplashAdImpl();

    UserAgreeCallback userAgreeCallback = null;

    @Override
    public void mustFirstInit(Context context, DFInitCallback initCallback) {
        // In test mode the game-center SDK is never initialised and initCallback is never
        // called.
        if (RwAdConstant.isTest) {
            return;
        }
        MiAppInfo miAppInfo = new MiAppInfo();
        miAppInfo.setAppId(DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getApp_id());
        miAppInfo.setAppKey(DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getApp_key());
        MiCommplatform.Init(context, miAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
                // initCallback must be non-null here, and completion is reported whatever the
                // result code is.
                initCallback.onInitCompleted();
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {

    }

    @Override
    public void init(final Context context, Map<String, Object> map, final DFInitCallback initCallback) {
        // In test mode the ad SDK runs in debug and staging mode.
        MiMoNewSdk.init(context, DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getApp_id(), DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getApp_name(), new MIMOAdSdkConfig.Builder()
                .setDebug(RwAdConstant.isTest)
                .setStaging(RwAdConstant.isTest)
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                if (initCallback != null) {
                    initCallback.onInitCompleted();
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (initCallback != null) {
                    // The error code is not forwarded; failure always carries an empty message.
                    initCallback.onInitFail("");
                }
            }
        });
    }

    @Override
    public void setPersonalizedAdEnabled(boolean enabled) {
        // Both ad SDKs get the same flag so their personalisation settings never differ.
        MimoSdk.setPersonalizedAdEnabled(enabled);
        MiMoNewSdk.setPersonalizedAdEnabled(enabled);
    }

    @Override
    public void hideBannerAd(Map<String, Object> map) {
        bannerAd.hideBannerAd(map);
    }

    @Override
    public void onTerminate(Context context) {

    }

    @Override
    public void onExit(final Activity activity) {
        // The interstitial is only requested, not awaited; the exit flow below starts at once.
        if (!DfGameAdSdk.getInstance().versionNoads) {
            DfGameAdSdk.getInstance().showInsertAd(activity, new HashMap<>(), false, null);
        }
        if (DfGameAdSdk.getInstance().isOnline) {
            // When online, the exit prompt is held back until AdsDialog is closed.
            AdsDialog.show(new CommonAdListener() {
                @Override
                public void onAdClosed() {
                    // miAppExit is posted to the activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                                @Override
                                public void onExit(int code) {
                                    // Only result 10001 finishes the activity and ends the
                                    // process; any other result keeps the app running.
                                    if (code == 10001) {
                                        activity.finish();
                                        System.exit(0);
                                    }
                                }
                            });
                        }
                    });
                }
            }, false, true, true);
        } else {
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    if (code == 10001) {
                        activity.finish();
                        System.exit(0);
                    }
                }
            });
        }
    }


    @Override
    public void onUserAgreed(final Activity activity) {
        // Login only starts from the main activity, or from the logo activity when
        // bNeedLogoLoginSdk is set; any other activity just reports the session as ready.
        String activityName = DfGameAdSdk.getInstance().getMainActivityName();
        if (DfGameAdSdk.getInstance().bNeedLogoLoginSdk) {
            activityName = DfGameAdSdk.getInstance().getLogoActivityName();
        }
        if (activity.getClass().getName().equals(activityName)) {
            if (!RwAdConstant.isTest) {
                MiCommplatform.getInstance().onUserAgreed(activity);
            }
            // Default 1 s delay; with bNeedDelayLoginSdk it is half of jiankangAfterGameDelaytime,
            // e.g. 3000 ms gives 1500 ms.
            long delay = 1000L;
            if (RwAdConstant.bNeedDelayLoginSdk) {
                delay = RwAdConstant.jiankangAfterGameDelaytime / 2L;
            }
            // new Handler() uses the calling thread's looper, so this must run on a looper thread
            // such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginXM(activity);
                }
            }, delay);
        } else {
            if (userAgreeCallback != null) {
                userAgreeCallback.onSessionReady();
            }
        }
        // The superclass is notified after login has been scheduled, not after it finishes.
        super.onUserAgreed(activity);
    }

    private void loginXM(final Activity activity) {
        // Test mode skips login and reports the session as ready straight away.
        if (RwAdConstant.isTest) {
            if (userAgreeCallback != null) {
                userAgreeCallback.onSessionReady();
            }
        } else {
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                    switch (code) {
                        case 0:// 登录成功
                            if (userAgreeCallback != null) {
                                userAgreeCallback.onSessionReady();
                            }
                            break;
                        // Both this code and -12 call onUserAgreed again, which schedules another
                        // login after the delay. This repeats until login succeeds, and codes not
                        // listed do nothing.
                        case -102://登录失败
                            DfGameAdSdk.showTips("登录失败，请重新登录");
                            onUserAgreed(activity);
                            break;
                        case -12:// 取消登录
                            DfGameAdSdk.showTips("您取消了登录，请重新登录");
                            onUserAgreed(activity);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void loginSDK(Activity activity, DFInitCallback dfInitCallback) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // Completion is reported for every login result, and dfInitCallback must be
                // non-null.
                dfInitCallback.onInitCompleted();
            }
        });
    }

    @Override
    public void registerUserAgreedCallBack(UserAgreeCallback userAgreeCallback) {
        this.userAgreeCallback = userAgreeCallback;
    }

    public void prepareAllAd(Activity activity, Map<String, Object> map) {
        // Only the interstitial is preloaded; banner, reward and splash load when shown.
        interactionExpressAd.load(activity, map);
    }

    @Override
    public void showBannerAd(final Activity activity, Map<String, Object> map, final FrameLayout mContainerView, final BannerAdCallback adCallback, int width, int height) {
        bannerAd.show(activity, map, mContainerView, adCallback, width, height);

    }

    @Override
    public void showInsertAd(Activity activity, Map<String, Object> map, boolean isLoadOnly, CommonAdListener adListener) {
        interactionExpressAd.show(activity, map, isLoadOnly, adListener);
    }

    @Override
    public void showFullVideoAd(Activity activity, Map<String, Object> map, boolean b, CommonAdListener commonAdListener) {

    }

    @Override
    public void showRewardAd(Activity activity, Map<String, Object> map, boolean isLoadOnly, CommonAdListener adListener) {
        rewardVideo.show(activity, map, isLoadOnly, adListener);
    }

    @Override
    public void showSplashAd(Activity activity, Map<String, Object> map, FrameLayout mContainerView, SplashCallback splashCallback) {
        splashAd.show(activity, map, mContainerView, splashCallback);
    }

}
