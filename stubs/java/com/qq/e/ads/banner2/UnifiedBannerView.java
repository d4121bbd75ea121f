// Stand-in for the GDT ad SDK's UnifiedBannerView: the real SDK can't be had here. The banner is a
// plain coloured strip; a click on it is reported as an ad click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(200, 60, 40));
        setMinimumHeight(100);
        setOnClickListener(v -> listener.onADClicked());
    }

    /**
     * The interval is ignored, so the banner never refreshes itself.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdError.post(() -> {
            AdError error = AdError.ofPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
    }
}
