/*
 * Holds one device's identity, hardware, SIM, network and locale details as an immutable value. It
 * is built through the Lombok builder, compared by all fields, and written by toString as a JSON
 * object that RelevantInfo embeds in its own output.
 */
package com.welretia.tuttidata.data.sub;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * 设备信息。json格式数据
 */
@Builder
@Getter
@EqualsAndHashCode
public class DeviceInfo {

    private String deviceId;
    private String subscriberId;
    private String resolution;
    private String cpuArchitecture;
    private String osVersion;
    private String phoneModel;
    private String language;
    /**
     * Written as a bare JSON boolean, unlike every other field, which is wrapped in quotes.
     */
    private boolean root;

    private String simOperator;
    private String simOperatorCode;
    private String wifiMacAddress;

    private String country;
    private String timeZone;
    private String netType;
    private String location;

    @Override
    public String toString() {
        // Joins the fields in declaration order; a builder field left unset stays null and is
        // written as the quoted text null, e.g. "location":"null".
        return "{" +
                "\"deviceId\":\"" + deviceId + '\"' +
                ",\"subscriberId\":\"" + subscriberId + '\"' +
                ",\"resolution\":\"" + resolution + '\"' +
                ",\"cpuArchitecture\":\"" + cpuArchitecture+ '\"' +
                ",\"osVersion\":\"" + osVersion + '\"' +
                ",\"phoneModel\":\"" + phoneModel + '\"' +
                ",\"language\":\"" + language + '\"' +
                ",\"root\":" + root +
                ",\"simOperator\":\"" + simOperator + '\"' +
                ",\"simOperatorCode\":\"" + simOperatorCode + '\"' +
                ",\"wifiMacAddress\":\"" + wifiMacAddress + '\"' +
                ",\"country\":\"" + country + '\"' +
                ",\"timeZone\":\"" + timeZone + '\"' +
                ",\"netType\":\"" + netType + '\"' +
                ",\"location\":\"" + location + '\"' +
                '}';
    }
}
