package com.welretia.getparameters;

/**
 * 开关请求回调
 */
public interface SwitchHttpListener extends HttpListener {
}
