/*
 * Checks MainActivity's bottom tabs, its home fragment, the exit hint on back, and the More
 * screen's settings rows. assertSelected compares each tab's icon resource and text colour with
 * the highlighted or the plain value. The four arrays are indexed in the same tab order, and home
 * finds the fragment placed in R.id.content. Each test launches against ApiStandIn's default data
 * and waits for the home list where its load matters.
 */
package cn.selmetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmetor.ApiStandIn;
import cn.selmetor.R;
import cn.selmetor.ui.view.fragment.HomeFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These arrays share one order, home, follow, wiki, mine, so index i names the same tab in
     * each.
     */
    private static final int[] IMAGES = {R.id.home_image, R.id.follow_image, R.id.wiki_image, R.id.mine_image};
    private static final int[] TEXTS = {R.id.home_text, R.id.follow_text, R.id.wiki_text, R.id.mine_text};
    private static final int[] HIGHLIGHTED = {R.drawable.tab_home_highlighted, R.drawable.tab_follow_highlighted,
            R.drawable.tab_wiki_highlighted, R.drawable.tab_mine_highlighted};
    private static final int[] PLAIN = {R.drawable.tab_home, R.drawable.tab_follow, R.drawable.tab_wiki, R.drawable.tab_mine};

    private static void assertSelected(MainActivity activity, int selected) {
        for (int i = 0; i < 4; i++) {
            ImageView image = activity.findViewById(IMAGES[i]);
            TextView text = activity.findViewById(TEXTS[i]);
            // Picks the highlighted or plain array by whether tab i is the selected one, then
            // takes entry i from it.
            assertEquals((i == selected ? HIGHLIGHTED : PLAIN)[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(activity.getResources().getColor(i == selected ? R.color.theme_color : R.color.tab_bottom_text_unpressed),
                    text.getCurrentTextColor());
        }
    }

    private static Fragment home(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void homeIsSelectedOnceLaidOutAndShowsItsList() throws Exception {
        ApiStandIn.serveDefault();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // After create alone the home icon has no drawable yet; the tab is only highlighted after
        // start, resume and visible have run.
        assertEquals(null, ((ImageView) activity.findViewById(R.id.home_image)).getDrawable());
        controller.start().resume().visible();
        ApiStandIn.waitFor(() -> ApiStandIn.homeList(activity) != null);
        assertSelected(activity, 0);
        assertTrue(home(activity) instanceof HomeFragment);
        // The tab strip is the SmartTabLayout's first child; the home page has one tab in it.
        ViewGroup strip = (ViewGroup) ((SmartTabLayout) activity.findViewById(R.id.view_pager_tab)).getChildAt(0);
        assertEquals(1, strip.getChildCount());
        assertEquals("综合", ((TextView) strip.getChildAt(0)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void tabsMoveTheHighlightAndHomeComesBackAsItWas() throws Exception {
        ApiStandIn.serveDefault();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for laid-out rows, so that the adapter kept below holds the loaded page.
        ApiStandIn.waitFor(() -> ApiStandIn.homeList(activity) != null && ApiStandIn.homeList(activity).getChildCount() > 1);
        Fragment home = home(activity);
        Object rows = ApiStandIn.homeList(activity).getAdapter();

        activity.findViewById(R.id.wiki_layout).performClick();
        // The fragment switch is committed later on the main looper, so the test waits until home
        // is hidden.
        ApiStandIn.waitFor(home::isHidden);
        assertSelected(activity, 2);
        activity.findViewById(R.id.follow_layout).performClick();
        // The highlight moves as each tab is clicked; follow and mine are checked with no wait.
        assertSelected(activity, 1);
        activity.findViewById(R.id.mine_layout).performClick();
        assertSelected(activity, 3);

        activity.findViewById(R.id.home_layout).performClick();
        ApiStandIn.waitFor(() -> !home.isHidden());
        assertSelected(activity, 0);
        // Home comes back as the same fragment with the same adapter, still holding its 5 rows and
        // the footer, so it was neither rebuilt nor reloaded.
        assertSame(home, home(activity));
        assertSame(rows, ApiStandIn.homeList(activity).getAdapter());
        assertEquals(6, ApiStandIn.homeList(activity).getAdapter().getCount());
    }

    @Test
    public void rotationKeepsOneHomeWithItsList() throws Exception {
        ApiStandIn.serveDefault();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ApiStandIn.waitFor(() -> ApiStandIn.homeList(controller.get()) != null);
        // recreate puts the activity through a configuration change, as rotation does.
        controller.recreate();
        MainActivity activity = controller.get();
        ApiStandIn.waitFor(() -> ApiStandIn.homeList(activity) != null && ApiStandIn.homeList(activity).getChildCount() > 1);
        // One child under content means the restored home fragment was not added a second time.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
        assertTrue(ApiStandIn.homeList(activity).isShown());
        assertSelected(activity, 0);
    }

    @Test
    public void backShowsTheHintThenExitsWithinTwoSeconds() throws Exception {
        ApiStandIn.serveDefault();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press shows the hint and leaves the activity running; a second press
        // straight after finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void moreOpensTheSettingsRowsAsTheirAttributesSay() throws Exception {
        ApiStandIn.serveDefault();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more_image).performClick();
        // Robolectric records the started intent instead of launching anything, so the intent is
        // used to build MoreActivity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class, intent).setup();
        MoreActivity more = controller.get();

        View notify = more.findViewById(R.id.more_notify);
        // A settings row shows either a toggle or an arrow, as its XML attributes say.
        assertEquals(View.VISIBLE, notify.findViewById(R.id.toggle).getVisibility());
        assertEquals(View.GONE, notify.findViewById(R.id.arrow).getVisibility());
        assertEquals("消息推送", ((TextView) notify.findViewById(R.id.title_text)).getText().toString());

        View cache = more.findViewById(R.id.more_cache);
        assertEquals(View.VISIBLE, cache.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, cache.findViewById(R.id.toggle).getVisibility());
        assertEquals(View.VISIBLE, cache.findViewById(R.id.label_text).getVisibility());
        // The cache row's label reads 0KB in a fresh run.
        assertEquals("0KB", ((TextView) cache.findViewById(R.id.label_text)).getText().toString());
        assertEquals(View.GONE, cache.findViewById(R.id.icon).getVisibility());

        ImageView icon = more.findViewById(R.id.more_feedback).findViewById(R.id.icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());

        TextView about = more.findViewById(R.id.more_about).findViewById(R.id.title_text);
        assertEquals(Gravity.CENTER, about.getGravity());
        // 18sp converted with the test's display metrics, compared within half a pixel.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, more.getResources().getDisplayMetrics()),
                about.getTextSize(), 0.5f);
        assertEquals(more.getResources().getColor(R.color.theme_color), about.getCurrentTextColor());
        assertEquals(View.GONE, more.findViewById(R.id.more_about).findViewById(R.id.arrow).getVisibility());

        View version = more.findViewById(R.id.more_version);
        // Masking keeps only the horizontal part, since the gravity can also hold a vertical one.
        assertEquals(Gravity.RIGHT, ((TextView) version.findViewById(R.id.title_text)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, version.findViewById(R.id.label_text).getVisibility());
        controller.pause().stop().destroy();
    }
}
