/*
 * Holds one log record, made of payment and event lists and related info fixed at construction
 * plus two time strings set later, and renders it as JSON text in which each nested part comes
 * from its own toString.
 */
package com.welretia.tuttidata.data;

import com.welretia.tuttidata.data.sub.EventInfo;
import com.welretia.tuttidata.data.sub.PaymentInfo;
import com.welretia.tuttidata.data.sub.RelevantInfo;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/**
 * The generated constructor takes only the three final fields, in declared order: payment list,
 * event list, then relevantInfo.
 */
@RequiredArgsConstructor
@Data
public class DataLogInfo {
    @Setter @Getter
    private String createTime;
    @Setter @Getter
    private String postTime;
    @Getter
    private final List<PaymentInfo> paymentInfoList;
    @Getter
    private final List<EventInfo> eventInfoList;
    @Getter
    private final RelevantInfo relevantInfo;

    /**
     * Puts a comma after every element but the last, because count is decremented first; for
     * example, three items give [a,b,c] and an empty list gives [].
     */
    private String toJSONList(List list) {
        int count = list.size();
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        for (Object loopItem : list)
        {
            --count;
            builder.append(loopItem.toString());
            if (count > 0)
            {
                builder.append(',');
            }
        }
        builder.append(']');
        return builder.toString();
    }
    @Override
    public String toString() {
        // Time strings are wrapped in quotes as they are, so a null time prints as quoted null.
        return "{"
                + "\"createTime\":" + "\"" + createTime + "\"" + ","
                + "\"postTime\":" + "\"" + postTime + "\"" + ","
                + "\"paymentInfoList\":" + toJSONList(paymentInfoList) + ","
                + "\"eventInfoList\":" + toJSONList(eventInfoList)+ ","
                + "\"relevantInfo\":" + relevantInfo
                + "}";
    }
}
