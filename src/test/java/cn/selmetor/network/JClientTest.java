/*
 * Checks JClient against ApiStandIn's server: paging of refers, parsing of one movie, and the
 * codes that failures give. Each test first serves the default data. await turns a callback call
 * into a blocking result by pumping the paused main looper until the callback runs, and it checks
 * that the callback runs on the main thread.
 */
package cn.selmetor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.selmetor.ApiStandIn;
import cn.selmetor.model.Movie;
import cn.selmetor.model.Refer;
import cn.selmetor.model.RefersResult;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class JClientTest {

    @Before
    public void serve() throws Exception {
        ApiStandIn.serveDefault();
    }

    /** Runs call and waits for the response that it hands to its callback on the main thread. */
    static <T> JResponse<T> await(Consumer<JCallback<T>> call) throws InterruptedException {
        // A holder the lambda can set; null means no answer has come yet.
        final AtomicReference<JResponse<T>> result = new AtomicReference<>();
        call.accept(response -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            result.set(response);
        });
        // The callback is posted to the main looper, so without this pumping it never runs, and
        // the wait fails after its 3000 tries.
        ApiStandIn.waitFor(() -> result.get() != null);
        return result.get();
    }

    private static List<Long> ids(JResponse<RefersResult> response) {
        // Checking code 0 first makes a failed call fail here with its code, before its data is
        // read.
        assertEquals(0, response.getCode());
        List<Long> ids = new ArrayList<>();
        for (Refer refer : response.getData().getRefers()) {
            ids.add(refer.getId());
        }
        return ids;
    }

    @Test
    public void refreshAndMoreAskForPagesByStart() throws Exception {
        JResponse<RefersResult> first = await(callback -> JClient.refreshRefers(0, 5, callback));
        // Newest first: the default data holds ids up to 12, so start 0 with count 5 gives 12 down
        // to 8, and a refresh marks its page to override the list.
        assertEquals(List.of(12L, 11L, 10L, 9L, 8L), ids(first));
        assertTrue(first.getData().isOverride());
        // getRefers(5) gives the same first page as refreshRefers(0, 5).
        assertEquals(ids(first), ids(await(callback -> JClient.getRefers(5, callback))));

        JResponse<RefersResult> more = await(callback -> JClient.moreRefers(8, 5, callback));
        // moreRefers(8, 5) gives the five ids below 8, and that page is added rather than
        // overriding the list.
        assertEquals(List.of(7L, 6L, 5L, 4L, 3L), ids(more));
        assertFalse(more.getData().isOverride());
        // refreshRefers(10, 5) gives only the ids above 10, here two, fewer than count.
        assertEquals(List.of(12L, 11L), ids(await(callback -> JClient.refreshRefers(10, 5, callback))));
    }

    @Test
    public void movieIsParsed() throws Exception {
        JResponse<Movie> response = await(callback -> JClient.getMovie(101, callback));
        assertEquals(0, response.getCode());
        Movie movie = response.getData();
        assertEquals("山海之间", movie.getMovie_name());
        assertEquals(List.of("剧情", "冒险"), movie.getMovie_types());
        assertEquals(7680, movie.getMovie_duration());
        assertEquals(1714060800L, movie.getRelease_time());
        assertEquals(82f, movie.getRate_douban(), 0);
        assertEquals(88, movie.getRate_tomato());
        assertTrue(movie.getCover_img().startsWith(ApiStandIn.server.address()));
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        // An id the server does not know gives the server's 404 as the code.
        assertEquals(404, await((JCallback<Movie> callback) -> JClient.getMovie(999, callback)).getCode());

        ApiStandIn.stop();
        // With the server stopped the call cannot connect, which gives -1.
        assertEquals(-1, await((JCallback<RefersResult> callback) -> JClient.refreshRefers(0, 5, callback)).getCode());

        ApiStandIn.serve(data -> data.getAsJsonArray("refers").add(
                new JsonParser().parse("{\"id\": 13, \"refer_type\": 1, \"refer_pics\": \"not a list\"}")));
        // A refer whose refer_pics is a string rather than a list cannot be parsed, which gives
        // -2.
        assertEquals(-2, await((JCallback<RefersResult> callback) -> JClient.refreshRefers(0, 5, callback)).getCode());
    }
}
