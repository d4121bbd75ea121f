/*
 * Receives an HTTP call's outcome: a parsed response or an error message.
 */
package com.welretia.tuttidata.data;

public interface HttpCallback {
    void onSuccess(TuttiResponse res);

    void onError(String msg);
}
