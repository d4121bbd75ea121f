/*
 * Builds signed POST requests for three routes and runs them on one background thread. Each
 * request method stamps a post time on the payload and signs it together with app info for match
 * or relevant info for datalog and session. It appends the signature to the route and hands off to
 * post. post takes the body text and submits the request to a single-thread executor, so requests
 * run one at a time in submission order and callbacks run on that worker thread.
 */
package com.welretia.tuttidata.management;

import com.welretia.tuttidata.data.DataLogInfo;
import com.welretia.tuttidata.data.HttpCallback;
import com.welretia.tuttidata.data.MatchInfo;
import com.welretia.tuttidata.data.SessionInfo;
import com.welretia.tuttidata.data.TuttiResponse;
import com.welretia.tuttidata.util.WelretiaHttpUtils;
import com.welretia.tuttidata.util.SignatureGenerator;
import com.welretia.tuttidata.util.TuttiLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TuttiHttpSender {

    public static final String SESSION_ROUTE = "session/";
    public static final String DATALOG_ROUTE = "datalog/";
    public static final String MATCH_ROUTE = "match/";
    /**
     * The base route can be overridden with the system property tuttidata.api.route.
     */
    public static final String API_ROUTE = System.getProperty("tuttidata.api.route", "https://data.analytics.example/api/sdk/v1/");
    private static final long FIVE_SECONDS = 5 * 1000l;
    /**
     * One static thread is shared by every TuttiHttpSender instance.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * An asynchronous request; the result is delivered to the callback.
     *
     * @param matchInfo
     */
    public void matchRequest(MatchInfo matchInfo, HttpCallback httpCallback) {
        String postTime = genPostTime();
        // The post time is set on the payload before signing, and the same value goes into the
        // signature, so the body and signature carry matching times.
        matchInfo.setPostTime(postTime);
        String signature = SignatureGenerator.signOfAppInfo(matchInfo.getAppInfo(), postTime);
        String routeWithSignature = API_ROUTE + MATCH_ROUTE + signature;
        post(routeWithSignature, httpCallback, matchInfo);
    }

    public void datalogRequest(DataLogInfo dataLogInfo, HttpCallback httpCallback) {
        String postTime = genPostTime();
        dataLogInfo.setPostTime(postTime);
        String signature = SignatureGenerator.signOfRelevantInfo(dataLogInfo.getRelevantInfo(), postTime);
        String routeWithSignature = API_ROUTE + DATALOG_ROUTE + signature;
        post(routeWithSignature, httpCallback, dataLogInfo);
    }

    public void sessionRequest(SessionInfo sessionInfo, HttpCallback httpCallback) {
        String postTime = genPostTime();
        sessionInfo.setPostTime(postTime);
        String signature = SignatureGenerator.signOfRelevantInfo(sessionInfo.getRelevantInfo(), postTime);
        String routeWithSignature = API_ROUTE + SESSION_ROUTE + signature;
        post(routeWithSignature, httpCallback, sessionInfo);
    }

    private String genPostTime() {
        // Seconds, five seconds ahead; e.g. now 10000 ms gives (10000 + 5000) / 1000 = "15".
        return Long.toString((System.currentTimeMillis() + FIVE_SECONDS) / 1000l);
    }

    private void post(final String url, final HttpCallback callback, final Object data) {
        TuttiLogger.d(String.format("Posting ...\nRoute: %s\nData: %s\n", url, data.toString()));
        // Because the text is taken on the caller's thread, sendDataLogInfo can clear its lists
        // right after this call returns.
        final String body = data.toString(); // taken now, before the caller changes data
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String output = WelretiaHttpUtils.httpPost(url, body);
                    TuttiResponse tuttiResponse = TuttiResponse.fromJSONStr(output);
                    // Parsing happens inside the try, so a response that fails to parse reaches
                    // onError as well.
                    callback.onSuccess(tuttiResponse);
                } catch (Exception e) {
                    // The callback gets only the exception message, which can be null.
                    callback.onError(e.getMessage());
                }
            }
        });
    }
}
