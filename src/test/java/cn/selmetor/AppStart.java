package cn.selmetor;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmetor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Android launches MainActivity from the manifest's launcher intent, and here
 * Robolectric is that host. Starts the API stand-in, points the app at it, launches MainActivity,
 * lets the home list load and prints what the main screen shows. Run alone (README); its name
 * keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandIn.serveDefault();
        System.out.println("API stand-in at " + ApiStandIn.server.address());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiStandIn.waitFor(() -> ApiStandIn.homeList(activity) != null && ApiStandIn.homeList(activity).getAdapter().getCount() > 1);
        for (int id : new int[]{R.id.home_text, R.id.follow_text, R.id.wiki_text, R.id.mine_text}) {
            TextView tab = activity.findViewById(id);
            if (tab.getCurrentTextColor() == activity.getResources().getColor(R.color.theme_color)) {
                System.out.println("Selected tab: " + tab.getText());
            }
        }
        ListView list = ApiStandIn.homeList(activity);
        // The last item is the load-more footer.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(row instanceof TextView ? "Footer: " + ((TextView) row).getText()
                    : "Row " + (i + 1) + ": " + text(row, R.id.movie_web_user) + " " + text(row, R.id.movie_recommend)
                    + text(row, R.id.movie_title) + " " + text(row, R.id.movie_review_title));
        }
        ApiStandIn.stop();
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
