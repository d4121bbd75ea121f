/*
 * Checks three rules the analytics payloads rely on, in one Robolectric run. The first is the
 * request signature that SignatureGenerator builds from the app secret and the posted fields. The
 * second is how SimOperator maps a mobile network code to an operator name. The third is that
 * DataLogInfo, EventInfo, SessionInfo and MatchInfo print JSON that parses and nests as expected.
 * The shared app and relevant fixtures feed the signature and JSON tests, and the expected
 * signatures come from TuttiDataTest.sign applied to the plain template string.
 */
package com.welretia.tuttidata;

import static org.junit.Assert.assertEquals;

import com.welretia.tuttidata.constant.SimOperator;
import com.welretia.tuttidata.data.DataLogInfo;
import com.welretia.tuttidata.data.MatchInfo;
import com.welretia.tuttidata.data.SessionInfo;
import com.welretia.tuttidata.data.sub.AppInfo;
import com.welretia.tuttidata.data.sub.DeviceInfo;
import com.welretia.tuttidata.data.sub.EventInfo;
import com.welretia.tuttidata.data.sub.PaymentInfo;
import com.welretia.tuttidata.data.sub.RelevantInfo;
import com.welretia.tuttidata.data.sub.UserInfo;
import com.welretia.tuttidata.util.SignatureGenerator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rules that the analytics jobs rest on: signatures, SIM operators and the payloads' JSON. */
@RunWith(RobolectricTestRunner.class)
public class TuttiRulesTest {
    private final AppInfo app = new AppInfo("app1", "ch1", "pkg");
    private final RelevantInfo relevant = new RelevantInfo(new UserInfo("u1", "player", 3, 0), app,
            DeviceInfo.builder().simOperator("China Mobile").build());

    @Test
    public void signaturesAreTheEndsOfTheTemplatesMd5() throws Exception {
        // The static secret has to be set before signing, because it is the last key in both
        // templates below.
        SignatureGenerator.setAppSecret("secret1");
        assertEquals(TuttiDataTest.sign("appId=app1&channelId=ch1&postTime=100&appSecret=secret1"),
                SignatureGenerator.signOfAppInfo(app, "100"));
        // The relevant-info template adds the user id and account type between the channel and the
        // post time, and the device info plays no part in it.
        assertEquals(TuttiDataTest.sign("appId=app1&channelId=ch1&userId=u1&accountType=player&postTime=100&appSecret=secret1"),
                SignatureGenerator.signOfRelevantInfo(relevant, "100"));
    }

    @Test
    public void simOperatorCodes() {
        // The first entry of each row is the expected name and the rest are codes. The last row
        // checks that an unlisted code, an empty string and null all fall back to Unknown.
        String[][] codes = {{"China Mobile", "46000", "46002", "46004", "46007", "46008"},
                {"China Unicom", "46001", "46006", "46009"}, {"China Telecom", "46003", "46005", "46011"},
                {"Unknown", "46010", "310260", "", null}};
        for (String[] operator : codes) {
            for (int i = 1; i < operator.length; i++) {
                // The code itself is the failure message, so a mismatch names the code that mapped
                // wrongly.
                assertEquals(operator[i], operator[0], SimOperator.fromCode(operator[i]).getStr());
            }
        }
    }

    @Test
    public void payloadsPrintValidJsonWithZeroOneAndSeveralItems() throws Exception {
        // Counts of zero, one and three cover an empty array, a single element and the separators
        // between several elements.
        for (int count : new int[] {0, 1, 3}) {
            List<PaymentInfo> payments = new ArrayList<>();
            List<EventInfo> events = new ArrayList<>();
            // All events in a round share this one map, which grows on each pass, so by the end
            // every event holds count entries.
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                payments.add(new PaymentInfo("o" + i, "p" + i, "wechat", "6.0"));
                params.put("k" + i, "v" + i);
                events.add(new EventInfo("e" + i, params));
            }
            DataLogInfo datalog = new DataLogInfo(payments, events, relevant);
            JSONObject json = new JSONObject(datalog.toString());
            assertEquals(count, json.getJSONArray("paymentInfoList").length());
            assertEquals(count, json.getJSONArray("eventInfoList").length());
            // An event built after the loop checks that params prints as a nested object with
            // count keys, and as an empty object when count is 0.
            assertEquals(count, new JSONObject(new EventInfo("e", params).toString()).getJSONObject("params").length());
        }
        JSONObject session = new JSONObject(new SessionInfo("1", "v1.0.0", 5, relevant).toString());
        // The operator name given to the device builder has to survive nesting down to deviceInfo
        // inside relevantInfo.
        assertEquals("China Mobile", session.getJSONObject("relevantInfo").getJSONObject("deviceInfo").getString("simOperator"));
        assertEquals("pkg", new JSONObject(new MatchInfo("1", "v1.0.0", app).toString()).getJSONObject("appInfo").getString("packageName"));
    }
}
