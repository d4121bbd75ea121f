/*
 * Groups the user, app and device parts into one object. Its toString embeds each part's own JSON
 * output without quotes, so the parts nest as objects, and a null part prints as bare null.
 */
package com.welretia.tuttidata.data.sub;

import lombok.Data;

/**
 * 用户&应用&设备信息。json格式数据
 */
@Data
public class RelevantInfo {

    private final UserInfo userInfo;
    private final AppInfo appInfo;
    private final DeviceInfo deviceInfo;

    public RelevantInfo( UserInfo userInfo, AppInfo appInfo, DeviceInfo deviceInfo) {
        this.userInfo = userInfo;
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
    }



    @Override
    public String toString() {
        return "{" +
                "\"userInfo\":" + userInfo + ',' +
                "\"appInfo\":" + appInfo + ',' +
                "\"deviceInfo\":" + deviceInfo +
                '}';
    }
}
