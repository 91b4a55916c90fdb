/*
 * Drives CloudApiClient's singleton over HTTP against a local test server held as a class rule.
 * Before each test it logs in the same way the app does. Each test sends requests, then checks the
 * callback results and the records the server stored. The call helper turns each asynchronous
 * request into a blocking one by idling the Robolectric main looper until exactly one answer has
 * arrived. Tests then read server state through store().snapshot, either with live or last, or
 * directly.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.api.alarm.AlarmFilter;
import app.api.alarm.AlarmListResponse;
import app.api.alarm.AlarmRecord;
import app.auth.LoginResult;
import app.camera.ActionReport;
import app.group2.GroupInfo;
import app.group2.GroupList;
import app.net.api.request.captcha.CaptchaResponse;
import app.net.api.request.live.LiveInfo;
import app.net.api.request.live.LivePushInfo;
import app.net.api.request.live.LiveStatusInfo;
import c.c.e.i.face.FaceListResult;
import c.c.e.i.face.FaceSearchParams;
import c.c.e.i.usage.ActionRecord;
import c.c.e.i.vehicle.CarInfo;
import c.c.e.i.vehicle.CarSearchResult;
import sdk.cloud.api.model.PageInfo;
import sdk.cloud.api.protocol.project.capture.CatchListResponse;
import sdk.cloud.api.protocol.project.capture.CatchQuery;
import sdk.cloud.api.protocol.project.info.ProjectInfo;
import sdk.cloud.api.protocol.project.modify.ProjectEditInfo;
import sdk.cloud.api.protocol.project.wash.WashRecordFilter;
import sdk.cloud.api.protocol.project.wash.WashRecordResponse;
import sdk.cloud.net.http.BaseResponse;
import standin.StandInServerRule;

/** The API groups no screen calls, through CloudApiClient.getInstance() against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloudApiClientTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    private final CloudApiClient client = CloudApiClient.getInstance();

    /** Logs in as admin the way LoginActivity does: server setting, app key, captcha, login. */
    @Before
    public void login() {
        // Points the client at the server's random port. This happens before every test because
        // the client is a singleton shared across tests.
        client.initWithPort(RuntimeEnvironment.getApplication(), "127.0.0.1", SERVER.port());
        client.loginWithAppKey("admin", "admin123");
        // The nonce carries nanoTime, so each login asks for a fresh captcha and never collides
        // with an earlier test's.
        String nonce = "api-test-" + System.nanoTime();
        assertTrue(call((ApiCallback<CaptchaResponse> cb) -> client.getCaptcha("/api/user/login", nonce, cb)).success);
        // Reads the expected captcha straight from the server's store, which lets the login
        // succeed without a picture being solved.
        String captcha = SERVER.server().store().captchaOf(nonce);
        assertTrue(call((ApiCallback<LoginResult> cb) -> client.login("cid-1", nonce, captcha, cb)).success);
    }

    @Test
    public void usageStatAndAgreementReportsAreStoredForTheUser() {
        ActionRecord usage = new ActionRecord();
        usage.setUsageCode(7);
        usage.setActionType(2);
        usage.setActionTime("2024-05-01 10:00:00");
        assertTrue(call((ApiCallback<BaseResponse> cb) -> client.reportUsage(usage, cb)).success);
        ActionReport stat = new ActionReport();
        stat.setCameraId("cam-001");
        stat.setActionType(1);
        assertTrue(call((ApiCallback<String> cb) -> client.reportStat(stat, cb)).success);
        assertTrue(call((ApiCallback<BaseResponse> cb) -> client.reportAgreement(Arrays.asList("2024-05-01 09:00:00"), cb)).success);

        // The last entry of each collection is the one this test just sent, whatever earlier tests
        // stored.
        JSONObject u = last("usageReports");
        assertEquals("u1001", u.optString("userId"));
        assertEquals(7, u.optJSONObject("report").optInt("usageCode"));
        // The request sets cameraId, but the stored report is read under the key cameraID.
        assertEquals("cam-001", last("statReports").optJSONObject("report").optString("cameraID"));
        assertEquals("2024-05-01 09:00:00", last("agreements").optString("agreeTime"));
    }

    @Test
    public void phoneLiveStartsShowsStopsAndRestarts() {
        LivePushInfo push = call((ApiCallback<LivePushInfo> cb) -> client.startLive("Dock", 2, cb)).data;
        String id = push.getLiveId();
        // Push and play URLs are built from the server's base URL and the new live id, so the
        // assertion recomputes them rather than using a fixed string.
        assertEquals(SERVER.baseUrl() + "/media/push/" + id, push.getLivePushUrl());
        Answer<LiveStatusInfo> detail = call(cb -> client.getLiveDetail(id, cb));
        assertEquals(1, detail.data.getLiveStatus());
        assertEquals(SERVER.baseUrl() + "/media/play/" + id, detail.data.getLivePlayUrl());
        // The list holds the new live plus live-1, which the server has before the test starts.
        assertEquals(new HashSet<>(Arrays.asList(id, "live-1")), liveIds());

        assertTrue(call((ApiCallback<Void> cb) -> client.stopLive(id, cb)).success);
        // After stopLive the stored status moves from 1 to 2, and the next line shows the stopped
        // live drops out of getLiveList.
        assertEquals(2, live(id).optInt("liveStatus"));
        assertEquals(Collections.singleton("live-1"), liveIds());
        assertTrue(call((ApiCallback<LivePushInfo> cb) -> client.restartLive(id, cb)).success);
        assertEquals(1, live(id).optInt("liveStatus"));

        // Restarting live-1, which this login did not start, must fail with code 101006 rather
        // than succeed.
        Answer<LivePushInfo> other = call(cb -> client.restartLive("live-1", cb));
        assertFalse(other.success);
        assertEquals(101006, other.code);
    }

    @Test
    public void projectRecordsAlarmsAndProjectEdit() {
        WashRecordFilter wash = new WashRecordFilter();
        wash.setProjectId("pj1");
        wash.setLoadSize(1);
        assertTrue(call((ApiCallback<WashRecordResponse> cb) -> client.getWashRecords(wash, cb)).success);
        CatchQuery catches = new CatchQuery();
        catches.setProjectId("pj1");
        assertTrue(call((ApiCallback<CatchListResponse> cb) -> client.getCatchList(catches, cb)).success);
        AlarmFilter filter = new AlarmFilter();
        filter.setProjectId("pj1");
        filter.setLoadSize(10);
        List<AlarmRecord> alarms = call((ApiCallback<AlarmListResponse> cb) -> client.getAlarmList(filter, cb)).data.getAlarms();
        assertEquals(1, alarms.size());
        assertEquals("B67890", alarms.get(0).getVehicleNumber());
        assertEquals("w2", alarms.get(0).getWashRecordId());

        assertTrue(call((ApiCallback<ProjectInfo> cb) -> client.getProjectInfo("pj1", cb)).success);
        // An unknown project id gives a failed answer whose code is 100002.
        assertEquals(100002, call((ApiCallback<ProjectInfo> cb) -> client.getProjectInfo("pj9", cb)).code);
        ProjectEditInfo edit = new ProjectEditInfo();
        edit.setProjectId("pj1");
        edit.setProjectName("Wash station West");
        assertTrue(call((ApiCallback<BaseResponse> cb) -> client.modifyProject(edit, cb)).success);
        // Checks that the edit reached the server's project record, not just that the call
        // returned success.
        assertEquals("Wash station West", SERVER.server().store().snapshot("projects").optJSONObject(0).optString("projectName"));
    }

    @Test
    public void faceAndVehicleSearchFilterByTheGivenFields() {
        FaceSearchParams face = new FaceSearchParams();
        face.setName("zhao");
        // Page 1 with size 10; filtering by name leaves exactly one match, so total is 1.
        FaceListResult faces = call((ApiCallback<FaceListResult> cb) -> client.searchFaces(new PageInfo(1, 10), face, cb)).data;
        assertEquals(1, faces.getPageInfo().getTotal());
        assertEquals("Zhao Liu", faces.getFaces().get(0).getName());
        assertEquals("Blacklist", faces.getFaces().get(0).getGroupName());
        assertEquals(SERVER.baseUrl() + "/files/face2.png", faces.getFaces().get(0).getImageUrlList().get(0));

        CarInfo car = new CarInfo();
        car.setColor("black");
        CarSearchResult cars = call((ApiCallback<CarSearchResult> cb) -> client.searchCars(new PageInfo(1, 10), car, cb)).data;
        assertEquals(1, cars.getCars().size());
        assertEquals("B67890", cars.getCars().get(0).getNumber());
        assertEquals("Wang Wu", cars.getCars().get(0).getOwnerName());
    }

    @Test
    public void orgListCountsLensesAndDeviceRightFollowsTheUsersRights() {
        List<GroupInfo> groups = call((ApiCallback<GroupList> cb) -> client.getOrgList(cb)).data.getGroups();
        assertEquals(3, groups.size());
        assertEquals("Smart Park", groups.get(0).getGroupName());
        // The first group reports 4 lenses with 3 online, counts the client reads from the org
        // list.
        assertEquals(4, groups.get(0).getTotalLensCount());
        assertEquals(3, groups.get(0).getOnlineLensCount());
        assertEquals("g1", groups.get(2).getParentId());

        // Rights come back as 1 or 0 per right name. A camera id the server does not know gives
        // code 100002 instead.
        assertEquals(Integer.valueOf(1), call((ApiCallback<Integer> cb) -> client.getDevRight("ptz", "cam-001", cb)).data);
        assertEquals(Integer.valueOf(0), call((ApiCallback<Integer> cb) -> client.getDevRight("talk", "cam-001", cb)).data);
        assertEquals(100002, call((ApiCallback<Integer> cb) -> client.getDevRight("ptz", "cam-999", cb)).code);
    }

    /**
     * Returns ids only, so the checks above do not depend on the order the server lists lives in.
     */
    private Set<String> liveIds() {
        List<LiveInfo> lives = call((ApiCallback<List<LiveInfo>> cb) -> client.getLiveList(1, 10, cb)).data;
        return lives.stream().map(LiveInfo::getLiveId).collect(Collectors.toSet());
    }

    private static JSONObject live(String id) {
        JSONArray lives = SERVER.server().store().snapshot("lives");
        for (int i = 0; i < lives.length(); i++) {
            if (id.equals(lives.optJSONObject(i).optString("liveId"))) {
                return lives.optJSONObject(i);
            }
        }
        // Fails the test with the id named if the snapshot holds no live with that id.
        throw new AssertionError("no live " + id);
    }

    private static JSONObject last(String collection) {
        JSONArray list = SERVER.server().store().snapshot(collection);
        // On an empty collection the index is -1, and optJSONObject returns null, so the caller's
        // next method call throws.
        return list.optJSONObject(list.length() - 1);
    }

    /** Sends one call and waits (idling the main looper, where answers arrive) for its one answer. */
    private static <T> Answer<T> call(Consumer<ApiCallback<T>> send) {
        Answer<T> answer = new Answer<>();
        send.accept(answer);
        // Tries up to 500 times with 10 ms sleeps, about 5 seconds, stopping as soon as an answer
        // has arrived.
        for (int i = 0; i < 500 && answer.calls == 0; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Requires exactly one answer: a timeout leaves 0 and a doubled callback leaves 2, and
        // either fails here.
        assertEquals("answers", 1, answer.calls);
        return answer;
    }

    private static final class Answer<T> implements ApiCallback<T> {
        /**
         * volatile so the waiting loop reads the count written when the answer is delivered.
         */
        volatile int calls;
        boolean success;
        int code;
        T data;

        @Override
        public void onResult(boolean success, int code, T data) {
            calls++;
            this.success = success;
            this.code = code;
            this.data = data;
        }
    }
}
