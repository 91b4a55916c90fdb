/*
 * Drives a list fragment on the older list framework against the server the class rule runs. The
 * fragment's ListRequest is built with the catch list path, the Catch class and the key
 * "catchList", its adapter shows each Catch's vehicle number as a TextView row, and its click and
 * loaded callbacks write into fields the test reads. The test waits for two rows, checks their
 * order and clicks one, then points the client at a port with nothing listening and refreshes,
 * expecting result 0, no toast and the same two items. It points the client back at the rule's
 * port at the end.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import api.CloudApiClient;
import app.net.request.ListRequest;
import app.net.request.bean.Entity;
import com.belvilor.smartpark.R;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import standin.AppLogin;
import standin.StandInServerRule;

/** A list screen on the older list framework: rows from the stand-in, a click, and the kept reply. */
@RunWith(RobolectricTestRunner.class)
public class AbsListFragmentTest {

    /**
     * One server serves the whole class; SERVER.port() gives the port the client is pointed at.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /** A vehicle catch record of the stand-in's wash-station project. */
    public static class Catch extends Entity {
        String id;
        String vehicle;

        /**
         * optString yields an empty string rather than null when a key is absent, so after parse
         * neither id nor vehicle is null.
         */
        @Override
        public void parse(JSONObject json) {
            id = json.optString("catchId");
            vehicle = json.optString("vehicleNumber");
        }

        @Override
        public String getId() {
            return id;
        }
    }

    /**
     * lastResult starts at -1, a value onLoaded is not expected to pass, so a wait can tell when a
     * load has finished; the test expects 0.
     */
    public static class CatchListFragment extends AbsListFragment<Catch> {
        Catch clicked;
        int lastResult = -1;

        @Override
        protected ListRequest<Catch> createPresenter() {
            // bindItems does nothing here; the test reads rows through the adapter and through the
            // fragment's items list instead.
            return new ListRequest<Catch>("/mss/v1/api/catch/getList", Catch.class, "catchList") {
                @Override
                protected void bindItems(List<Catch> items) {
                }
            };
        }

        @Override
        protected void initView(View parent) {
            super.initView(parent);
            setAdapter(new DataAdapter() {
                @Override
                public View getView(int position, View convertView, ViewGroup group) {
                    // A new TextView is made on each call and convertView is ignored; the test
                    // casts each list child to TextView, so a row must stay one.
                    TextView row = new TextView(group.getContext());
                    row.setText(getItem(position).vehicle);
                    return row;
                }
            });
        }

        @Override
        protected void onItemClick2(Catch item, ItemClickInfo info) {
            clicked = item;
        }

        @Override
        public void onLoaded(int body, List<Catch> list) {
            // The base handling runs before lastResult is set, so once a wait sees lastResult
            // change, the base class has already taken the reply.
            super.onLoaded(body, list);
            lastResult = body;
        }
    }

    @Test
    public void showsRowsOnOpenAndTheKeptRowsWhenTheServerIsGone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton client is pointed at the server before the fragment is added, so the
        // fragment's first request goes there.
        CloudApiClient.getInstance().initWithPort(activity, "127.0.0.1", SERVER.port());
        CatchListFragment fragment = new CatchListFragment();
        // commitNow adds the fragment at once, so its views exist for the lookup below.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = activity.findViewById(R.id.list_view);
        // Row 0 is expected to be B67890 and row 1 A12345, the order the server sends them in.
        AppLogin.awaitFrames(() -> fragment.items.size() == 2);
        assertEquals("B67890", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("A12345", ((TextView) list.getChildAt(1)).getText().toString());
        // Position 1 and id 1 select the second row, whose Catch has id "c1".
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("c1", fragment.clicked.getId());

        int closedPort;
        // Binding to port 0 takes a free port from the system; closing the socket at the end of
        // the try leaves that port with nothing listening, so the next request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        CloudApiClient.getInstance().initWithPort(activity, "127.0.0.1", closedPort);
        View content = activity.findViewById(R.id.container_load_more);
        AppLogin.awaitFrames(() -> content.getTop() == 0);
        // Reset so the following wait passes only on a new onLoaded call, not on the earlier load.
        fragment.lastResult = -1;
        fragment.autoRefresh();
        // The list request keeps its last reply, which stands in for the server that is gone.
        AppLogin.awaitFrames(() -> fragment.lastResult != -1);
        // Result 0 with no toast and still two items means the failed connection was answered from
        // the kept reply and nothing failed on screen.
        assertEquals(0, fragment.lastResult);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, fragment.items.size());
        // The client is a singleton, so its port is restored for any test that runs after this
        // one.
        CloudApiClient.getInstance().initWithPort(activity, "127.0.0.1", SERVER.port());
    }
}
