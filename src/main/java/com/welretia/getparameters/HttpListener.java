/*
 * Callback for a parameters or switch request: Response gets the reply body and Failure gets the
 * error text.
 */
package com.welretia.getparameters;

/**
 * 参数请求回调
 */
public interface HttpListener {
    void Response(String message);

    void Failure(String message);
}
