// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: the real SDK can't be had here. A loaded ad
// is shown once, then closes; it has to be loaded again before it shows again.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean open;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError.post(() -> {
            AdError error = AdError.ofPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
        });
    }

    public void show() {
        AdError.post(() -> {
            if (!loaded) {
                listener.onNoAD(new AdError("广告未加载"));
                return;
            }
            loaded = false;
            open = true;
            listener.onADOpened();
            listener.onADExposure();
            close();
        });
    }

    public void close() {
        if (open) {
            open = false;
            listener.onADClosed();
        }
    }

    public void destroy() {
    }
}
