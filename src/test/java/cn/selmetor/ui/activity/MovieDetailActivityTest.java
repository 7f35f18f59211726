/*
 * Checks MovieDetailActivity opened by a tap on the home list's first row: its title and review
 * page, the movie popup and its fields, the back key, and the toasts for an unknown movie and for
 * no network. tapFirstRow launches MainActivity, waits for rows, and returns the intent that the
 * tap records. open only creates the activity from that intent, so a test that needs more moves
 * the controller on itself. awaitMovie waits on isOpen, which the tests treat as the sign that the
 * movie has loaded.
 */
package cn.selmetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.selmetor.ApiStandIn;
import cn.selmetor.R;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    /** Taps the first row of the home list, and gives the intent that the tap starts. */
    private static Intent tapFirstRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiStandIn.waitFor(() -> ApiStandIn.homeList(main) != null && ApiStandIn.homeList(main).getChildCount() > 1);
        ListView list = ApiStandIn.homeList(main);
        // The click target is the row's movie_item_layout, not the row view itself.
        list.getChildAt(0).findViewById(R.id.movie_item_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ActivityController<MovieDetailActivity> open(Intent intent) {
        // Only create: the tests that need the popup shown take the controller on to visible
        // themselves.
        return Robolectric.buildActivity(MovieDetailActivity.class, intent).create();
    }

    private static void awaitMovie(MovieDetailActivity activity) throws InterruptedException {
        ApiStandIn.waitFor(() -> activity.isOpen);
    }

    @Test
    public void rowTapOpensTheReviewWithItsTitleAndPage() throws Exception {
        ApiStandIn.serveDefault();
        MovieDetailActivity activity = open(tapFirstRow()).get();
        assertEquals("山海之间", activity.headMiddleTitle.getText().toString());
        // The review URL is the server's address, then /reviews/, then the first row's id, 12.
        assertEquals(ApiStandIn.server.address() + "/reviews/12", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(SVProgressHUD.isShowing(activity));
        // The progress HUD shows while the page loads and goes when the WebViewClient's
        // onPageFinished runs, called here by hand.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "");
        assertFalse(SVProgressHUD.isShowing(activity));
    }

    @Test
    public void movieFillsThePopup() throws Exception {
        ApiStandIn.serveDefault();
        MovieDetailActivity activity = open(tapFirstRow()).get();
        awaitMovie(activity);
        assertEquals("3521", activity.wantLook.getText().toString());
        assertEquals("剧情/冒险", activity.movieType.getText().toString());
        // The movie's duration of 7680 shows here as 128 minutes.
        assertEquals("中国大陆|中国香港/128分钟", activity.movieDurationContry.getText().toString());
        // The release time is formatted through the activity's own getTime; the next line allows
        // either of two days, as the day depends on the time zone.
        assertEquals(activity.getTime(1714060800) + "中国大陆", activity.movieTimeLocation.getText().toString());
        assertTrue(activity.getTime(1714060800).matches("2024年04月2[56]日"));
        // A douban rate of 82 shows as 8.2, and a tomato rate of 88 as a percentage.
        assertEquals("8.2分", activity.movieDoubanRate.getText().toString());
        assertEquals("7.9分", activity.movieMtimeRate.getText().toString());
        assertEquals("7.5分", activity.movieImdbRate.getText().toString());
        assertEquals("88%", activity.movieTomatoRate.getText().toString());
        String brief = activity.movieBrief.getText().toString();
        // The brief is cut to 150 characters of text plus the three dots, 153 in all.
        assertEquals(153, brief.length());
        assertTrue(brief.startsWith("一位年轻的地质学家") && brief.endsWith("..."));
        ApiStandIn.waitFor(() -> activity.moviePic.getDrawable() != null);
    }

    @Test
    public void titleOpensThePopupAndBackClosesItThenThePage() throws Exception {
        ApiStandIn.serveDefault();
        ActivityController<MovieDetailActivity> controller = open(tapFirstRow());
        MovieDetailActivity activity = controller.get();
        activity.headMiddle.performClick();
        // Before the movie has loaded, a tap on the title opens nothing.
        assertFalse(activity.pop.isShowing());

        awaitMovie(activity);
        // The controller is taken to visible first, so that the popup has a window to show in.
        controller.start().resume().visible();
        activity.headMiddle.performClick();
        assertTrue(activity.pop.isShowing());
        activity.popUpWindowOut.performClick();
        assertFalse(activity.pop.isShowing());

        activity.headMiddle.performClick();
        // Back while the popup is open is consumed, returning true, and closes only the popup.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.pop.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // A fresh open, where the left header button finishes the page.
        MovieDetailActivity again = open(tapFirstRow()).get();
        again.headLeft.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void unknownMovieAndNoNetworkShowTheirToasts() throws Exception {
        ApiStandIn.serve(data -> data.add("movies", new JsonArray()));
        MovieDetailActivity activity = open(tapFirstRow()).get();
        // With no movies served, the movie request fails and a toast reports it; the popup then
        // stays shut.
        ApiStandIn.waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        activity.headMiddle.performClick();
        assertFalse(activity.pop.isShowing());

        ApiStandIn.serveDefault();
        Intent intent = tapFirstRow();
        // The intent is taken while the server runs, and the server is stopped after that, so only
        // the movie request fails.
        ApiStandIn.stop();
        open(intent);
        ApiStandIn.waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noReferClosesThePage() {
        // An intent without a refer makes the activity finish during create.
        assertTrue(Robolectric.buildActivity(MovieDetailActivity.class, new Intent()).create().get().isFinishing());
    }
}
