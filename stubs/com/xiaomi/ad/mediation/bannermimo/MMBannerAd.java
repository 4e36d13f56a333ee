/*
 * Stand-in for a banner of Xiaomi's mediation ad SDK, not Xiaomi's code: a blue placeholder of the
 * request's view size in the request's container, with a close button.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StubAdView;

public class MMBannerAd {
    private final MMAdConfig config;
    private StubAdView view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        view = new StubAdView(config.container.getContext(), 0xFF1565C0, "横幅广告", "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdDismissed();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        // It has shown once it is laid out.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                listener.onAdShow();
            }
        });
        config.container.addView(view, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
    }

    public void destroy() {
        if (view != null) {
            view.remove();
        }
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int code, String msg);

        void onAdDismissed();
    }
}
