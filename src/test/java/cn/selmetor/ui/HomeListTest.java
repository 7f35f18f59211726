/*
 * Drives MainActivity's home list against ApiStandIn's server: the first load, a row of another
 * refer type, pull-to-refresh that either puts newer rows on top or overrides the list, the
 * load-more footer down to its no-more state, and the failure, server-error and empty views. rows
 * waits until the adapter holds the expected rows plus the footer. pull waits for an earlier
 * refresh to settle before it fakes a drag. poolThreads takes a snapshot of executor threads, so a
 * test can check that its refreshes leave no new thread alive.
 */
package cn.selmetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selmetor.ApiStandIn;
import cn.selmetor.R;
import cn.selmetor.model.Refer;
import cn.selmetor.ui.activity.MainActivity;
import cn.selmetor.ui.adapter.HomeMovieAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private MainActivity activity;

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView list() {
        return ApiStandIn.homeList(activity);
    }

    /** The ids of the rows shown, once the list shows count of them. */
    private List<Long> rows(int count) throws InterruptedException {
        // The list's adapter ends with the load-more footer, hence count + 1. list() is null while
        // a state view stands in the list's place.
        ApiStandIn.waitFor(() -> list() != null && list().getAdapter().getCount() == count + 1);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list().getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Positions 0 to count - 1 are the rows; the footer at position count is not a Refer.
            ids.add(((Refer) adapter.getItem(i)).getId());
        }
        return ids;
    }

    private TextView footer() {
        // The tests read this view's text again after later clicks, so they take it to be the
        // footer view that is shown.
        return (TextView) list().getAdapter().getView(list().getAdapter().getCount() - 1, null, list());
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // Null while the view is not in the current layout, as with the failure view's texts
        // before it shows.
        return view == null ? null : view.getText().toString();
    }

    /** Live threads of the executors' default factory, which ReferDataSource's requests run on. */
    private static Set<Thread> poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("pool-")).collect(Collectors.toSet());
    }

    /** Drags the list down by 600 pixels and lets go. */
    private void pull() throws InterruptedException {
        PtrFrameLayout frame = activity.findViewById(R.id.material_style_ptr_frame);
        // Lets the header of an earlier refresh close first.
        ApiStandIn.waitFor(() -> frame.getContentView().getTop() == 0 && !frame.isRefreshing());
        long now = SystemClock.uptimeMillis();
        // Down at y 100, moved to 700 and let go there: a 600-pixel drag, which starts a refresh
        // when released.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void firstLoadShowsTheNewestRows() throws Exception {
        ApiStandIn.serveDefault();
        launch();
        // The five newest ids of the default data.
        assertEquals(List.of(12L, 11L, 10L, 9L, 8L), rows(5));
        ApiStandIn.waitFor(() -> list().getChildCount() > 1);
        View row = list().getChildAt(0);
        assertEquals("烂番茄推荐", ((TextView) row.findViewById(R.id.movie_web_user)).getText().toString());
        // The icon is checked by the drawable resource it was made from.
        assertEquals(R.drawable.icon_tomato, shadowOf(((ImageView) row.findViewById(R.id.movie_web_title_image)).getDrawable()).getCreatedFromResId());
        assertEquals("推荐", ((TextView) row.findViewById(R.id.movie_recommend)).getText().toString());
        assertEquals("《山海之间》", ((TextView) row.findViewById(R.id.movie_title)).getText().toString());
        assertEquals(4.2f, ((RatingBar) row.findViewById(R.id.movie_rating_bar)).getRating(), 0.01f);
        assertEquals("一场温柔的冒险", ((TextView) row.findViewById(R.id.movie_review_title)).getText().toString());
        assertEquals("《山海之间》影评：一位年轻的地质学家在西南山区寻找失踪的父亲，途中结识了护林员。",
                ((TextView) row.findViewById(R.id.movie_overview)).getText().toString());
        ImageView picture = row.findViewById(R.id.movie_image);
        // The picture arrives through the image loader after the row shows, so the test waits for
        // its drawable.
        ApiStandIn.waitFor(() -> picture.getDrawable() != null);
        assertEquals("点击加载更多", footer().getText().toString());
    }

    @Test
    public void aRowOfAnotherTypeIsLeftBlank() throws Exception {
        ApiStandIn.serveDefault();
        launch();
        rows(5);
        HomeMovieAdapter adapter = (HomeMovieAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
        // Puts a type-2 refer straight into the adapter, without the server; with true it lands on
        // top, as rows(6) then shows.
        adapter.notifyDataChanged(List.of(new Gson().fromJson("{\"id\": 13, \"refer_type\": 2}", Refer.class)), true);
        assertEquals(List.of(13L, 12L, 11L, 10L, 9L, 8L), rows(6));
        ApiStandIn.waitFor(() -> list().getChildCount() > 2);
        // The row of the other type is laid out with zero height, so it takes no space above the
        // first movie row.
        assertEquals(0, list().getChildAt(0).getHeight());
        assertEquals("《山海之间》", ((TextView) list().getChildAt(1).findViewById(R.id.movie_title)).getText().toString());
    }

    @Test
    public void pullDownPutsNewerOnTopOrOverridesTheList() throws Exception {
        ApiStandIn.serveDefault();
        launch();
        rows(5);
        // Threads alive before the three refreshes; any thread that appears after them is checked
        // at the end.
        Set<Thread> threads = poolThreads();
        pull();
        // With no newer refers the first pull only ends the refresh, and the rows stay as they
        // were.
        ApiStandIn.waitFor(() -> !((PtrFrameLayout) activity.findViewById(R.id.material_style_ptr_frame)).isRefreshing());
        assertEquals(List.of(12L, 11L, 10L, 9L, 8L), rows(5));

        // Restarts the server on the same port with id 13 added; the next pull puts it on top of
        // the five rows shown.
        ApiStandIn.serve(data -> ApiStandIn.addRefers(data, 13));
        pull();
        assertEquals(List.of(13L, 12L, 11L, 10L, 9L, 8L), rows(6));

        // Seven newer than the first row shown: more than a page, so the list is replaced.
        ApiStandIn.serve(data -> ApiStandIn.addRefers(data, 13, 14, 15, 16, 17, 18, 19, 20));
        pull();
        // After the override only the newest page is shown, 20 down to 16.
        assertEquals(List.of(20L, 19L, 18L, 17L, 16L), rows(5));
        // The three refreshes leave no idle thread behind.
        for (Thread thread : poolThreads()) {
            if (!threads.contains(thread)) {
                // Gives each new thread up to 500 ms to end before checking that it has.
                thread.join(500);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void loadMoreToNoMoreUntilAnOverrideRestartsPaging() throws Exception {
        ApiStandIn.serveDefault();
        launch();
        rows(5);
        TextView footer = footer();
        footer.performClick();
        // The footer turns to its loading text as soon as it is clicked, before any answer.
        assertEquals("加载中...", footer.getText().toString());
        assertEquals(List.of(12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L), rows(10));
        footer.performClick();
        // The default data holds 12 refers, so the second load-more adds only 11 and 12's last
        // two, 2 and 1.
        rows(12);
        footer.performClick();
        ApiStandIn.waitFor(() -> footer.getText().toString().equals("没有更多数据了"));
        // performClick returns false when no click listener runs, so the footer no longer reacts
        // once it shows no more data.
        assertFalse(footer.performClick());
        assertEquals(12, rows(12).size());

        ApiStandIn.serve(data -> ApiStandIn.addRefers(data, 13, 14, 15, 16, 17, 18, 19));
        pull();
        // Seven ids newer than 12 are more than a page of 5, so the pull overrides the list and
        // the footer goes back to load more.
        assertEquals(List.of(19L, 18L, 17L, 16L, 15L), rows(5));
        assertEquals("点击加载更多", footer.getText().toString());
        footer.performClick();
        // Paging now goes on below 15, the last row of the new page.
        assertEquals(List.of(19L, 18L, 17L, 16L, 15L, 14L, 13L, 12L, 11L, 10L), rows(10));
    }

    @Test
    public void failureViewShowsTheMessageAndReloadsOnATap() throws Exception {
        // No server at launch: the first load fails and the failure view takes the list's place.
        ApiStandIn.stop();
        launch();
        ApiStandIn.waitFor(() -> "网络不给力，请检查网络".equals(text(R.id.load_text_1)));
        assertEquals("点击重新加载", text(R.id.load_text_2));
        assertNull(list());

        ApiStandIn.serveDefault();
        ((View) activity.findViewById(R.id.load_text_1).getParent()).performClick();
        // A tap on the failure view reloads, and the loading view shows at once.
        assertEquals("加载中...", text(R.id.textView1));
        rows(5);

        // Over rows, a failed refresh is a toast and the rows stay.
        ApiStandIn.stop();
        pull();
        ApiStandIn.waitFor(() -> "网络不给力，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows(5).size());
    }

    @Test
    public void serverErrorAndEmptyAnswerShowTheirViews() throws Exception {
        // A refer that cannot be parsed makes the first load show the server-error view.
        ApiStandIn.serve(data -> data.getAsJsonArray("refers").add(
                new JsonParser().parse("{\"id\": 13, \"refer_type\": 1, \"refer_pics\": \"not a list\"}")));
        launch();
        ApiStandIn.waitFor(() -> "服务器出错了".equals(text(R.id.load_text_1)));

        ApiStandIn.serve(data -> data.add("refers", new JsonArray()));
        ((View) activity.findViewById(R.id.load_text_1).getParent()).performClick();
        // An empty refers array shows the same view and reload hint as a network failure, not an
        // empty list.
        ApiStandIn.waitFor(() -> "网络不给力，请检查网络".equals(text(R.id.load_text_1)));
        assertNull(list());
        assertNotNull(activity.findViewById(R.id.load_text_2));
    }
}
