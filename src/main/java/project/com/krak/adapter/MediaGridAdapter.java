/*
 * Holds a photo grid's media as one list ordered newest first and draws each cell as a photo.
 * setMedia replaces the list, prependMedia and appendMedia add at its two ends, and getFirstMedia
 * and getLastMedia expose those ends.
 */
package project.com.krak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import project.com.krak.R;
import project.com.krak.model.db.Media;

/**
 * Grid adapter for media, newest first; each cell shows the media's photo. Callers call
 * notifyDataSetChanged after changing the items.
 */
public class MediaGridAdapter extends BaseAdapter {
    private List<Media> media;
    private Context context;

    public MediaGridAdapter(Context context) {
        this.context = context;
        this.media = new ArrayList<>();
    }

    /**
     * Replaces the shown media.
     * @param media The new media list (copied)
     */
    public void setMedia(List<Media> media) {
        // The copy lets prependMedia and appendMedia change the list even when the caller passed
        // one that cannot be changed, and it keeps those changes out of the caller's list.
        this.media = new ArrayList<>(media);
    }

    /**
     * Puts newer media on top.
     * @param newer The media to put before the shown ones
     */
    public void prependMedia(List<Media> newer) {
        // addAll at index 0 keeps the order of newer: shown [C, B] plus newer [E, D] gives [E, D,
        // C, B].
        media.addAll(0, newer);
    }

    /**
     * Puts older media at the end.
     * @param older The media to put after the shown ones
     */
    public void appendMedia(List<Media> older) {
        media.addAll(older);
    }

    /**
     * @return The first (newest) media, or null when the grid is empty
     */
    public Media getFirstMedia() {
        // Returns null rather than throwing, so a caller can tell that the grid is empty.
        return media.isEmpty() ? null : media.get(0);
    }

    /**
     * @return The last (oldest) media, or null when the grid is empty
     */
    public Media getLastMedia() {
        return media.isEmpty() ? null : media.get(media.size() - 1);
    }

    @Override
    public int getCount() {
        return media.size();
    }

    @Override
    public Object getItem(int position) {
        return media.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout's root is an ImageView, so a recycled cell is used as the image
        // directly.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.layout_item_grid_media, parent, false);
        }
        Picasso.with(context)
                .load(media.get(position).getPhotoURL())
                .fit()
                .centerCrop()
                .into(imageView);
        return imageView;
    }
}
