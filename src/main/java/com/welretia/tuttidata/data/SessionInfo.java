/*
 * Holds session data fixed at construction (creation time, SDK version, duration and related info)
 * plus a postTime set later, and renders it as JSON text.
 */
package com.welretia.tuttidata.data;

import com.welretia.tuttidata.data.sub.RelevantInfo;

import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@RequiredArgsConstructor
@Data
public class SessionInfo {
    @Getter
    private final String createTime;
    @Setter
    @Getter
    private String postTime;
    @Getter
    private final String sdkVersion;
    @Getter
    private final int duration;
    @Getter
    private final RelevantInfo relevantInfo;
    @Override
    public String toString() {
        // duration is written unquoted as a number, while relevantInfo is embedded through its own
        // toString and appears as bare null when absent.
        return "{"
                + "\"createTime\":" + "\"" + createTime + "\"" + ","
                + "\"postTime\":" + "\"" + postTime + "\"" + ","
                + "\"sdkVersion\":" + "\"" + sdkVersion + "\"" + ","
                + "\"duration\":" + duration + ","
                + "\"relevantInfo\":" + relevantInfo
                + "}";
    }
}
