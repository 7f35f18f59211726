package cn.selmetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import apistub.ApiServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The API stand-in that the app's endpoint points at, on one port for the whole run, a wait for
 * the answers that Retrofit posts to the paused main looper, and the home list.
 */
public class ApiStandIn {

    public static ApiServer server;

    /** (Re)starts the stand-in on the endpoint's port with its data as change leaves it. */
    public static void serve(Consumer<JsonObject> change) throws Exception {
        String api = System.getProperty("selmetor.api");
        stop();
        JsonObject data = ApiServer.data();
        change.accept(data);
        server = new ApiServer(api == null ? 0 : URI.create(api).getPort(), data);
        System.setProperty("selmetor.api", server.address());
    }

    public static void serveDefault() throws Exception {
        serve(data -> { });
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Adds copies of the newest refer under the ids given. */
    public static void addRefers(JsonObject data, long... ids) {
        JsonArray refers = data.getAsJsonArray("refers");
        for (long id : ids) {
            JsonObject refer = new JsonParser().parse(refers.get(11).toString()).getAsJsonObject();
            refer.addProperty("id", id);
            refers.add(refer);
        }
    }

    /** The home list, while HomeMovieFragment shows it rather than a state view. */
    public static ListView homeList(Activity activity) {
        PtrFrameLayout frame = activity.findViewById(R.id.material_style_ptr_frame);
        return frame == null ? null : (ListView) frame.getContentView();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // One message at a time, the clock on 5 ms after each: a view that posts itself until its
        // Scroller ends would hold idle() for ever, as Robolectric's clock stands still in it.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int tries = 0; !done.getAsBoolean(); tries++) {
            assertTrue("timed out", tries < 3000);
            if (looper.isIdle()) {
                Thread.sleep(1);
            } else {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }
}
