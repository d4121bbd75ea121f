// Stand-in for the GDT ad SDK's AdError: the real SDK can't be had here.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error for a position id that is empty or not all digits, else null. */
    public static AdError ofPosId(String posId) {
        return posId == null || !posId.matches("[0-9]+") ? new AdError("广告位ID不合法") : null;
    }

    /** Listeners are called back later on the main thread, as the real SDK does. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
