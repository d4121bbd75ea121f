/*
 * Wraps one ad SDK behind a small API that loads and shows rewarded videos, full-screen videos and
 * a bottom banner for a host activity, and reports shows and clicks to two analytics services.
 * InitSDK configures the SDK, then init builds the shared static ad loader and preloads the
 * rewarded and full-screen ads whose slot IDs are non-null; every later request goes through that
 * loader. Each loaded ad waits in a field until a show call uses it and clears it. Results go
 * either to the listener from setlistener or to ADManager's Unity callbacks, chosen by
 * ADManager.Unity_platform.
 */
package com.welretia.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welretia.getparameters.DataManager;
import com.welretia.tuttidata.api.TuttiData;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSJ{
    private static TTAdManager ttAdManager;
    /**
     * Static, so it is shared by every instance; it stays null until init runs, and loadVideo,
     * loadIns and showBanner all fail before that.
     */
    private static TTAdNative mTTAdNative;
    private static final String TAG = "ADManager";
    /**
     * The banner currently attached to the content view, set only when a banner renders; it is
     * removed again before a new request, on a banner load error and when the user dislikes it.
     */
    private View BannerView;
    private ViewGroup viewgrop;
    /**
     * Hold at most one ready ad each; null means nothing is cached, and a show call then triggers
     * a load instead of showing.
     */
    private TTFullScreenVideoAd  mttFullVideoAd;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Must be set before a non-Unity rewarded ad is cached or verified, since those paths call it
     * without a null check.
     */
    private SuperADPayListener pListener;
    private TTNativeExpressAd mTTAd;
    private FrameLayout mExpressContainer;
    //初始化AD
    public void InitSDK(Context context,String APPID){
        Log.d(TAG,"TTAdSdk初始化");
        // Must run before init, because init reaches the loader through TTAdSdk.getAdManager.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(APPID)
                        .useTextureView(false) //不使用TextureView播放视频
                        .appName("Example_Game")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build());
    }
    public  void init(Activity activity,String Video_appid, String Ins_appid){
        // The loader is bound to this activity and replaces any earlier one for all instances.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // A null slot ID skips that ad type entirely, so a game can enable only rewarded or only
        // full-screen ads.
        if (Video_appid!=null){
            loadVideo(activity,Video_appid);
        }
        if (Ins_appid!=null ){
            loadIns(activity,Ins_appid);
        }
    }
    public void setlistener(SuperADPayListener listener){
        pListener=listener;
    }
    //加载激励视频
    public void loadVideo(Activity activity,String Video_appid){
        // The reward name, amount and user ID are fixed, so every rewarded request looks the same
        // to the SDK whatever the caller.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Video_appid)
                .setSupportDeepLink(true) //是否支持DeepLink跳转
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size
                .setRewardName("reward") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("player")//用户id
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG,"激励视频onError"+ code+ message);
                // Because && binds tighter than ||, each code is matched only with its own
                // message; any other error is just logged and nothing reloads until the next show
                // call.
                if( code==40006&&message.equals("广告位ID不合法")
                        ||code==40016&&message.equals("SlotId和AppId匹配异常")){
                    Log.d(TAG,"删除本地数据，重新获取参数");
                    new DataManager().DeleteData(activity);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //视频广告展示后的奖励接口回调
                mttRewardVideoAd = ad;
                // The listener is attached at load time, so the reward and analytics callbacks are
                // in place before showVideo can display the ad.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Each show and click sends the same event name and channel map to both
                        // analytics services.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("广告渠道","穿山甲");
                        TalkingDataGA.onEvent("激励-展示", map);
                        TuttiData.getInstance().event("激励-展示", map);
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("广告渠道","穿山甲");
                        TalkingDataGA.onEvent("激励-点击", map);
                        TuttiData.getInstance().event("激励-点击", map);
                    }
                    @Override
                    public void onAdClose() {
                    }
                    @Override
                    public void onVideoComplete() {
                    }
                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The callback fires only when rewardVerify is true; a false result falls
                        // through to the log branch, so no reward is granted.
                        if(!ADManager.Unity_platform&&rewardVerify) {
                            Log.e(TAG, "CSJ_AdClose，向Android发送回调");
                            pListener.VideoAdsCallBack();
                        }else if(ADManager.Unity_platform&&rewardVerify)  {
                            Log.e(TAG, "CSJ_AdClose，向unity发送回调");
                            ADManager.getInstance().callBcakUnity();
                        }
                        else{
                            Log.d(TAG, "onRewardVerify=="+rewardName);
                        }
                        // The next rewarded ad is requested here after every verification, true or
                        // false, so a ready ad is normally cached again by the next showVideo
                        // call.
                        loadVideo(activity,Video_appid);
                    }
                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
            // Readiness is reported only once the video is cached, not when the ad object arrives,
            // so callers are not told to show a video that would still buffer.
            @Override
            public void onRewardVideoCached() {
                //视频缓存完成后通知可以播放
                if(!ADManager.Unity_platform) {
                    Log.e(TAG, "CSJ_onVideoLoadSuccess，向Android发送回调");
                    pListener.VideoAdsLoadSuccess();
                }else{
                    Log.e(TAG, "CSJ_onVideoLoadSuccess，向Unity发送回调");
                    ADManager.getInstance().videoCanShow();
                }
            }
        });
    }
    //展示激励视频广告
    public void showVideo( Activity activity,String Video_appid){
        if (Video_appid!=null) {
            // If no ad is ready the call shows nothing and starts a load; the caller learns of
            // readiness later through onRewardVideoCached.
            if (mttRewardVideoAd != null) {
                //该方法直接展示广告
                mttRewardVideoAd.showRewardVideoAd(activity);
                // Clearing the field means one loaded ad can be shown only once; a second call
                // before the next load finishes goes to the load branch.
                mttRewardVideoAd = null;

            } else {
                // The reload also recovers from an earlier load error, since nothing else retries
                // after onError.
                loadVideo(activity,Video_appid);
                Log.d(TAG, "视频广告未缓存好");
            }
        }else {
            Log.d(TAG,"激励视频参数为空，无法播放");
        }
    }
    //展示全屏广告
    public void showIns(Activity activity,String Ins_appid){
        if (Ins_appid!=null) {
            // Unlike the rewarded path, this ad's reload comes from its onAdClose callback, or
            // from here when nothing is cached.
            if (mttFullVideoAd!=null) {
                mttFullVideoAd.showFullScreenVideoAd(activity);
                mttFullVideoAd = null;
            }else {
                loadIns(activity,Ins_appid);
                Log.d(TAG, "全屏广告未缓存好");
            }
        }else {
            Log.d(TAG,"全屏视频参数为空,无法播放");
        }
    }
    /**
     * Each call drops the current banner and requests a fresh one, so calling it repeatedly
     * refreshes rather than stacks banners.
     */
    public void showBanner(Activity activity,String bannerid) {
        if (bannerid!=null){
            Log.d(TAG, "showBanner");
            viewgrop = activity.findViewById(android.R.id.content);
            // Removes the previous banner right away, so the screen has no banner until the new
            // one renders.
            viewgrop.removeView(BannerView);
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            // The division is on ints before the float assignment, so a 1080-pixel-wide screen
            // asks for 270 and a 1081-pixel one also gets 270; height 0 lets the SDK choose it.
            float expressViewWidth = screenWidth/4;
            float expressViewHeight = 0;
            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(bannerid)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1条
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size
                    .setImageAcceptedSize(640, 320)
                    .build();
            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG,"Banner onError"+ code+ message);
                    viewgrop.removeView(BannerView);
                    if( code==40006&&message.equals("广告位ID不合法")
                            ||code==40016&&message.equals("SlotId和AppId匹配异常")){
                        Log.d(TAG,"删除本地数据，重新获取参数");
                        new DataManager().DeleteData(activity);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null list keeps the old mTTAd and shows nothing new.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    if (mTTAd != null) {
                        mTTAd.destroy(); // the earlier banner is off the screen; its ad is released
                    }
                    // Only the first ad is used, matching the request for one ad.
                    mTTAd = ads.get(0);
                    // Listeners are bound before render so that onRenderSuccess can attach the
                    // view.
                    bindAdListener(activity,mTTAd);
                    mTTAd.render(); //调用render开始渲染广告
                }
            });
        }else {
            Log.d(TAG,"Banner参数为空，无法播放");
        }
    }
    /**
     * Connects one banner ad to the screen: rendering success adds its view to the content view,
     * show and click events go to analytics, and the dislike choice removes it.
     */
    private void bindAdListener(final Activity activity ,TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG,"广告被点击");
                Map<String, String> map = new HashMap<String, String>();
                map.put("广告渠道","穿山甲");
                TalkingDataGA.onEvent("横幅-点击", map);
                TuttiData.getInstance().event("横幅-点击", map);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG,"广告展示");
                Map<String, String> map = new HashMap<String, String>();
                map.put("广告渠道","穿山甲");
                TalkingDataGA.onEvent("横幅-展示", map);
                TuttiData.getInstance().event("横幅-展示", map);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view becomes the shared banner that later removals in showBanner,
                // onError and the dislike callback refer to.
                BannerView = view;
                ViewGroup viewgrop = activity.findViewById(android.R.id.content);
                // Detaches the view if it is already in the content view so addContentView does
                // not attach the same view twice.
                viewgrop.removeView(BannerView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Pins the banner to the bottom centre of the activity's content, over whatever
                // else is there.
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = 0;
                activity.addContentView(BannerView, params); //底部居中放置banner广告
            }
        });
        //dislike设置
        bindDislike(activity,ad, false);

    }
    /**
     * The customStyle flag is not read here; the SDK's default dislike popup is always used.
     */
    private void bindDislike(final Activity activity,TTNativeExpressAd ad, boolean customStyle) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                ViewGroup viewgrop = activity.findViewById(android.R.id.content);
                // Only the view is removed; the ad object stays in mTTAd until the next banner
                // load destroys it.
                viewgrop.removeView(BannerView);
            }

            @Override
            public void onCancel() {

            }

        });
    }
    /**
     * Requests one full-screen video for the given slot with the same fixed image and template
     * sizes as the rewarded request; readiness is only logged, not reported to callers.
     */
    private void loadIns(Activity activity,String Ins_appid){
        AdSlot adSlot = new AdSlot.Builder()

                .setCodeId(Ins_appid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The same two code and message pairs as the other loaders clear locally stored
                // data; other errors are ignored without a log.
                if( code==40006&&message.equals("广告位ID不合法")
                    ||code==40016&&message.equals("SlotId和AppId匹配异常")){
                    Log.d(TAG,"删除本地数据，重新获取参数");
                    new DataManager().DeleteData(activity);
                }
                }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The interaction listener is attached as soon as the ad arrives, before it can be
                // shown.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                Log.d(TAG, "onAdShow");
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("广告渠道","穿山甲");
                                TalkingDataGA.onEvent("全屏-展示", map);
                                TuttiData.getInstance().event("全屏-展示", map);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.d(TAG, "onAdVideoBarClick");
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("广告渠道","穿山甲");
                                TalkingDataGA.onEvent("全屏-点击", map);
                                TuttiData.getInstance().event("全屏-点击", map);
                            }

                            @Override
                            public void onAdClose() {
                                Log.d(TAG, "onAdClose");
                                // Closing one full-screen ad immediately requests the next, so the
                                // slot refills without the caller asking.
                                loadIns(activity,Ins_appid);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d(TAG, "onVideoComplete");
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "全屏视频加载完成");
            }

        });

    }
}
