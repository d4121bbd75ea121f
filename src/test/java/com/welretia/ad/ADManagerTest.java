/*
 * Runs ADManager as a game would, against TestServer under Robolectric. Each test resets the
 * server, picks the "parameters" reply, and calls init through start or ready. It then waits, by
 * idling the main looper, for listener counts or log lines. The UnityPlayer tag records messages
 * sent to Unity as Object.Method(text), the ADManager tag holds that class's own logs, and a
 * further tag counts ad show and click events. ADManager is a singleton, so a second start in one
 * test replaces the network the first one started.
 */
package com.welretia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welretia.TestServer;
import com.welretia.getparameters.DataManager;
import com.welretia.tuttidata.api.TuttiData;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ad jobs, run as the game runs them: ADManager.init, then its show calls. */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * Full parameter sets, one per network, with every ad id present. Tests that need a missing or
     * refused id write their own JSON.
     */
    static final String CSJ_PARAMS = "{\"platform\":\"CSJ\",\"appId\":\"5001\",\"videoId\":\"9001\",\"insId\":\"9002\",\"bannerId\":\"9003\"}";
    static final String GDT_PARAMS = "{\"platform\":\"GDT\",\"appId\":\"1101\",\"videoId\":\"7001\",\"insId\":\"7002\",\"bannerId\":\"7003\"}";

    private Activity activity;
    private int loaded;
    private int rewarded;
    private final SuperADPayListener listener = new SuperADPayListener() {
        @Override
        public void VideoAdsCallBack() {
            rewarded++;
        }

        @Override
        public void VideoAdsLoadSuccess() {
            loaded++;
        }
    };

    /**
     * Unity_platform is static, so it is set back to false here after tests that turn it on.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        ADManager.Unity_platform = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits ADManager with the server answering these parameters. */
    private void start(String params) {
        // A null reply makes the server answer 500.
        TestServer.reply("parameters", params);
        ADManager.getInstance().init(activity, listener);
    }

    /** Starts the network with nothing saved, on the Android side, and waits for its video. */
    private void ready(String params) throws Exception {
        // Deleting the saved file first forces init to fetch from the server. Waiting on before +
        // 1 works even when an earlier ready already counted a load.
        int before = loaded;
        new DataManager().DeleteData(activity);
        start(params);
        assertTrue(TestServer.await(() -> loaded == before + 1));
    }

    /**
     * Counts the log messages under the tag that contain the text.
     */
    static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void initFetchesSavesAndStartsTheNamedNetwork() throws Exception {
        // The first run requests, saves the reply verbatim and loads a CSJ video. The second, with
        // the file deleted and Unity on, starts GDT, whose ready video reaches Unity as
        // VideoCanShow.
        start(CSJ_PARAMS);
        assertTrue(TestServer.await(() -> loaded == 1));
        // The body names Robolectric's default package, since this activity does not override its
        // package name.
        assertEquals("{\"packageName\":\"org.robolectric.default\"}", TestServer.bodies("/api/parameters").get(0));
        assertEquals(CSJ_PARAMS, new DataManager().load(activity));

        new DataManager().DeleteData(activity);
        ADManager.Unity_platform = true;
        start(GDT_PARAMS);
        assertTrue(TestServer.await(() -> logs("UnityPlayer", "ADManager.VideoCanShow()") == 1));
        assertEquals(1, logs("ADManager", "GDTADManager初始化"));
    }

    @Test
    public void initUsesSavedParametersWithoutAskingTheServer() throws Exception {
        // With parameters saved and the server set to fail, a load can only come from the file,
        // and no request is made at all.
        new DataManager().save(activity, CSJ_PARAMS);
        start(null);
        assertTrue(TestServer.await(() -> loaded == 1));
        assertTrue(TestServer.requests.isEmpty());
    }

    @Test
    public void unconfiguredPackageOrNoNetworkSavesAndStartsNothing() throws Exception {
        // The reply is not JSON, so CallBackMessage logs it after 参数错误. The 500 from the null
        // reply shows up there as "network error".
        start("package no exits");
        assertTrue(TestServer.await(() -> logs("ADManager", "参数错误:package no exits") == 1));
        start(null);
        assertTrue(TestServer.await(() -> logs("ADManager", "参数错误:network error") == 1));
        // Both replies were fetched, but neither was saved, and no log message contains 初始化.
        assertEquals(2, TestServer.requests.size());
        assertEquals("No File", new DataManager().load(activity));
        assertEquals(0, logs("ADManager", "初始化"));
    }

    @Test
    public void rewardedVideoRewardsThenLoadsTheNext() throws Exception {
        // With CSJ, one show gives one reward and a second load. With GDT and Unity on, the reward
        // and the next ready video reach Unity as VideoCallBack and a second VideoCanShow.
        ready(CSJ_PARAMS);
        ADManager.getInstance().showVideo(activity);
        assertTrue(TestServer.await(() -> rewarded == 1 && loaded == 2));

        new DataManager().DeleteData(activity);
        ADManager.Unity_platform = true;
        start(GDT_PARAMS);
        assertTrue(TestServer.await(() -> logs("UnityPlayer", "ADManager.VideoCanShow()") == 1));
        ADManager.getInstance().showVideo(activity);
        assertTrue(TestServer.await(() -> logs("UnityPlayer", "ADManager.VideoCallBack()") == 1
                && logs("UnityPlayer", "ADManager.VideoCanShow()") == 2));
    }

    @Test
    public void fullScreenOrInterstitialShowsOnceAndTheNextLoadsAfterItCloses() throws Exception {
        // The show event name differs per network, and calling showIns twice must log it twice.
        for (String[] network : new String[][] {{CSJ_PARAMS, "全屏-展示"}, {GDT_PARAMS, "插屏-展示"}}) {
            ready(network[0]);
            ADManager.getInstance().showIns(activity);
            assertTrue(TestServer.await(() -> logs("TalkingDataGA", network[1]) == 1));
            ADManager.getInstance().showIns(activity);
            assertTrue(TestServer.await(() -> logs("TalkingDataGA", network[1]) == 2));
        }
    }

    @Test
    public void bannerSitsBottomCentreAndIsReplacedOnTheNextCall() throws Exception {
        for (String[] network : new String[][] {{CSJ_PARAMS, "横幅-展示 {广告渠道=穿山甲}"}, {GDT_PARAMS, "横幅-展示 {广告渠道=广点通}"}}) {
            // A fresh activity for each network, so its content view starts empty and the child
            // count below comes only from this network's banner.
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            ready(network[0]);
            ADManager.getInstance().showBanner(activity);
            assertTrue(TestServer.await(() -> logs("TalkingDataGA", network[1]) == 1));
            ADManager.getInstance().showBanner(activity);
            assertTrue(TestServer.await(() -> logs("TalkingDataGA", network[1]) == 2));
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Two showBanner calls leave one child, so the second banner replaces the first,
            // placed at bottom centre.
            assertEquals(1, content.getChildCount());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
            assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        }
    }

    @Test
    public void adShowsAndClicksReachBothAnalyticsWithTheChannel() throws Exception {
        // Analytics are set up first, so the banner click also reaches TuttiDataLog as an event
        // that carries the channel name in its params.
        TuttiData.getInstance().init(activity.getApplication(), "app1", "secret1", "ch1");
        assertTrue(TestServer.await(() -> logs("TuttiDataLog", "initialization") == 1));
        TuttiData.getInstance().login("u1", "player");
        for (String[] network : new String[][] {{CSJ_PARAMS, "穿山甲"}, {GDT_PARAMS, "广点通"}}) {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            ready(network[0]);
            ADManager.getInstance().showBanner(activity);
            assertTrue(TestServer.await(() -> logs("TalkingDataGA", "横幅-展示 {广告渠道=" + network[1] + "}") == 1));
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertEquals(1, logs("TalkingDataGA", "横幅-点击 {广告渠道=" + network[1] + "}"));
            assertEquals(1, logs("TuttiDataLog", "event with {\"eventId\":\"横幅-点击\",\"params\":{\"广告渠道\":\"" + network[1] + "\"}}"));
        }
    }

    @Test
    public void aRefusedSlotIdDeletesTheSavedParameters() throws Exception {
        // The videoId "9x" is refused, and the test expects that to delete the saved parameters.
        // The later ready then has to fetch again, which makes two requests in all.
        start("{\"platform\":\"CSJ\",\"appId\":\"5001\",\"videoId\":\"9x\"}");
        assertTrue(TestServer.await(() -> logs("ADManager", "删除本地数据") == 1));
        assertEquals("No File", new DataManager().load(activity));
        ready(CSJ_PARAMS);
        assertEquals(2, TestServer.requests.size());
    }

    @Test
    public void switchReplyOrErrorReachesUnity() throws Exception {
        // Unity is on, so switch results go to Unity. The parameters are saved, so init makes no
        // request.
        ADManager.Unity_platform = true;
        new DataManager().save(activity, CSJ_PARAMS);
        start(null);
        // The reply "1" reaches Unity as SwitchCallBack(1); a failed request, further down,
        // arrives as SwitchCallBack(error).
        TestServer.reply("switch", "1");
        new GetParameters().GetSwitch(activity, "vivo");
        assertTrue(TestServer.await(() -> logs("UnityPlayer", "ADManager.SwitchCallBack(1)") == 1));
        // Fields are read by name because the body comes from a HashMap, whose key order is not
        // fixed.
        JSONObject body = new JSONObject(TestServer.bodies("/api/switch").get(0));
        assertEquals("org.robolectric.default", body.getString("packageName"));
        assertEquals("vivo", body.getString("channel"));
        TestServer.reply("switch", null);
        new GetParameters().GetSwitch(activity, "vivo");
        assertTrue(TestServer.await(() -> logs("UnityPlayer", "ADManager.SwitchCallBack(error)") == 1));
        Context vivo = new ContextWrapper(activity) { // a channel build with saved parameters sends the cut name too
            @Override
            public String getPackageName() {
                return "com.x.game.vivo";
            }
        };
        new GetParameters().GetMessage(vivo);
        new GetParameters().GetSwitch(vivo, "vivo");
        // The third switch request, made with the vivo context, carries the package name with
        // ".vivo" cut off.
        assertTrue(TestServer.await(() -> TestServer.bodies("/api/switch").size() == 3));
        assertEquals("com.x.game", new JSONObject(TestServer.bodies("/api/switch").get(2)).getString("packageName"));
    }

    @Test
    public void channelSuffixesAreCutFromThePackageName() throws Exception {
        String[][] names = {{"com.x.game.nearme.gamecenter", "com.x.game"}, {"com.x.game.nearme.gamecenter.v2", "com.x.game"},
                {"com.x.game.baidu", "com.x.game"}, {"com.x.game.tthd", "com.x.game"}, {"com.x.game.jinli", "com.x.game"},
                {"com.x.game.coolpad", "com.x.game"}, {"com.x.game.vivo", "com.x.game"}, {"com.x.game.lenovo", "com.x.game"},
                {"com.x.game.m4399", "com.x.game"}, {"com.x.game", "com.x.game"}};
        // The reply is not JSON, so nothing is saved and every GetMessage in the loop asks the
        // server again.
        TestServer.reply("parameters", "package no exits");
        for (String[] name : names) {
            Context context = new ContextWrapper(activity) {
                @Override
                public String getPackageName() {
                    return name[0];
                }
            };
            int before = TestServer.requests.size();
            new GetParameters().GetMessage(context);
            assertTrue(TestServer.await(() -> TestServer.requests.size() == before + 1));
            // Passing name[0] as the message shows which full name failed. Every suffix, including
            // ".nearme.gamecenter" followed by more text, must be cut down to "com.x.game".
            assertEquals(name[0], name[1], new JSONObject(TestServer.requests.get(before)[1]).getString("packageName"));
        }
    }

    @Test
    public void aMissingIdLeavesThatAdTypeOff() throws Exception {
        // These parameters have no insId. The video still loads, but showIns only logs that its
        // parameter is empty.
        new DataManager().save(activity, "{\"platform\":\"CSJ\",\"appId\":\"5001\",\"videoId\":\"9001\",\"bannerId\":\"9003\"}");
        start(null);
        assertTrue(TestServer.await(() -> loaded == 1));
        ADManager.getInstance().showIns(activity);
        assertEquals(1, logs("ADManager", "全屏视频参数为空"));

        // Fed straight to CallBackMessage: GDT with only insId, so the banner and video calls each
        // log their empty-parameter message once.
        ADManager.getInstance().CallBackMessage("{\"platform\":\"GDT\",\"appId\":\"1101\",\"insId\":\"7002\"}", activity);
        ADManager.getInstance().showBanner(activity);
        ADManager.getInstance().showVideo(activity);
        assertEquals(1, logs("ADManager", "Banner参数为空"));
        assertEquals(1, logs("ADManager", "激励视频参数为空"));
    }
}
