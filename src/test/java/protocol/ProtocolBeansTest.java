/*
 * Feeds fixed JSON replies to ApiRequest.parse for several response beans and checks what each
 * bean exposes, including how resultCode strings become codes. It then builds a request bean and
 * checks the JSON body it produces before and after its nonce and client type are set. No network
 * is used.
 */
package protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.alarm.query.AlarmListResponse;
import app.api.ApiRequest;
import app.asset.info.AssetResponse;
import app.auth.agreement.AgreementHistory;
import app.asset.bulk.BulkAssetRequest;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The beans are filled through ApiRequest.parse, whichever hook (parse, parseJson, parseFrom) they override. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolBeansTest {

    /**
     * parse takes the bean to fill and the reply JSON; this one instance serves every call in a
     * test.
     */
    private final ApiRequest parser = new ApiRequest();

    @Test
    public void parseHooksAreReachedThroughFromJson() throws Exception {
        AlarmListResponse alarms = new AlarmListResponse();
        // Code 0 comes from "00000000", and getTotal reads pageInfo.totalNum, here 11, not
        // pageSize.
        parser.parse(alarms, new JSONObject("{\"resultCode\":\"00000000\",\"resultDesc\":\"ok\","
                + "\"pageInfo\":{\"pageNum\":2,\"pageSize\":10,\"totalNum\":11},"
                + "\"alarmList\":[{\"alarmId\":\"a1\"}]}"));
        assertEquals(0, alarms.getCode());
        assertEquals("ok", alarms.getMessage());
        assertEquals(11, alarms.getPageInfo().getTotal());
        assertEquals("a1", alarms.getAlarms().get(0).getAlarmId());

        AssetResponse asset = new AssetResponse();
        // The asset fields sit at the top level of the reply but are read back through getInfo.
        parser.parse(asset, new JSONObject("{\"resultCode\":\"00000000\",\"assetId\":\"x9\",\"assetName\":\"Drill\"}"));
        assertEquals("x9", asset.getInfo().getAssetId());
        assertEquals("Drill", asset.getInfo().getAssetName());

        // parseFrom override; its page info is read from text through the String hook.
        AgreementHistory history = new AgreementHistory();
        parser.parse(history, new JSONObject("{\"resultCode\":\"00000000\",\"pageInfo\":{\"totalNum\":5},"
                + "\"agreementHistoryList\":[{\"loginIp\":\"10.0.0.2\",\"agreeTime\":\"2024-01-02\"}]}"));
        assertEquals(5, history.getPageInfo().getTotal());
        // The list is read from agreementHistoryList but exposed through getAgreementList.
        assertEquals("10.0.0.2", history.getAgreementList().get(0).getLoginIp());
    }

    @Test
    public void resultCodesAreMapped() throws Exception {
        BaseResponse failed = new BaseResponse();
        // 00104001 yields 104001, and resultDesc becomes the message.
        parser.parse(failed, new JSONObject("{\"resultCode\":\"00104001\",\"resultDesc\":\"wrong password\"}"));
        assertEquals(104001, failed.getCode());
        assertEquals("wrong password", failed.getMessage());

        BaseResponse empty = new BaseResponse();
        parser.parse(empty, new JSONObject("{}"));
        // A reply with no resultCode at all is given code 3100007.
        assertEquals(3100007, empty.getCode());
    }

    @Test
    public void requestBodyCarriesNonceAndClientType() throws Exception {
        BulkAssetRequest request = new BulkAssetRequest("/uas/v1/api/scs/app/asset/return");
        request.setAssetIdList(Arrays.asList("a1", "a2"));
        // Before any setter is called, the body has no clientNonce key, and cuType is already 3.
        JSONObject before = request.toJson();
        assertFalse(before.has("clientNonce"));
        assertEquals(3, before.getInt("cuType"));
        request.setClientNonce("device-7");
        // These setters replace both values in later toJson calls.
        request.setCuType(1);
        JSONObject json = request.toJson();
        assertEquals("device-7", json.getString("clientNonce"));
        assertEquals(1, json.getInt("cuType"));
        // The id list goes out as a JSON array in list order, and getUrl returns the path given to
        // the constructor.
        assertEquals("a2", json.getJSONArray("assetIdList").getString(1));
        assertEquals("/uas/v1/api/scs/app/asset/return", request.getUrl());
    }
}
