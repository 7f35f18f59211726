/*
 * List adapter for the home feed of Refer items, fed by a paging helper through notifyDataChanged.
 * The constructor sizes list images to one third of the screen width. getView binds type-1 refers
 * with a source icon, rating, first picture and text; a tap opens MovieDetailActivity with that
 * Refer. A refresh puts new data in front of the list, clearing old rows first when the data
 * source asks for it, and a load-more appends.
 */
package cn.selmetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selmetor.R;
import cn.selmetor.model.Refer;
import cn.selmetor.ui.activity.MovieDetailActivity;
import cn.selmetor.ui.mvchelper.ReferDataSource;
import cn.selmetor.utils.ImageOption;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.mvc.IDataAdapter;

import java.util.LinkedList;
import java.util.List;

public class HomeMovieAdapter extends BaseAdapter implements
        IDataAdapter<List<Refer>>
{
    private List<Refer> referList;
    private Context context;
    private LinearLayout.LayoutParams imageParams;
    private LayoutInflater inflater;
    private ReferDataSource dataSource = null;

    public HomeMovieAdapter(Context context, ReferDataSource dataSource)
    {
        this.context = context;
        referList = new LinkedList<Refer>();
        this.dataSource = dataSource;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // One LayoutParams object is shared by every row's image: a 1080-pixel-wide display gives
        // images 360 pixels tall at full width.
        int width = wm.getDefaultDisplay().getWidth();
        imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width / 3);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return referList == null ? 0 : referList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return referList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so it changes when rows are inserted in front during a
        // refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ItemHolder itemHolder;
        // Rows are reused. Each view is inflated once and its holder is kept in the tag, so
        // findViewById runs only for new views. The blank view of another type has no holder.
        if (convertView == null || convertView.getTag() == null)
        {
            itemHolder = new ItemHolder();
            convertView = inflater.inflate(R.layout.list_item_movie, null);

            itemHolder.movieItemLayout = (LinearLayout) convertView
                    .findViewById(R.id.movie_item_layout);
            itemHolder.movieWebTitleImage = (ImageView) convertView
                    .findViewById(R.id.movie_web_title_image);
            itemHolder.movieWebUser = (TextView) convertView
                    .findViewById(R.id.movie_web_user);
            itemHolder.movieRecommend = (TextView) convertView
                    .findViewById(R.id.movie_recommend);
            itemHolder.movieTitle = (TextView) convertView
                    .findViewById(R.id.movie_title);
            itemHolder.movieRatingBar = (RatingBar) convertView
                    .findViewById(R.id.movie_rating_bar);
            itemHolder.movieImage = (ImageView) convertView
                    .findViewById(R.id.movie_image);
            itemHolder.movieReviewTitle = (TextView) convertView
                    .findViewById(R.id.movie_review_title);
            itemHolder.movieOverview = (TextView) convertView
                    .findViewById(R.id.movie_overview);
            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        final Refer refer = (Refer) getItem(position);
        // Sources 1 to 4 each pick an icon and set the source text; for any other source the icon
        // and text are not set, so a reused row keeps what it showed before.
        if (refer.getRefer_type() == 1)
            {
            switch (refer.getRefer_source())
            {
            case 1:
                itemHolder.movieWebTitleImage
                        .setImageResource(R.drawable.icon_mtime);
                itemHolder.movieWebUser.setText(refer.getSource_str());
                break;
            case 2:
                itemHolder.movieWebTitleImage
                        .setImageResource(R.drawable.icon_douban);
                itemHolder.movieWebUser.setText(refer.getSource_str());
                break;
            case 3:
                itemHolder.movieWebTitleImage
                        .setImageResource(R.drawable.icon_imdb);
                itemHolder.movieWebUser.setText(refer.getSource_str());
                break;
            case 4:
                itemHolder.movieWebTitleImage
                        .setImageResource(R.drawable.icon_tomato);
                itemHolder.movieWebUser.setText(refer.getSource_str());
                break;
            default:
                break;
            }
            itemHolder.movieRecommend
                    .setText(R.string.movie_recommend);
            // The "{0}" placeholder in the title string is replaced by the refer's object name.
            itemHolder.movieTitle.setText(context.getResources().getString(R.string.movie_title).replace("{0}", refer.getObject_name()));
            // The rate is divided by 20, so a rate of 90 gives a rating of 4.5 and a rate of 100
            // gives 5.
            itemHolder.movieRatingBar.setRating(refer.getRefer_rate() / 20f);
            itemHolder.movieImage.setLayoutParams(imageParams);
            // Only the first picture is shown; the refer must have at least one picture, or get(0)
            // throws.
            ImageLoader.getInstance()
                    .displayImage(refer.getRefer_pics().get(0), itemHolder.movieImage,
                            ImageOption.options);
            itemHolder.movieReviewTitle.setText(refer.getRefer_title());
            itemHolder.movieOverview.setText(refer.getRefer_content());
            // The listener is set on every bind so that it captures this row's refer, replacing
            // the one left from the row's previous use.
            itemHolder.movieItemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, MovieDetailActivity.class);
                    // Passed under the "refer" key, which MovieDetailActivity.onCreate reads back
                    // as a Serializable extra.
                    intent.putExtra("refer", refer);
                    context.startActivity(intent);
                }
            });

        }
        else
        {
            // Only type 1 is shown; a row of another type is left blank.
            convertView = new View(context);
        }

        return convertView;
    }

    @Override
    public void notifyDataChanged(List<Refer> data, boolean isRefresh)
    {
        if (isRefresh)
        {
            // On refresh, the old rows are dropped only when the data source's
            // checkAndResetOverride returns true; otherwise the new items are inserted ahead of
            // the existing ones.
            if (dataSource.checkAndResetOverride())
            {
                referList.clear();
            }
            referList.addAll(0, data);
        }
        else
        {
            // Loading more appends the new page to the end of the list.
            referList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public List<Refer> getData()
    {
        // Returns the adapter's own list, so changes to it affect the rows that are shown.
        return referList;
    }

    /**
     * Holds one row's views and is stored as the row's tag, so getView can rebind a reused row
     * without looking its views up again.
     */
    class ItemHolder
    {
        LinearLayout movieItemLayout;
        ImageView movieWebTitleImage;
        TextView movieWebUser;
        TextView movieRecommend;
        TextView movieTitle;
        RatingBar movieRatingBar;
        ImageView movieImage;
        TextView movieReviewTitle;
        TextView movieOverview;
    }
}
