/*
 * Shows a movie review page in a WebView, plus a drop-down panel under the header with the movie's
 * details fetched from the server. onCreate reads the Refer passed in the Intent and calls init to
 * find views and build the panel. It then starts the detail request with getData and loads the
 * Refer's page URL; the progress HUD is dismissed after the first page finishes. The panel can
 * open only after fillData has run and isOpen is set. The header title, the panel's outer area and
 * the back key close it with a reverse rotation of the header arrow, and analytics page tracking
 * brackets onResume and onPause.
 */
package cn.selmetor.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmetor.R;
import cn.selmetor.model.Movie;
import cn.selmetor.model.Refer;
import cn.selmetor.network.JCallback;
import cn.selmetor.network.JClient;
import cn.selmetor.network.JResponse;
import cn.selmetor.utils.ImageOption;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MovieDetailActivity extends Activity implements View.OnClickListener
{
    LinearLayout head;
    LinearLayout headLeft;
    LinearLayout headMiddle;
    TextView headMiddleTitle;
    LinearLayout headRight;
    WebView webView;
    Bitmap indicator;
    PopupWindow pop;
    LinearLayout popUpWindowOut;
    /**
     * Stays true until the first onPageFinished dismisses the HUD, so later pages opened from
     * links inside the WebView leave the HUD alone.
     */
    boolean isFrist = true;
    /**
     * Set only when the detail request returns code 0; until then a click on the header title does
     * nothing, so a panel with unfilled views cannot be opened.
     */
    boolean isOpen = false;
    ImageView image;

    TextView wantLook;
    TextView movieType;
    TextView movieDurationContry;
    TextView movieTimeLocation;
    TextView movieDoubanRate;
    TextView movieMtimeRate;
    TextView movieImdbRate;
    TextView movieTomatoRate;
    TextView movieBrief;
    ImageView moviePic;

    ImageView movieWant;
    ImageView movieSaw;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail);
        try
        {
            // The HUD is shown before the Refer is checked, and any exception from it is ignored
            // so that a failure to show the indicator does not stop the rest of setup.
            SVProgressHUD.showWithStatus(MovieDetailActivity.this, "加载中...");
        }
        catch (Exception e)
        {
        }
        // Without a Refer there is nothing to load, so the activity closes before init and before
        // any request starts.
        Refer refer = (Refer) getIntent().getSerializableExtra("refer");
        if (refer == null)
        {
            finish();
            return;
        }
        // init must run before the title is set and before getData, because both use views that
        // init looks up; fillData writes into the panel views found there.
        init();
        headMiddleTitle.setText(refer.getObject_name());
        getData(refer.getObject_id());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; HTC One X Build/JRO03C) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.58 Mobile Safari/537.31");
        // add support for html5, with Web Storage enabled.
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // hide the loading indicator only after the first page load
                if (SVProgressHUD.isShowing(MovieDetailActivity.this) && isFrist)
                {
                    isFrist = false;
                    SVProgressHUD.dismiss(MovieDetailActivity.this);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every link is loaded in this same WebView rather than handed to another app;
                // returning true tells WebView the URL has been handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(refer.getRefer_url());
    }

    public void init()
    {
        headLeft = (LinearLayout) findViewById(R.id.head_left);
        headMiddle = (LinearLayout) findViewById(R.id.head_middle);
        headRight = (LinearLayout) findViewById(R.id.head_right);
        head = (LinearLayout) findViewById(R.id.head);
        image = (ImageView) findViewById(R.id.head_image);
        View pop_layout = View.inflate(this, R.layout.movie_popup, null);
        // The panel fills the whole screen so that its outer layout can take taps outside the
        // content and close the panel.
        pop = new PopupWindow(pop_layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        headMiddle.setOnClickListener(this);
        headLeft.setOnClickListener(this);
        indicator = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_detail_indicator);
        webView = (WebView) findViewById(R.id.web_movie_detail);
        popUpWindowOut = (LinearLayout) pop_layout
                .findViewById(R.id.popupwindowout);
        popUpWindowOut.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (pop.isShowing())
                {
                    // Rotating from 180 to 360 turns the arrow back to its starting orientation,
                    // and fillAfter keeps that final angle after the 400 ms animation ends.
                    Animation anim = new RotateAnimation(180, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(400);
                    anim.setFillAfter(true);
                    image.startAnimation(anim);
                    pop.dismiss();
                }
            }
        });

        wantLook = (TextView) pop_layout.findViewById(R.id.movie_pop_wanting);
        movieType = (TextView) pop_layout.findViewById(R.id.movie_pop_type);
        movieDurationContry = (TextView) pop_layout
                .findViewById(R.id.movie_pop_duration_contry);
        movieTimeLocation = (TextView) pop_layout
                .findViewById(R.id.movie_pop_time_location);
        movieDoubanRate = (TextView) pop_layout
                .findViewById(R.id.movie_pop_douban_rate);
        movieMtimeRate = (TextView) pop_layout
                .findViewById(R.id.movie_pop_mtime_rate);
        movieImdbRate = (TextView) pop_layout
                .findViewById(R.id.movie_pop_imdb_rate);
        movieTomatoRate = (TextView) pop_layout
                .findViewById(R.id.movie_pop_tomato_rate);
        movieBrief = (TextView) pop_layout.findViewById(R.id.movie_pop_brief);
        moviePic = (ImageView) pop_layout.findViewById(R.id.movie_pop_image);
        movieWant = (ImageView) pop_layout.findViewById(R.id.movie_pop_want);
        movieSaw = (ImageView) pop_layout.findViewById(R.id.movie_pop_saw);
        headMiddleTitle = (TextView) findViewById(R.id.movie_head_middle_txt);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.head_left:
            // The panel is dismissed before the activity finishes, so it does not stay open over a
            // closing activity.
            if (pop.isShowing())
            {
                pop.dismiss();
            }
            finish();
            break;
        case R.id.head_middle:
            if ( isOpen)
            {
                indicatorAnimationOpenClose();
            }
            break;
        default:
            break;
        }
    }

    public void getData(int id)
    {
        JClient.getMovie(id, new JCallback<Movie>()
        {
            @Override
            public void finish(JResponse<Movie> response)
            {
                // Code -1 shows the network-unavailable message, 0 fills the panel and enables it,
                // and any other code shows the data error message; on either failure isOpen stays
                // false.
                switch (response.getCode())
                {
                case -1:
                    Toast.makeText(MovieDetailActivity.this.getApplicationContext(),
                            MovieDetailActivity.this.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    fillData(response.getData());
                    isOpen = true;
                    break;
                default:
                    Toast.makeText(MovieDetailActivity.this.getApplicationContext(),
                            MovieDetailActivity.this.getResources().getString(R.string.network_data_disable), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // An open panel takes the back press: it is closed with the reverse rotation, and
            // returning true consumes the event so the activity stays.
            if (pop.isShowing())
            {
                Animation anim = new RotateAnimation(180, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setInterpolator(new LinearInterpolator());
                anim.setDuration(400);
                anim.setFillAfter(true);
                image.startAnimation(anim);
                pop.dismiss();
                return true;
            }
            else
            {
                // With no panel open, finish is called and the event is still passed on to the
                // superclass.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds each panel text from the Movie fields. Types are joined with "/" and countries with
     * "|", with no separator after the last item, so ["A","B","C"] gives "A/B/C"; an empty list
     * gives an empty string.
     */
    public void fillData(Movie movie)
    {
        Log.e("movie", movie.toString());
        ImageLoader.getInstance().displayImage(movie.getCover_img(), moviePic,
                ImageOption.options);
        headMiddleTitle.setText(movie.getMovie_name());
        wantLook.setText(movie.getWanted_count() + "");
        String nType = "";
        if (movie.getMovie_types().size() > 0)
        {
            for (int i = 0; i < movie.getMovie_types().size(); i++)
            {
                if (i == movie.getMovie_types().size() - 1)
                {
                    nType += movie.getMovie_types().get(i);
                }
                else
                {
                    nType += movie.getMovie_types().get(i) + "/";
                }
            }
        }
        movieType.setText(nType);
        String contry = "";
        if (movie.getMovie_contry().size() > 0)
        {
            for (int i = 0; i < movie.getMovie_contry().size(); i++)
            {
                if (i == movie.getMovie_contry().size() - 1)
                {
                    contry += movie.getMovie_contry().get(i);
                }
                else
                {
                    contry += movie.getMovie_contry().get(i) + "|";
                }

            }
        }
        // The duration is divided by 60 with integer division, so countries "A|B" and a duration
        // of 7290 give "A|B/121分钟", with the leftover seconds dropped.
        movieDurationContry.setText(contry + "/"
                + movie.getMovie_duration() / 60 + "分钟");
        movieTimeLocation.setText(getTime(movie.getRelease_time())
                + movie.getRelease_location());
        // The first three scores are divided by 10 as floats, so a value of 85 shows as "8.5分";
        // the tomato score is shown unchanged with a percent sign.
        movieDoubanRate.setText(movie.getRate_douban() / 10f + "分");
        movieMtimeRate.setText(movie.getRate_mtime() / 10f + "分");
        movieImdbRate.setText(movie.getRate_imdb() / 10f + "分");
        movieTomatoRate.setText(movie.getRate_tomato() + "%");
        String brief;
        // Briefs longer than 150 characters are cut to their first 150 and get "..." appended;
        // shorter ones are shown whole.
        if (movie.getMovie_brief().length() > 150)
        {
            brief = movie.getMovie_brief().substring(0, 150);
            brief += "...";
        }
        else
        {
            brief = movie.getMovie_brief();
        }
        movieBrief.setText(brief);
    }

    /**
     * Treats time as seconds since the epoch and multiplies by 1000 for the millisecond Date
     * constructor. The result is formatted in the device's default time zone as year, month and
     * day with Chinese unit characters.
     */
    public String getTime(long time)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy年MM月dd日", Locale.getDefault());
        return simpleDateFormat.format(new Date(time * 1000));
    }

    @Override
    protected void onDestroy()
    {
        // Detaches the WebView from its parent before destroying it. removeAllViews on the parent
        // removes every child of that parent, not only the WebView.
        if (webView != null)
        {
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Toggles the panel. Closing plays the 180 to 360 rotation, and opening plays a 0 to 180
     * rotation and shows the panel below the header title.
     */
    public void indicatorAnimationOpenClose()
    {

        if (pop.isShowing())
        {
            Animation anim = new RotateAnimation(180, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(400);
            anim.setFillAfter(true);
            image.startAnimation(anim);
            pop.dismiss();
        }
        else
        {
            Animation anim = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(400);
            anim.setFillAfter(true);
            image.startAnimation(anim);
            pop.showAsDropDown(headMiddle);
        }
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// The page name reported to analytics is the class's simple name, and onPause ends the
    	// same page name.
    	MobclickAgent.onPageStart(this.getClass().getSimpleName());
	    MobclickAgent.onResume(this);
	}
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	    MobclickAgent.onPause(this);
    }
}
