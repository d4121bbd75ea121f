/*
 * Pairs an event id with a string parameter map, and toString writes both as a nested JSON object;
 * params must be non-null for toString to run.
 */
package com.welretia.tuttidata.data.sub;

import java.util.Map;

import lombok.Data;

/**
 * 事件信息。json格式数据
 */
@Data
public class EventInfo {

    private final String eventId;
    private final Map<String,String> params;

    public EventInfo(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.params = params;
    }


    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        // Counts down the entries so a comma follows every pair but the last: with two entries,
        // size drops to 1 after the first (comma) and to 0 after the second (none); an empty map
        // gives "params":{}.
        int size=params.entrySet().size();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            size--;
            sb.append('\"');
            sb.append(entry.getKey());
            sb.append('\"').append(':');

            sb.append('\"');
            sb.append(entry.getValue());
            sb.append('\"');

            if (size>0) {
                sb.append(',');
            }
        }
    return "{" +
            "\"eventId\":\"" + eventId + '\"' +
            ",\"params\":{"+sb.toString()+"}" +
            '}';
    }
}
