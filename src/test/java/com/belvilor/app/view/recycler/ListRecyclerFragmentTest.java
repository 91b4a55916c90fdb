/*
 * Shows two RowsFragment pages, titled "A" and "B", in a SegmentActivity and checks each page's
 * rows appear when its segment is shown. SegmentActivity.start only records an intent here, which
 * the test takes from the application's shadow and builds into a real activity. Each page replaces
 * its data source and adapter in initHeader: refresh applies two rows built from the page title,
 * loadMore applies an empty list, and the adapter binds each row's text into a plain TextView. The
 * helper rows walks the whole decor view and gathers the text of every RecyclerView child, which
 * the waits poll.
 */
package com.belvilor.app.view.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.entity.Identifiable;
import com.belvilor.app.core.base.BaseFragment;
import com.belvilor.app.core.base.SegmentActivity;
import com.belvilor.app.view.widget.HeaderFooterRecyclerView;
import com.belvilor.smartpark.R;
import common.lib.core.model.MergeableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppLogin;

/** Two recycler list pages in a SegmentActivity: each loads its rows when shown. */
@RunWith(RobolectricTestRunner.class)
public class ListRecyclerFragmentTest {

    /**
     * The id is fixed at construction; merge copies only the text of the other item, so an item
     * with the same id keeps its place and takes the new text. merge casts its argument to Row, so
     * any other Identifiable would throw ClassCastException.
     */
    public static class Row implements Identifiable, MergeableItem {
        final String id;
        String text;

        Row(String id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void merge(Identifiable other) {
            text = ((Row) other).text;
        }
    }

    public static class RowsFragment extends ListRecyclerFragment<Row> {
        private final String title;

        /**
         * Android needs a public no-argument constructor to recreate a fragment; a page made this
         * way has an empty title, so its rows would read " one" and " two".
         */
        public RowsFragment() {
            this("");
        }

        RowsFragment(String title) {
            this.title = title;
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        /**
         * Both dataSource and adapter are replaced only after super.initHeader has returned.
         */
        @Override
        protected void initHeader(HeaderFooterRecyclerView view) {
            super.initHeader(view);
            dataSource = new ArrayRecyclerDataSource<Row>(this) {
                @Override
                public int getCount() {
                    // getCount reports 20 whatever rows are held; the adapter below counts rows
                    // through size() instead.
                    return 20;
                }

                @Override
                public void refresh() {
                    // Every refresh applies the same two rows, ids "1" and "2"; for page A their
                    // texts are "A one" and "A two".
                    applyResult(true, null, Arrays.asList(new Row("1", title + " one"), new Row("2", title + " two")), false);
                }

                @Override
                public void loadMore() {
                    // loadMore applies an empty list and passes true where refresh passes false.
                    applyResult(true, null, new ArrayList<Row>(), true);
                }

                @Override
                public void stop() {
                }
            };
            adapter = new HeaderInflaterHolder() {
                @Override
                public int getDataCount() {
                    return dataSource.size();
                }

                @Override
                public RecyclerView.ViewHolder onCreateDataHolder(ViewGroup parent, int viewType) {
                    // The holder wraps a bare TextView, which rows casts every RecyclerView child
                    // to.
                    return new BaseRecyclerHolder(new TextView(parent.getContext()), viewType) {
                    };
                }

                @Override
                public void onBindDataHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(dataSource.getItem(position).text);
                }
            };
        }
    }

    @Test
    public void eachPageShowsItsRowsWhenItsSegmentIsPicked() throws Exception {
        // Index 0 selects the first page at start; page B is the fragment at index 1, which
        // matches the tag looked up later.
        SegmentActivity.start(new BaseFragment[] {new RowsFragment("A"), new RowsFragment("B")}, 0, true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SegmentActivity> controller = Robolectric.buildActivity(SegmentActivity.class, started).setup();
        SegmentActivity activity = controller.get();

        // One list is reused across every poll; rows clears it on each call.
        List<String> shown = new ArrayList<>();
        AppLogin.awaitFrames(() -> rows(activity.getWindow().getDecorView(), shown).contains("A two"));

        // The segment view with tag 1 is page B's, and its text comes from that page's getTitle.
        TextView segmentB = activity.findViewById(R.id.top_title_layout).findViewWithTag(1);
        assertEquals("B", segmentB.getText().toString());
        segmentB.performClick();
        // Both conditions are waited for, because B's rows are loaded only once its page is shown
        // after the click.
        AppLogin.awaitFrames(() -> segmentB.isSelected() && rows(activity.getWindow().getDecorView(), shown).contains("B one"));
        // The activity is driven through pause, stop and destroy so it is torn down before the
        // test ends.
        controller.pause().stop().destroy();
    }

    /** The texts of the rows of every list on screen. */
    private static List<String> rows(View view, List<String> into) {
        // Cleared first so a reused list holds only the text from this pass.
        into.clear();
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each child is cast to TextView; a child of another view type would throw
                // ClassCastException.
                into.add(String.valueOf(((TextView) list.getChildAt(i)).getText()));
            }
        } else if (view instanceof ViewGroup) {
            // Each child is walked into a fresh list because the recursive call clears its
            // argument; passing into down would wipe what earlier children added.
            List<String> all = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(rows(((ViewGroup) view).getChildAt(i), new ArrayList<>()));
            }
            into.addAll(all);
        }
        return into;
    }
}
