package com.welretia.tuttidata.util;

import android.content.Intent;

/**
 * activity回调
 *
 */
interface ActivityCallbackAdapter {

    /**
     * 对应Activity的onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 对应Activity的onRequestPermissionsResult
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
