/*
 * Thin wrappers over android.util.Log that send info, debug and error messages under one fixed
 * tag, so all of the library's output can be filtered together.
 */
package com.welretia.tuttidata.util;

import android.util.Log;

/**
 * 辅助类 - 日誌输出
 *
 */
public class TuttiLogger {
    private static final String TAG = "TuttiDataLog";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

}
