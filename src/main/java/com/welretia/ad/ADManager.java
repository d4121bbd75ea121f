/*
 * Receives the ad parameters as JSON text, starts the one network that its "platform" field names,
 * and forwards the game's show calls to that network. init keeps the activity and the listener,
 * then asks GetParameters for the text. CallBackMessage, which receives that text, builds CSJ or
 * GDT with those two and the parsed ids. Until a call to it has started a network, the three show
 * methods only log.
 */
package com.welretia.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start of the ad manager, called by the game. It fetches the ad parameters and drives the
 * network (CSJ or GDT) that they name.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    //Unity端在init前设为true
    public static boolean Unity_platform = false;
    /**
     * Created lazily by getInstance, so every caller shares the same network, listener and ids.
     */
    private static ADManager instance;
    private Activity m_activity;
    private SuperADPayListener pListener;
    private CSJ csj;
    private GDT gdt;
    private String appId;
    private String videoId;
    private String insId;
    private String bannerId;

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    //初始化，获取广告参数
    public void init(Activity activity, SuperADPayListener listener) {
        // Kept so that CallBackMessage, which runs after this call, can start the network on this
        // activity and with this listener.
        m_activity = activity;
        pListener = listener;
        new GetParameters().GetMessage(activity);
    }

    //参数回调，按平台初始化广告
    public void CallBackMessage(String message, Context context) {
        String platform;
        try {
            JSONObject json = new JSONObject(message);
            // getString throws when "platform" is missing, so a reply without it, or text that is
            // not JSON, ends in the error log. That leaves the ids and any network started earlier
            // as they were.
            platform = json.getString("platform");
            appId = json.optString("appId", null);
            // A missing id leaves that ad type off.
            videoId = json.optString("videoId", null);
            insId = json.optString("insId", null);
            bannerId = json.optString("bannerId", null);
        } catch (JSONException e) {
            Log.e(TAG, "参数错误:" + message);
            return;
        }
        // Each branch clears the other network, so exactly one of csj and gdt is set afterwards,
        // and the csj-first checks in the show methods reach that one. An unknown platform leaves
        // both as an earlier call left them.
        if (platform.equals("CSJ")) {
            gdt = null;
            csj = new CSJ();
            csj.InitSDK(context, appId);
            csj.setlistener(pListener);
            csj.init(m_activity, videoId, insId);
        } else if (platform.equals("GDT")) {
            csj = null;
            gdt = new GDT();
            gdt.InitSDK(context, appId);
            gdt.setlistener(pListener);
            // Unlike CSJ, the GDT init also takes the appId.
            gdt.init(m_activity, appId, videoId, insId);
        } else {
            Log.e(TAG, "未知广告平台:" + platform);
        }
    }

    //展示激励视频
    public void showVideo(Activity activity) {
        if (csj != null) {
            csj.showVideo(activity, videoId);
        } else if (gdt != null) {
            gdt.showVideo();
        } else {
            Log.d(TAG, "广告未初始化，不能播放激励视频");
        }
    }

    //展示全屏/插屏广告
    public void showIns(Activity activity) {
        if (csj != null) {
            csj.showIns(activity, insId);
        } else if (gdt != null) {
            gdt.showIns();
        } else {
            Log.d(TAG, "广告未初始化，不能播放插屏广告");
        }
    }

    //展示横幅广告
    public void showBanner(Activity activity) {
        if (csj != null) {
            csj.showBanner(activity, bannerId);
        } else if (gdt != null) {
            gdt.showbanner(activity, appId, bannerId);
        } else {
            Log.d(TAG, "广告未初始化，不能展示横幅");
        }
    }

    //激励视频奖励，通知Unity
    public void callBcakUnity() {
        // This is sent to Unity's ADManager object whatever Unity_platform is; only
        // CallBackSwitchMessage checks that flag.
        UnityPlayer.UnitySendMessage("ADManager", "VideoCallBack", "");
    }

    //激励视频可以播放，通知Unity
    public void videoCanShow() {
        UnityPlayer.UnitySendMessage("ADManager", "VideoCanShow", "");
    }

    //开关回调
    public void CallBackSwitchMessage(String message) {
        // Without Unity, the switch text only goes to the log.
        if (Unity_platform) {
            UnityPlayer.UnitySendMessage("ADManager", "SwitchCallBack", message);
        } else {
            Log.d(TAG, "开关:" + message);
        }
    }
}
