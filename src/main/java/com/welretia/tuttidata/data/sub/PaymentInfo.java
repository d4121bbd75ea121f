/*
 * Immutable order record whose four string fields, amount included, are set by Lombok's generated
 * constructor and written by toString as quoted JSON strings.
 */
package com.welretia.tuttidata.data.sub;

import lombok.Data;

/**
 * 支付信息。json格式数据
 */
@Data
public class PaymentInfo {

    private final String orderId;
    private final String productId;
    private final String payChannel;
    private final String amount;

    @Override
    public String toString() {
        return "{" +
                "\"orderId\":\"" + orderId + '\"' +
                ",\"productId\":\"" + productId + '\"' +
                ",\"payChannel\":\"" + payChannel + '\"' +
                ",\"amount\":\"" + amount + '\"' +
                '}';
    }
}
