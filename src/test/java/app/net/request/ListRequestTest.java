/*
 * Checks ListRequest paging against the local test server's catch list. A minimal Catch entity
 * reads only catchId. The request subclass names the endpoint and the JSON array key and does
 * nothing in bindItems. The test collects each page through the callback as code and ids, then
 * checks the first page and the page that loadMore fetches.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import api.CloudApiClient;
import app.net.request.bean.Entity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AppLogin;
import standin.StandInServerRule;

/** The older list request paging a lastId-paged list of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ListRequestTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /** A vehicle catch record of the stand-in's wash-station project. */
    public static class Catch extends Entity {
        String id;

        @Override
        public void parse(JSONObject json) {
            // Only the id is parsed, since it is all ListRequest needs for paging and all the test
            // compares.
            id = json.optString("catchId");
        }

        @Override
        public String getId() {
            return id;
        }
    }

    static class CatchListRequest extends ListRequest<Catch> {
        CatchListRequest() {
            // Endpoint path, element class, and the key of the array holding the items in the
            // response.
            super("/mss/v1/api/catch/getList", Catch.class, "catchList");
        }

        @Override
        protected void bindItems(List<Catch> items) {
        }
    }

    @Test
    public void pagesAfterTheLastIdHeld() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No login step here: the request runs once the client is pointed at the server's port.
        CloudApiClient.getInstance().initWithPort(context, "127.0.0.1", SERVER.port());
        List<String> pages = new ArrayList<>();
        CatchListRequest request = new CatchListRequest();
        request.setCallback((code, items) -> {
            StringBuilder ids = new StringBuilder();
            for (Catch item : items) {
                ids.append(item.getId()).append(' ');
            }
            pages.add(code + ":" + ids.toString().trim());
        });

        request.send();
        // Blocks until the callback has recorded the first page.
        AppLogin.await(() -> pages.size() == 1);
        // Code 0 with two items, c2 before c1, the order the server returns them in.
        assertEquals("0:c2 c1", pages.get(0));

        // the next page starts after c1, the last item held: nothing is left
        request.loadMore();
        AppLogin.await(() -> pages.size() == 2);
        // An empty page still reaches the callback, with code 0 and no ids.
        assertEquals("0:", pages.get(1));
    }
}
