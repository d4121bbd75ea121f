/*
 * Implements the SDK API by collecting user, app and device details, recording payments and events
 * into one pending data log, and uploading it through TuttiHttpSender. init stores the app secret,
 * creates the sender and a main-looper Timer, then sends a match request. Only a response code of
 * 0 collects device info and registers activity callbacks that route resume and pause to the
 * timer. login builds the user info and the pending log, which pay, event, onResume and exit need;
 * without it they only log. The timer uploads the log every two minutes while running, and exit
 * uploads it once more and sends a session with the total seconds.
 */
package com.welretia.tuttidata.management;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.welretia.tuttidata.api.TuttiDataAPI;
import com.welretia.tuttidata.data.DataLogInfo;
import com.welretia.tuttidata.data.HttpCallback;
import com.welretia.tuttidata.data.MatchInfo;
import com.welretia.tuttidata.data.SessionInfo;
import com.welretia.tuttidata.data.TuttiResponse;
import com.welretia.tuttidata.data.sub.AppInfo;
import com.welretia.tuttidata.data.sub.DeviceInfo;
import com.welretia.tuttidata.data.sub.EventInfo;
import com.welretia.tuttidata.data.sub.PaymentInfo;
import com.welretia.tuttidata.data.sub.RelevantInfo;
import com.welretia.tuttidata.data.sub.UserInfo;
import com.welretia.tuttidata.util.DeviceInfoCollector;
import com.welretia.tuttidata.util.SignatureGenerator;
import com.welretia.tuttidata.util.TuttiLogger;

import java.util.ArrayList;
import java.util.Map;

public class TuttiDataImplementation implements TuttiDataAPI {

    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private UserInfo userInfo;

    /**
     * Pending data log: null until login, and its lists gather payments and events between
     * uploads.
     */
    private DataLogInfo currentDataLog;
    private TuttiHttpSender httpSender;
    private Timer timer;

    private DeviceInfoCollector deviceInfoCollector;

    /**
     * Seconds since the epoch as a decimal string, truncated; e.g. 5999 ms gives "5".
     */
    public static String currentTime() {
        return Long.toString(System.currentTimeMillis() / 1000l);
    }

    public TuttiDataImplementation() {
        //do nothing...
    }

    @Override
    public void init(final Application application, String appId, String appSecret, String channel) {
        // The secret is set first because the match request below is signed.
        SignatureGenerator.setAppSecret(appSecret);

        httpSender = new TuttiHttpSender();
        appInfo = new AppInfo(appId, channel, application.getPackageName());
        // The timer posts to the main looper, so periodic uploads run on the same thread as the
        // activity callbacks.
        timer = new Timer(new Handler(Looper.getMainLooper()), this);

        //request match infomation from the server
        MatchInfo matchInfo = new MatchInfo(currentTime(), "v1.0.0", appInfo);
        httpSender.matchRequest(matchInfo, new HttpCallback() {
            @Override
            public void onSuccess(TuttiResponse tuttiResponse) {
                int code = tuttiResponse.getCode();
                // code 0 completes initialization; code 2 is ignored without an error
                if (code == 0) {
                    TuttiLogger.i("TuttiData SDK initialization succeed..."//
                            + "\nSDK Version: " + "v1.0.0"//
                            + "\nAPP Info: " + appInfo + "\n");

                    // Device info is only collected after code 0, so a RelevantInfo built before
                    // the response arrives holds a null deviceInfo.
                    deviceInfoCollector = new DeviceInfoCollector(application);
                    deviceInfo = deviceInfoCollector.collect();

                    // Activity callbacks are registered only here, so automatic pause and resume
                    // happen only after a successful match.
                    hookActivityLifeCycle(application);
                } else if (code != 2) {
                    TuttiLogger.e("TuttiData SDK initialization failed for " + tuttiResponse.toString());
                }
            }

            @Override
            public void onError(String output) {
                TuttiLogger.e("TuttiData SDK initialization failed for error " + output);
            }
        });
    }

    @Override
    public void login(String userId, String username) {
        // Defaults to account type 3 and level 0.
        this.login(userId, username, 3, 0);
    }

    @Override
    public void login(String userId, String username, int accounttype, int level) {
        userInfo = new UserInfo(userId, username, accounttype, level);
        TuttiLogger.d("login with " + userInfo);
        // login uses the timer that init creates, so init must run first; resume does nothing if
        // the timer is already running.
        timer.resume();
        // A second login replaces the log, so payments and events not yet uploaded are dropped.
        currentDataLog = emptyDataLogInfo();
    }

    @Override
    public void pay(String orderId, String productId, String paymentType, double currencyAmount) {
        if (currentDataLog != null) {
            // The amount is stored as text, e.g. 4.99 becomes "4.99".
            PaymentInfo paymentInfo = new PaymentInfo(orderId, productId, paymentType, Double.toString(currencyAmount));
            currentDataLog.getPaymentInfoList().add(paymentInfo);
            TuttiLogger.d("pay with " + paymentInfo);
        } else {
            TuttiLogger.e("[NotLogged] pay with null currentDataLog");
        }
    }

    @Override
    public void onPause() {
        TuttiLogger.d("onPause");
        // Runs even before login; pause does nothing when the timer is not running.
        timer.pause();
    }

    @Override
    public void onResume() {
        // Timing only starts after login, so activity resumes before then leave the timer stopped.
        if (currentDataLog != null) {
            TuttiLogger.d("onResume");
            timer.resume();
        } else {
            TuttiLogger.d("onResume with null currentDataLog");
        }
    }

    @Override
    public void event(String eventId, Map<String, String> eventData) {
        if (currentDataLog != null) {
            EventInfo eventInfo = new EventInfo(eventId, eventData);
            currentDataLog.getEventInfoList().add(eventInfo);
            TuttiLogger.d("event with " + eventInfo);
        } else {
            TuttiLogger.e("[NotLogged] event with null currentDataLog");
        }
    }

    @Override
    public void exit() {
        if (currentDataLog != null) {
            // Pausing first adds the last interval to duration before the seconds are read below.
            timer.pause();
            sendDataLogInfo();
            // Milliseconds to whole seconds, truncated; e.g. 125900 ms gives 125.
            SessionInfo sessionInfo = new SessionInfo(currentTime(), "v1.0.0", (int) (timer.getDuration() / 1000l),//
                    new RelevantInfo(userInfo, appInfo, deviceInfo));
            httpSender.sessionRequest(sessionInfo, new HttpCallback() {
                @Override
                public void onSuccess(TuttiResponse tuttiResponse) {
                    TuttiLogger.d("callback...\nsessionRequest " + tuttiResponse.toString());
                }

                @Override
                public void onError(String output) {
                    TuttiLogger.e("callback...\nsessionRequest " + output);
                }
            });
        } else {
            TuttiLogger.e("[NotLogged] exit with null currentDataLog");
        }
    }

    /**
     * Called by the timer and by exit, and needs a non-null log. It stamps the create time, queues
     * the upload and then empties both lists, so each upload carries only what was recorded since
     * the previous one.
     */
    public void sendDataLogInfo() {
        currentDataLog.setCreateTime(currentTime());
        httpSender.datalogRequest(currentDataLog, new HttpCallback() {
            @Override
            public void onSuccess(TuttiResponse tuttiResponse) {
                TuttiLogger.d("callback...\ndatalogRequest " + tuttiResponse.toString());
            }

            @Override
            public void onError(String output) {
                TuttiLogger.e("callback...\ndatalogRequest " + output);
            }
        });
        // The lists are cleared right after the send is queued; the upload already holds the
        // datalog's text, with the events and payments recorded until now.
        currentDataLog.getPaymentInfoList().clear();
        currentDataLog.getEventInfoList().clear();
    }

    private DataLogInfo emptyDataLogInfo() {
        // RelevantInfo captures userInfo, appInfo and deviceInfo as they are at this call.
        return new DataLogInfo(new ArrayList<PaymentInfo>(), new ArrayList<EventInfo>(), new RelevantInfo(userInfo, appInfo, deviceInfo));
    }

    private void hookActivityLifeCycle(Application application) {
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Switching between two activities pauses then resumes the timer, because
                        // the old activity pauses before the new one resumes.
                        TuttiDataImplementation.this.onResume();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        TuttiDataImplementation.this.onPause();
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                };

        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
}
