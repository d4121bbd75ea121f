/*
 * Plays one whole game session under Robolectric: analytics init and login, ad init, a rewarded
 * video, a full-screen ad, a banner, half a minute of looper time, a payment and exit. Instead of
 * asserting, each step prints a "==>" line saying whether it was seen, so the run goes on past a
 * missing step. Waits idle the main looper through TestServer.await, since the listener and HTTP
 * callbacks arrive there.
 */
package com.IxroVio.ZombieApocalipse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.welretia.TestServer;
import com.welretia.ad.ADManager;
import com.welretia.ad.SuperADPayListener;
import com.welretia.tuttidata.api.TuttiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Plays the game's part against stubs/server/WelretiaServer.java (see the README); not a test that
 * `mvn test` picks up by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Counts changed by the ad listener on the main looper and polled by await.
     */
    private int loaded;
    private int rewarded;

    /** The game's activity, with a package name that the server configures. */
    public static class GameActivity extends Activity {
        /**
         * The package name that the parameters request sends, so the server answers with this
         * game's settings.
         */
        @Override
        public String getPackageName() {
            return "com.IxroVio.ZombieApocalipse";
        }
    }

    /**
     * Waits up to 250 rounds of idling plus a 20 ms sleep for a log under the tag that contains
     * the text. If it never appears, it prints NOT SEEN instead of failing.
     */
    private static void waitFor(String what, String tag, String text) throws InterruptedException {
        boolean seen = TestServer.await(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text)));
        System.out.println("==> " + what + (seen ? "" : ": NOT SEEN"));
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        // Sets Robolectric's SystemClock wall time to the real time, so timestamps read from it
        // are current.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        TuttiData.getInstance().init(RuntimeEnvironment.getApplication(), "zombie", "zombie-secret", "official");
        waitFor("analytics initialised", "TuttiDataLog", "initialization");
        Thread.sleep(500); // the device info is collected after that log
        TuttiData.getInstance().login("player1", "Player One");

        // Built before ADManager.init, which needs the activity.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ADManager.getInstance().init(activity, new SuperADPayListener() {
            @Override
            public void VideoAdsCallBack() {
                rewarded++;
                System.out.println("==> game: VideoAdsCallBack, reward given");
            }

            @Override
            public void VideoAdsLoadSuccess() {
                loaded++;
                System.out.println("==> game: VideoAdsLoadSuccess");
            }
        });
        System.out.println("==> video loaded: " + TestServer.await(() -> loaded == 1));
        ADManager.getInstance().showVideo(activity);
        System.out.println("==> video rewarded: " + TestServer.await(() -> rewarded == 1));
        ADManager.getInstance().showIns(activity);
        waitFor("full-screen ad shown", "TalkingDataGA", "全屏-展示");
        ADManager.getInstance().showBanner(activity);
        waitFor("banner shown", "TalkingDataGA", "横幅-展示");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // half a minute of play
        TuttiData.getInstance().pay("order-1", "gems-100", "wechat", 6);
        // exit leads to the final datalog and session requests, whose accepted replies are waited
        // for below.
        TuttiData.getInstance().exit();
        waitFor("datalog accepted", "TuttiDataLog", "datalogRequest TuttiResponse(code=0");
        waitFor("session accepted", "TuttiDataLog", "sessionRequest TuttiResponse(code=0");
    }
}
