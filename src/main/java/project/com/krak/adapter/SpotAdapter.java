/*
 * Feeds the spot list. getView fills a row with the name, type and place of the spot at that
 * position, and getSpot gives the spot behind a row. setSpots swaps the whole list.
 */
package project.com.krak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.com.krak.R;
import project.com.krak.model.db.Spot;

/**
 * Row adapter for the spot list: name, type and place of each spot.
 */
public class SpotAdapter extends BaseAdapter {
    private List<Spot> spots;
    private Context context;

    public SpotAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount is 0 until setSpots is called.
        this.spots = new ArrayList<>();
    }

    /**
     * @param position The position of the spot in the list
     * @return The spot on this position
     */
    public Spot getSpot(int position) {
        return spots.get(position);
    }

    /**
     * setting the spots; the caller calls notifyDataSetChanged.
     * @param spots The list of spots
     */
    public void setSpots(List<Spot> spots) {
        // Stored as given, not copied; later changes to it show at the next redraw.
        this.spots = spots;
    }

    @Override
    public int getCount() {
        return spots.size();
    }

    @Override
    public Object getItem(int position) {
        return spots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches a spot while the order holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled row has its three texts overwritten
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_spot, parent, false);
        }
        Spot spot = spots.get(position);
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(spot.getName());
        ((TextView) convertView.findViewById(R.id.textViewType)).setText(spot.getType());
        ((TextView) convertView.findViewById(R.id.textViewPlace)).setText(spot.getPlace());
        return convertView;
    }
}
