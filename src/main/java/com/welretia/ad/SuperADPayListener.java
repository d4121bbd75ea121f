package com.welretia.ad;

/**
 * 广告回调接口，由Android游戏实现
 */
public interface SuperADPayListener {
    //激励视频奖励
    void VideoAdsCallBack();

    //激励视频加载完成
    void VideoAdsLoadSuccess();
}
