/*
 * Feeds the notification list from NotificationHolder items, each tying an activity to its sender
 * and, for some types, to a media. getView reuses rows through an ImageTextHolder tag and writes
 * the sentence built by describe. It loads the sender's picture into the first image and the
 * media's photo into the second, which is hidden when there is no media.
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
import project.com.krak.model.db.Activity;
import project.com.krak.model.result.NotificationHolder;

/**
 * Row adapter for the notifications: who did what, with the sender's picture and the media's
 * thumbnail.
 */
public class NotificationAdapter extends BaseAdapter {
    private List<NotificationHolder> notifications;
    private Context context;

    public NotificationAdapter(Context context) {
        this.context = context;
        this.notifications = new ArrayList<>();
    }

    /**
     * setting the notifications; the caller calls notifyDataSetChanged.
     * @param notifications The list of notifications
     */
    public void setNotifications(List<NotificationHolder> notifications) {
        // The list is kept as given, not copied.
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The sentence telling what the sender did, by the activity's type.
     */
    private String describe(NotificationHolder notification) {
        // getFromUser must not be null, because every row reads the sender's username.
        String username = notification.getFromUser().getUsername();
        Activity activity = notification.getActivity();
        // A comment whose content is "nice line" gives the sender's username followed by "
        // commented: nice line"; a type outside these four gives the username alone.
        switch (activity.getType()) {
            case Activity.LIKE_TYPE:
                return username + " liked your post";
            case Activity.COMMENT_TYPE:
                return username + " commented: " + activity.getContent();
            case Activity.MENTION_TYPE:
                return username + " mentioned you";
            case Activity.FOLLOW_TYPE:
                return username + " started following you";
            default:
                return username;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_list_notification, null);
            // Only a new row runs the findViewById lookups; the views go into the holder that is
            // kept as the tag.
            holder = new ImageTextHolder();
            holder.firstImage = (ImageView) convertView.findViewById(R.id.user);
            holder.secondImage = (ImageView) convertView.findViewById(R.id.media);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }
        NotificationHolder notification = notifications.get(position);
        holder.label.setText(describe(notification));

        // A recycled row may hold another sender's picture, or still be loading it, so it is
        // cleared first.
        Picasso.with(context).cancelRequest(holder.firstImage);
        holder.firstImage.setImageDrawable(null);
        // Without a picture URL, the first image stays blank after the clearing above.
        if (notification.getFromUser().getProfilePictureURL() != null) {
            Picasso.with(context)
                    .load(notification.getFromUser().getProfilePictureURL())
                    .fit()
                    .centerCrop()
                    .into(holder.firstImage);
        }
        // Follows come without media, so their rows show no thumbnail.
        if (notification.getMedia() != null) {
            // Set back to visible on every bind, because a recycled row may come from a row
            // without media where it was hidden.
            holder.secondImage.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(notification.getMedia().getPhotoURL())
                    .fit()
                    .centerCrop()
                    .into(holder.secondImage);
        } else {
            // GONE hides the thumbnail and also removes its space from the row.
            holder.secondImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
