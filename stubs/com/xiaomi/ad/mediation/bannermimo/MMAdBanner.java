/*
 * Stand-in for the banner loader of Xiaomi's mediation ad SDK, not Xiaomi's code: see
 * StubAdLoader.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends StubAdLoader {

    public MMAdBanner(Context context, String code) {
        super(code);
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = codeError();
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }
}
