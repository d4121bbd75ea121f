/*
 * Builds JSON bodies for the parameters and switch routes and posts each one through
 * WelretiaHttpUtils.httpPost on a new thread. The result is handed back by posting to the main
 * looper. Listener code therefore runs on the main thread and, under Robolectric, only once that
 * looper is idled.
 */
package com.welretia.getparameters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welretia.tuttidata.util.WelretiaHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad server for a package's parameters and a channel's switch. Each request runs on its
 * own thread; the listener is called on the main thread.
 */
public class WelretiaHttp {
    /**
     * Read once when the class loads. The route must end with "/" because the kind names are
     * appended straight to it.
     */
    public static final String API_ROUTE = System.getProperty("welretia.api.route", "https://ad.welretia.example/api/");
    private static final WelretiaHttp instance = new WelretiaHttp();

    public static WelretiaHttp getInstance() {
        return instance;
    }

    //请求包名对应的广告参数
    public void Upload(Context context, String packageName, HttpListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("packageName", packageName);
        // The body holds only packageName, e.g. {"packageName":"org.robolectric.default"}.
        post(API_ROUTE + "parameters", new JSONObject(body).toString(), listener);
    }

    //请求渠道开关
    public void GetSwitch(Context context, String packageName, String channel, SwitchHttpListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("channel", channel);
        post(API_ROUTE + "switch", new JSONObject(body).toString(), listener);
    }

    private void post(final String url, final String body, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                String error = null;
                try {
                    reply = WelretiaHttpUtils.httpPost(url, body);
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null". Every exception therefore
                    // leaves failure non-null and ends in Failure rather than Response.
                    error = String.valueOf(e.getMessage());
                }
                // Copied into final locals because the inner Runnable can only capture effectively
                // final variables.
                final String message = reply;
                final String failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.Response(message);
                        } else {
                            listener.Failure(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
