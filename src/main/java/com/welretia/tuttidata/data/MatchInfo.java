/*
 * Holds match data, with creation time, SDK version and app details fixed at construction and
 * postTime set later, and renders it as JSON text with quoted strings and appInfo embedded through
 * its own toString.
 */
package com.welretia.tuttidata.data;

import com.welretia.tuttidata.data.sub.AppInfo;

import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@RequiredArgsConstructor
@Data
public class MatchInfo {
    @Getter
    private final String createTime;
    @Setter
    @Getter
    private String postTime;
    @Getter
    private final String sdkVersion;
    @Getter
    private final AppInfo appInfo;
    @Override
    public String toString() {
        return "{"
                + "\"createTime\":" + "\"" + createTime + "\"" + ","
                + "\"postTime\":" + "\"" + postTime + "\"" + ","
                + "\"sdkVersion\":" + "\"" + sdkVersion + "\"" + ","
                + "\"appInfo\":" + appInfo
                + "}";
    }
}
