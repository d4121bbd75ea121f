// Stand-in for the TalkingData game analytics SDK: the real SDK can't be had here. An event is
// logged, not sent.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public final class TalkingDataGA {
    public static void onEvent(String eventId, Map<String, ?> eventData) {
        Log.d("TalkingDataGA", eventId + " " + eventData);
    }
}
