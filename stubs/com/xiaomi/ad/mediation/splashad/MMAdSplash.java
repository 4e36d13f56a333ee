/*
 * Stand-in for the splash loader of Xiaomi's mediation ad SDK, not Xiaomi's code: see
 * StubAdLoader. A loaded splash is an orange placeholder in the request's container, with a skip
 * button, and it is dismissed when its display time ends.
 */
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdLoader;
import com.xiaomi.ad.mediation.StubAdView;

public class MMAdSplash extends StubAdLoader {
    public static final long DISPLAY_TIME = 5000L;

    private StubAdView view;

    public MMAdSplash(Context context, String code) {
        super(code);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = codeError();
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                show(config.container, listener);
            }
        });
    }

    private void show(ViewGroup container, final SplashAdInteractionListener listener) {
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                view.remove();
                listener.onAdDismissed();
            }
        };
        view = new StubAdView(container.getContext(), 0xFFE65100, "开屏广告", "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.removeCallbacks(dismiss);
                view.remove();
                listener.onAdSkip();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        main.postDelayed(dismiss, DISPLAY_TIME);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
