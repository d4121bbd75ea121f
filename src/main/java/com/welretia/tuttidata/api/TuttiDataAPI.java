/*
 * The analytics calls a game makes: init with its app id, secret and channel first, then login,
 * events, payments and lifecycle calls, and exit to finish the session.
 */
package com.welretia.tuttidata.api;

import android.app.Application;

import java.util.Map;

/**
 * 对外接口 - 游戏通过TuttiData.getInstance()调用
 */
public interface TuttiDataAPI {

    void init(Application application, String appId, String appSecret, String channel);

    void login(String userId, String username);

    void login(String userId, String username, int accounttype, int level);

    void pay(String orderId, String productId, String paymentType, double currencyAmount);

    void onPause();

    void onResume();

    void event(String eventId, Map<String, String> eventData);

    void exit();
}
