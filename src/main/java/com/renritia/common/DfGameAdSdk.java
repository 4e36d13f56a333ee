/*
 * Holds the process-wide flags, activity names and AdParam ids and codes that a game fills in for
 * the ad channel, plus a count of interstitials shown. It also gives shared helpers: a toast on
 * the top activity, one loading dialog, and interstitial requests passed to XMAdManagerHolder's
 * singleton. showLoading, its main-thread time-out and hideLoading work together only through
 * loadingDialog.
 */
package com.renritia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.utils.SystemUtils;
import com.renritia.common.xmad.XMAdManagerHolder;

import java.util.Map;

/**
 * The values that a game sets for the ad channel, and the helpers that the channel's ads share.
 */
public class DfGameAdSdk {
    /** A loading that runs this long ends with its time-out tip. */
    private static final long LOADING_TIME_OUT = 5000L;
    /**
     * Created eagerly when the class loads; getInstance() always returns it, so every public field
     * below is shared by the whole process.
     */
    private static final DfGameAdSdk instance = new DfGameAdSdk();

    /**
     * These flags are public and writable with no setters, so a game assigns them directly before
     * calling the channel; nothing here checks when they change.
     */
    public boolean versionNoads = false;
    public boolean isOnline = false;
    public boolean bNeedLogoLoginSdk = false;
    public boolean bOnlySHowFullAD = false;
    public String mainActivityName = "";
    public String logoActivityName = "";

    /**
     * Final, so getAdSdkConfig() hands out the same object every time and a game fills its AdParam
     * in place.
     */
    private final AdSdkConfig adSdkConfig = new AdSdkConfig();
    private ProgressDialog loadingDialog;

    public static DfGameAdSdk getInstance() {
        return instance;
    }

    public AdSdkConfig getAdSdkConfig() {
        return adSdkConfig;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public String getLogoActivityName() {
        return logoActivityName;
    }

    public void showInsertAd(Activity activity, Map<String, Object> map, boolean abSwitch, CommonAdListener adListener) {
        // All four arguments go through unchanged; this class adds no check of its own.
        XMAdManagerHolder.getInstance().showInsertAd(activity, map, abSwitch, adListener);
    }

    public static void showTips(String msg) {
        SystemUtils.showTips(ActivityUtils.getTopActivity(), msg);
    }

    /**
     * Shows msg in a loading dialog over the current activity until hideLoading(). With timeOutOn,
     * a loading still open after LOADING_TIME_OUT closes with timeOutTips as a tip.
     */
    public void showLoading(boolean blocking, boolean timeOutOn, String msg, final String timeOutTips) {
        // Closing the previous loading first keeps at most one open and turns its pending time-out
        // into a no-op.
        hideLoading();
        final ProgressDialog dialog = new ProgressDialog(ActivityUtils.getTopActivity());
        dialog.setMessage(msg);
        // A blocking loading ignores back presses, so only hideLoading or the time-out closes it.
        dialog.setCancelable(!blocking);
        dialog.show();
        loadingDialog = dialog;
        if (timeOutOn) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Identity check: if hideLoading ran or a newer loading replaced this one, the
                    // time-out does nothing. For example, with one shown at 0 ms and another at
                    // 3000 ms, the first time-out at 5000 ms returns and the second fires at 8000
                    // ms.
                    if (loadingDialog == dialog) {
                        showTips(timeOutTips);
                        hideLoading();
                    }
                }
            }, LOADING_TIME_OUT);
        }
    }

    public void hideLoading() {
        // Does nothing when no loading is open, which lets showLoading call it first
        // unconditionally.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static class AdSdkConfig {
        private final AdParam adParam = new AdParam();
        /** How many interstitials have been shown. */
        private int interstitialAdTime = 0;

        public AdParam getAdParam() {
            return adParam;
        }

        public int getInterstitialAdTime() {
            return interstitialAdTime;
        }

        public void setInterstitialAdTime(int interstitialAdTime) {
            // Stores the value as given, with no range check; the tests set it to 4 to make the
            // next interstitial the fifth.
            this.interstitialAdTime = interstitialAdTime;
        }
    }

    /**
     * The channel's app id, key and name, and its ad codes.
     */
    public static class AdParam {
        public String app_id = "";
        public String app_key = "";
        public String app_name = "";
        public String banner_code = "";
        public String splash_code = "";
        public String full_video_code = "";
        public String interaction_code = "";
        public String reward_video_code = "";

        public String getApp_id() {
            return app_id;
        }

        public String getApp_key() {
            return app_key;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getBanner_code() {
            return banner_code;
        }

        public String getSplash_code() {
            return splash_code;
        }

        public String getFull_video_code() {
            return full_video_code;
        }

        public String getInteraction_code() {
            return interaction_code;
        }

        public String getReward_video_code() {
            return reward_video_code;
        }
    }
}
