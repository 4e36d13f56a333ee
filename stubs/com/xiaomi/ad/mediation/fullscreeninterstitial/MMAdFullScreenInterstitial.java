/*
 * Stand-in for the interstitial loader of Xiaomi's mediation ad SDK, not Xiaomi's code: see
 * StubAdLoader.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdLoader;

public class MMAdFullScreenInterstitial extends StubAdLoader {

    public MMAdFullScreenInterstitial(Context context, String code) {
        super(code);
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = codeError();
                if (error != null) {
                    listener.onFullScreenInterstitialAdLoadError(error);
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                }
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
