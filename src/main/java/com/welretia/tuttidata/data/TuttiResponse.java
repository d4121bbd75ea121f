/*
 * Carries a server reply's numeric code and message.
 */
package com.welretia.tuttidata.data;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@AllArgsConstructor
@Data
public class TuttiResponse {
    @Getter
    private final int code;
    @Getter
    private final String message;

    /**
     * Expects a JSON object with an integer code and a string message; malformed text or a missing
     * key throws JSONException.
     */
    public static TuttiResponse fromJSONStr(String body) throws JSONException {
        JSONObject jsonObj = new JSONObject(body);
        int code = jsonObj.getInt("code");
        String message = jsonObj.getString("message");
        return new TuttiResponse(code, message);
    }
}
