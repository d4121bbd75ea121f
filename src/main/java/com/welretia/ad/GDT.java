/*
 * Wraps the com.qq.e ad SDK to show banner, rewarded video and interstitial ads on an Activity.
 * InitSDK registers the app id, and init then preloads only the ad types whose keys are non-null;
 * those keys are kept so that showVideo and showIns can check them later. Every exposure and click
 * callback sends the same channel map to both TalkingDataGA and TuttiData. A finished video is
 * reported either to pListener or to ADManager, depending on ADManager.Unity_platform, and then
 * reloaded. A closed interstitial is reloaded through loadIns.
 */
package com.welretia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welretia.tuttidata.api.TuttiData;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class GDT {

    /**
     * Layout of the current banner, rebuilt on every getBanner call.
     */
    FrameLayout.LayoutParams params;
    /**
     * Only one banner stays attached at a time, because getBanner removes and destroys the
     * previous one before creating another.
     */
    UnifiedBannerView bv;
    /**
     * Created once and reused: getInterstitialAD hands back this instance whenever it is set.
     */
    UnifiedInterstitialAD iad;
    RewardVideoAD rewardVideoAD;
    ViewGroup bannerContainer;
    /**
     * Stored by init; showVideo refuses to play while it is null.
     */
    String Video_key;
    String Ins_key;
    //定义支付回调接口
    SuperADPayListener pListener;
    /**
     * Only registers the app id with the SDK manager; no ad is loaded here.
     */
    public void InitSDK(Context context,String APPID) {
        Log.d("ADManager", "GDTADManager初始化");
        GDTADManager.getInstance().initWith(context, APPID);
    }

    //广点通初始化及设置
    public void init(Activity activity,String APPID,String Video_Key,String Ins_Key) {
        // The multi-process flag is set before any ad object is built in this method.
        MultiProcessFlag.setMultiProcess(true);
        Video_key = Video_Key;
        Ins_key = Ins_Key;
        // A null key skips that ad type entirely, so rewardVideoAD or iad stays unset.
        if(Video_key != null) {
            loadVideo(activity,APPID,Video_key);
        }
        if(Ins_key != null) {
            loadIns(activity,APPID,Ins_key);
        }
    }

    //设置接口
    public void setlistener(SuperADPayListener listener) {
            this.pListener = listener;
    }
    //展示横幅广告
    public void showbanner(Activity activity,String APPID,String Banner_Key) {
        // The banner is attached to the screen before loadAD, so it appears once content arrives.
        if(Banner_Key != null) {
            getBanner(activity,APPID,Banner_Key).loadAD();
            Log.d("ADManager", "ShowBanner");
        } else {
            Log.d("ADManager", "Banner参数为空，不能播放");
        }
    }
    /**
     * Attaches a fresh banner to the activity's root content view and returns it unloaded; the
     * caller starts the load.
     */
    private UnifiedBannerView getBanner(Activity activity,String APPID,String Banner_Key) {
        bannerContainer = activity.findViewById(android.R.id.content);
        // Without this removal, repeated showbanner calls would stack several banners in the same
        // container.
        if (this.bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(activity, APPID, Banner_Key, new UnifiedBannerADListener() {
            public void onNoAD(AdError adError) {
                Log.d("ADManager", "onNoAD:" + adError.getErrorMsg());
            }

            public void onADReceive() {

            }

            public void onADOpenOverlay() {

            }

            public void onADLeftApplication() {

            }

            // Exposure and click use the same channel map; only the event name changes with ad
            // type and action.
            public void onADExposure() {
                Map<String,String> map = new HashMap<>();
                map.put("广告渠道","广点通");
                TalkingDataGA.onEvent("横幅-展示",map);
                TuttiData.getInstance().event("横幅-展示",map);
            }

            public void onADClosed() {

            }

            public void onADCloseOverlay() {

            }

            public void onADClicked() {
                Map<String,String> map = new HashMap<>();
                map.put("广告渠道","广点通");
                TalkingDataGA.onEvent("横幅-点击",map);
                TuttiData.getInstance().event("横幅-点击",map);
            }
    }
        );
        this.bv.setRefresh(0);
        // Raw display width in pixels, used only for the landscape width.
        int windowwidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        if (isLandscape(activity)) {
            // In landscape the banner takes half the screen width, for example 1920 / 2 = 960
            // pixels, with wrapped height.
            this.params = new FrameLayout.LayoutParams(windowwidth / 2, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // In portrait the banner wraps its content in both directions.
            this.params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // The banner sits centered along the bottom edge of the content view.
        this.params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.params.bottomMargin = 0;
        this.bannerContainer.addView(this.bv, this.params);
        return this.bv;
    }

    /**
     * Only ORIENTATION_LANDSCAPE yields true; portrait and any other value, such as undefined, use
     * the portrait layout.
     */
    private static boolean isLandscape(Activity activity) {

        int cur_orientation = activity.getResources().getConfiguration().orientation;

        switch (cur_orientation) {

            case Configuration.ORIENTATION_LANDSCAPE:

                return true;

            case Configuration.ORIENTATION_PORTRAIT:

                return false;

            default:

                return false;

        }

    }

    //加载激励视频广告
    private void loadVideo(Activity activity,String APPID,String Video_key) {
        // Each load builds a new RewardVideoAD and replaces the field, so showVideo always uses
        // the latest instance.
        rewardVideoAD = new RewardVideoAD(activity, APPID, Video_key, new RewardVideoADListener() {
            public void onADShow() {
            }

            // When Unity_platform is false, setlistener must have been called before a video
            // loads, because pListener is used directly here.
            public void onADLoad() {
                if(ADManager.Unity_platform == false) {
                    Log.e("ADManager", "GDT_onADLoad，向Android发送回调");
                    pListener.VideoAdsLoadSuccess();
                } else {
                    Log.e("ADManager", "GDT_onADLoad，向Unity发送回调");
                    ADManager.getInstance().videoCanShow();
                }
            }

            public void onError(AdError adError) {
                Log.d("ADManager", "onError：" + adError.getErrorMsg());
            }

            public void onADExpose() {
                Map<String,String> map = new HashMap<>();
                map.put("广告渠道","广点通");
                TalkingDataGA.onEvent("激励-展示",map);
                TuttiData.getInstance().event("激励-展示",map);
            }

            public void onADClose() {

            }

            public void onReward() {

            }

            public void onADClick() {
                Map<String,String> map = new HashMap<>();
                map.put("广告渠道","广点通");
                TalkingDataGA.onEvent("激励-点击",map);
                TuttiData.getInstance().event("激励-点击",map);
            }

            public void onVideoCached() {

            }

            @Override
            public void onVideoComplete() {
                // The reward is reported from video completion; the onReward callback does
                // nothing.
                if(ADManager.Unity_platform == false) {
                Log.e("ADManager","GDT_onVideoComplete，向Android发送回调");
                pListener.VideoAdsCallBack();
                } else if (ADManager.Unity_platform == true) {
                    Log.e("ADManager","GDT_onVideoComplete，向unity发送回调");
                    ADManager.getInstance().callBcakUnity();
                }
                // A new ad is loaded right after completion, so the next showVideo call has one
                // ready; this runs from the callback, not as nested calls.
                loadVideo(activity,APPID,Video_key);
            }
        });
        rewardVideoAD.loadAD();
    }

    //展示激励视频
    public void showVideo() {
        if(Video_key != null) {
            if (rewardVideoAD != null) {
                rewardVideoAD.showAD();
                Log.d("ADManager", "ShowVideo");
            } else {
                rewardVideoAD.loadAD();
                Log.d("ADManager", "激励视频加载中");
            }
        } else {
            Log.d("ADManager", "激励视频参数为空,不能播放");
        }
    }

    //加载插屏广告
    private void loadIns(Activity activity,String APPID,String posID) {
        getInterstitialAD(activity,APPID,posID).loadAD();
    }
    /**
     * Because an existing iad is returned as is, the posID and listener from the first creation
     * stay in effect for every later call.
     */
    private UnifiedInterstitialAD getInterstitialAD(Activity activity,String APPID,String posID) {
        if (this.iad != null) {
            return iad;
        }
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (this.iad == null) {
            this.iad = new UnifiedInterstitialAD(activity, APPID, posID, new UnifiedInterstitialADListener() {
                public void onNoAD(AdError adError) {
                    Log.d("ADManager", "onNoAD:" + adError.getErrorMsg());
                }

                public void onADReceive() {
                }

                public void onADOpened() {

                }

                public void onADLeftApplication() {

                }

                public void onADExposure() {
                    Map<String,String> map = new HashMap<>();
                    map.put("广告渠道","广点通");
                    TalkingDataGA.onEvent("插屏-展示",map);
                    TuttiData.getInstance().event("插屏-展示",map);
                }

                // Reloading here passes through getInterstitialAD, which returns the same iad, so
                // loadAD refreshes that instance for the next showIns.
                public void onADClosed() {
                loadIns(activity,APPID,posID);
                }

                public void onADClicked() {
                    Map<String,String> map = new HashMap<>();
                    map.put("广告渠道","广点通");
                    TalkingDataGA.onEvent("插屏-点击",map);
                    TuttiData.getInstance().event("插屏-点击",map);
                }
            });
        }
        return this.iad;
    }
    //展示插屏广告
    public void showIns() {
        // Ins_key is set only by init, so showIns does nothing useful until init has run with an
        // interstitial key.
        if(Ins_key != null) {
            if (iad != null) {
                iad.show();
                Log.d("ADManager", "ShowIns");
            } else {
                iad.loadAD();
                Log.d("ADManager", "正在加载插屏广告");
            }
        } else {
            Log.d("ADManager", "插屏参数为空，不能播放");
        }
    }
}
