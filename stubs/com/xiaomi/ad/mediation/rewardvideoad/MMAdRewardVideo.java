/*
 * Stand-in for the reward video loader of Xiaomi's mediation ad SDK, not Xiaomi's code: see
 * StubAdLoader.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdLoader;

public class MMAdRewardVideo extends StubAdLoader {

    public MMAdRewardVideo(Context context, String code) {
        super(code);
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = codeError();
                if (error != null) {
                    listener.onRewardVideoAdLoadError(error);
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
