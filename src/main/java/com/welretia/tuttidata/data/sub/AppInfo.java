/*
 * Holds three mutable app identifiers and renders them as a JSON object.
 */
package com.welretia.tuttidata.data.sub;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Setter
@Data
@AllArgsConstructor
public class AppInfo {
    @Getter
    private String appId;
    @Getter
    private String channelId;
    @Getter
    private String packageName;

    @Override
    public String toString() {
        // Every value is quoted as it is, so a null field prints as quoted null.
        return "{"
                + "\"appId\":" + "\"" + appId + "\"" + ","
                + "\"channelId\":" + "\"" + channelId + "\"" + ","
                + "\"packageName\":" + "\"" + packageName + "\""
                + "}";
    }
}
