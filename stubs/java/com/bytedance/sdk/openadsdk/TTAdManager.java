// Stand-in for the CSJ ad SDK's TTAdManager: the real SDK can't be had here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
