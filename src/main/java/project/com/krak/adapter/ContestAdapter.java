/*
 * Feeds the contest list from ContestInfo items. Each row reads the logo URL, title and reward
 * from the wrapped contest and the post count from the ContestInfo itself. setItems swaps the
 * whole list, and getContest gives the item at a position.
 */
package project.com.krak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import project.com.krak.R;
import project.com.krak.model.result.ContestInfo;

/**
 * Row adapter for the contest list: logo, title, reward and post count of each contest.
 */
public class ContestAdapter extends BaseAdapter {
    private List<ContestInfo> items;
    private Context context;

    public ContestAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount is 0 and no row is built before setItems.
        this.items = new ArrayList<>();
    }

    /**
     * @param position The position of the contest in the list
     * @return The contest on this position
     */
    public ContestInfo getContest(int position) {
        return items.get(position);
    }

    /**
     * setting the contests; the caller calls notifyDataSetChanged.
     * @param items The list of contests
     */
    public void setItems(List<ContestInfo> items) {
        // The list is kept as given, not copied.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only holds while the order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled row keeps its views, and each bind
            // overwrites them.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_contest, parent, false);
        }
        ContestInfo contestInfo = items.get(position);
        // centerInside scales the logo to fit inside the view without cropping it.
        Picasso.with(context).load(contestInfo.getContest().getLogoURL()).fit().centerInside()
                .into((ImageView) convertView.findViewById(R.id.imageViewLogo));
        ((TextView) convertView.findViewById(R.id.textViewTitle)).setText(contestInfo.getContest().getTitle());
        ((TextView) convertView.findViewById(R.id.textViewReward)).setText(contestInfo.getContest().getReward());
        ((TextView) convertView.findViewById(R.id.textViewNbPosts)).setText(contestInfo.getPostsNumber());
        return convertView;
    }
}
