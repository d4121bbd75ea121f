/*
 * Exercises the analytics against TestServer, whose match, datalog and session routes answer code
 * 0 after each reset. Most tests go through the shared TuttiData instance; one makes its own
 * TuttiDataImplementation, and one writes straight to the local cache. Each request route ends in
 * a signature that sign rebuilds from the same fields. Time passes by idling the main looper,
 * which runs the timers that send datalogs and measure the session.
 */
package com.welretia.tuttidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.welretia.TestServer;
import com.welretia.tuttidata.api.TuttiData;
import com.welretia.tuttidata.api.TuttiDataAPI;
import com.welretia.tuttidata.data.DataLogInfo;
import com.welretia.tuttidata.data.SessionInfo;
import com.welretia.tuttidata.data.sub.AppInfo;
import com.welretia.tuttidata.data.sub.EventInfo;
import com.welretia.tuttidata.data.sub.PaymentInfo;
import com.welretia.tuttidata.data.sub.RelevantInfo;
import com.welretia.tuttidata.data.sub.UserInfo;
import com.welretia.tuttidata.management.TuttiDataImplementation;
import com.welretia.tuttidata.management.TuttiLocalCache;
import com.welretia.tuttidata.management.sqlite.TuttiDbHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The analytics jobs, run as the game runs them: TuttiData.getInstance() and its calls. */
@RunWith(RobolectricTestRunner.class)
public class TuttiDataTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts the messages under the TuttiDataLog tag that contain the text.
     */
    static long logs(String text) {
        return ShadowLog.getLogsForTag("TuttiDataLog").stream().filter(log -> log.msg.contains(text)).count();
    }

    /** md5 of the text, first four and last four hex digits. */
    static String sign(String text) throws Exception {
        // BigInteger(1, ...) reads the 16 bytes as a positive number, and %032x pads it to 32
        // digits, so leading zero bytes keep their places. The result is 4 + 4 = 8 hex characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        String hex = String.format("%032x", new BigInteger(1, md5));
        return hex.substring(0, 4) + hex.substring(28);
    }

    /** Inits the analytics with app1 and waits for the match. */
    private TuttiDataAPI init(TuttiDataAPI tutti) throws Exception {
        // Waits until exactly one "initialization" log is seen.
        tutti.init(app, "app1", "secret1", "ch1");
        assertTrue(TestServer.await(() -> logs("initialization") == 1));
        return tutti;
    }

    /** The request that reaches the given route, waited for. */
    private static String[] request(String route, int index) throws Exception {
        // Waits until the route has more than index requests, then returns the [path, body] pair
        // of the index-th one, in the order received.
        assertTrue(TestServer.await(() -> TestServer.bodies(route).size() > index));
        return TestServer.requests.stream().filter(r -> r[0].contains(route)).skip(index).findFirst().get();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void initMatchesSignedThenCollectsDeviceInfoAndHooksTheLifecycle() throws Exception {
        // Only a network fix is set, and the session later reports it as longitude:latitude,
        // "116.5:39.75".
        Location network = new Location(LocationManager.NETWORK_PROVIDER); // no GPS fix: the network's is taken
        network.setLongitude(116.5);
        network.setLatitude(39.75);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        TuttiDataAPI tutti = init(TuttiData.getInstance());
        String[] match = request("/match/", 0);
        JSONObject body = new JSONObject(match[1]);
        assertEquals("ch1", body.getJSONObject("appInfo").getString("channelId"));
        // The match route ends in the sign of appId, channelId, postTime and appSecret, with
        // postTime taken from the body itself.
        assertEquals("/api/sdk/v1/match/" + sign("appId=app1&channelId=ch1&postTime=" + body.getString("postTime")
                + "&appSecret=secret1"), match[0]);

        tutti.login("u1", "player");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Ten seconds in the foreground, then a pause and a minute more. The session counts only
        // the 10 s before the pause.
        idle(Duration.ofSeconds(10));
        activity.pause();
        idle(Duration.ofSeconds(60));
        tutti.exit();
        JSONObject session = new JSONObject(request("/session/", 0)[1]);
        assertEquals(10, session.getInt("duration"));
        // No known operator code is found here, so the operator falls back to UNKNOWN's "Unknown".
        assertEquals("Unknown", session.getJSONObject("relevantInfo").getJSONObject("deviceInfo").getString("simOperator"));
        assertEquals("116.5:39.75", session.getJSONObject("relevantInfo").getJSONObject("deviceInfo").getString("location"));
    }

    @Test
    public void initWithOtherCodesOrAFailedRequestOnlyLogs() throws Exception {
        TestServer.reply("match/", "{\"code\":2,\"message\":\"matched before\"}");
        TuttiData.getInstance().init(app, "app1", "secret1", "ch1");
        TestServer.reply("match/", "{\"code\":1,\"message\":\"unknown app\"}");
        init(TuttiData.getInstance());
        // Code 2 is answered first and code 1 second; the test expects the code 1 reply, and then
        // the failed request, each to log "initialization failed".
        assertEquals(1, logs("initialization failed for TuttiResponse(code=1"));
        TestServer.reply("match/", null);
        TuttiData.getInstance().init(app, "app1", "secret1", "ch1");
        assertTrue(TestServer.await(() -> logs("initialization failed for error") == 1));

        TuttiData.getInstance().login("u1", "player");
        Robolectric.buildActivity(Activity.class).setup().pause();
        // After these inits, a paused activity is expected to log no onPause.
        assertEquals(0, logs("onPause"));
    }

    @Test
    public void loginThenEventAndPayLandInTheDatalog() throws Exception {
        TuttiDataAPI tutti = init(new TuttiDataImplementation());
        // An event and a payment before login each log "[NotLogged]" and stay out of the datalog.
        // The datalog therefore ends with one event and one payment, both from after login.
        tutti.event("before", Collections.singletonMap("k", "v"));
        tutti.pay("o0", "p0", "alipay", 1);
        assertEquals(2, logs("[NotLogged]"));

        // The four-argument login; its level, 7, shows up as userInfo's age in the datalog.
        tutti.login("u1", "player", 1, 7);
        tutti.event("level", Collections.singletonMap("k", "v"));
        tutti.pay("o1", "p1", "wechat", 6.5);
        tutti.exit();
        request("/session/", 0);
        JSONObject datalog = new JSONObject(request("/datalog/", 0)[1]);
        assertEquals("level", datalog.getJSONArray("eventInfoList").getJSONObject(0).getString("eventId"));
        // The amount 6.5 is sent as the string "6.5".
        assertEquals("6.5", datalog.getJSONArray("paymentInfoList").getJSONObject(0).getString("amount"));
        assertEquals(1, datalog.getJSONArray("eventInfoList").length());
        assertEquals(1, datalog.getJSONArray("paymentInfoList").length());
        assertEquals("u1", datalog.getJSONObject("relevantInfo").getJSONObject("userInfo").getString("userId"));
        assertEquals(7, datalog.getJSONObject("relevantInfo").getJSONObject("userInfo").getInt("age"));
    }

    @Test
    public void twoForegroundMinutesSendTheDatalogThenEmptyIt() throws Exception {
        TuttiDataAPI tutti = init(TuttiData.getInstance());
        tutti.login("u1", "player");
        tutti.event("level", Collections.singletonMap("k", "v"));
        tutti.pay("o1", "p1", "wechat", 6);
        // Two minutes of foreground looper time send a datalog on their own, without exit.
        idle(Duration.ofMinutes(2));
        String[] first = request("/datalog/", 0);
        JSONObject datalog = new JSONObject(first[1]);
        // The datalog signature adds userId and accountType. accountType holds login's second
        // argument, "player".
        assertEquals("/api/sdk/v1/datalog/" + sign("appId=app1&channelId=ch1&userId=u1&accountType=player&postTime="
                + datalog.getString("postTime") + "&appSecret=secret1"), first[0]);
        assertEquals(1, datalog.getJSONArray("eventInfoList").length());
        assertEquals(1, datalog.getJSONArray("paymentInfoList").length());

        // Another two minutes send a second datalog with both lists empty, so items already sent
        // are not sent again.
        idle(Duration.ofMinutes(2));
        JSONObject next = new JSONObject(request("/datalog/", 1)[1]);
        assertEquals(0, next.getJSONArray("eventInfoList").length() + next.getJSONArray("paymentInfoList").length());
    }

    @Test
    public void exitSendsTheLastDatalogThenTheSessionInWholeSeconds() throws Exception {
        TuttiDataAPI tutti = init(TuttiData.getInstance());
        tutti.login("u1", "player");
        tutti.event("level", Collections.singletonMap("k", "v"));
        // 5.9 s of play is reported as duration 5, in whole seconds rounded down.
        idle(Duration.ofMillis(5900));
        tutti.exit();
        String[] session = request("/session/", 0);
        assertEquals(1, new JSONObject(request("/datalog/", 0)[1]).getJSONArray("eventInfoList").length());
        // exit sends the last datalog before the session.
        assertTrue(TestServer.requests.indexOf(session) > TestServer.requests.indexOf(request("/datalog/", 0)));
        JSONObject body = new JSONObject(session[1]);
        assertEquals(5, body.getInt("duration"));
        assertEquals("/api/sdk/v1/session/" + sign("appId=app1&channelId=ch1&userId=u1&accountType=player&postTime="
                + body.getString("postTime") + "&appSecret=secret1"), session[0]);
    }

    @Test
    public void localCacheKeepsEachPayloadAsARow() {
        // Builds the payloads by hand and writes them through TuttiLocalCache instead of the
        // network.
        RelevantInfo relevant = new RelevantInfo(new UserInfo("u1", "player", 3, 0), new AppInfo("app1", "ch1", "pkg"), null);
        SessionInfo session = new SessionInfo("1", "v1.0.0", 5, relevant);
        List<EventInfo> events = new ArrayList<>();
        events.add(new EventInfo("level", Collections.singletonMap("k", "v")));
        DataLogInfo datalog = new DataLogInfo(new ArrayList<PaymentInfo>(), events, relevant);
        TuttiLocalCache cache = new TuttiLocalCache(app);
        cache.sendSession(session);
        cache.sendDataLog(datalog);

        // In TuttiData.db, each table holds exactly one row, whose data column equals that
        // payload's toString.
        for (String[] table : new String[][] {{"session", session.toString()}, {"datalog", datalog.toString()}}) {
            try (Cursor cursor = new TuttiDbHelper(app).getReadableDatabase().query(table[0], new String[] {"data"},
                    null, null, null, null, null)) {
                assertEquals(1, cursor.getCount());
                assertTrue(cursor.moveToFirst());
                assertEquals(table[1], cursor.getString(0));
                assertFalse(cursor.moveToNext());
            }
        }
        assertTrue(app.getDatabasePath("TuttiData.db").exists());
    }
}
