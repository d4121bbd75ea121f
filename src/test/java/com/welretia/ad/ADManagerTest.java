package com.welretia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welretia.TestServer;
import com.welretia.getparameters.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ad jobs, run as the game runs them: ADManager.init, then its show calls. */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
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

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        ADManager.Unity_platform = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits ADManager with the server answering these parameters. */
    private void start(String params) {
        TestServer.reply("parameters", params);
        ADManager.getInstance().init(activity, listener);
    }

    static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void initFetchesSavesAndStartsTheNamedNetwork() throws Exception {
        start(CSJ_PARAMS);
        assertTrue(TestServer.await(() -> loaded == 1));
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
        new DataManager().save(activity, CSJ_PARAMS);
        start(null);
        assertTrue(TestServer.await(() -> loaded == 1));
        assertTrue(TestServer.requests.isEmpty());
    }
}
