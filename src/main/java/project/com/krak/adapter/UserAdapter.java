/*
 * Feeds a list of users, one row per user showing the username and profile picture. Rows use the
 * notification row layout with an ImageTextHolder tag, and getUser and getUserId give the user
 * behind a position.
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
import project.com.krak.model.db.User;

/**
 * Row adapter for a plain list of users. It starts with an empty list, so getCount is 0 until
 * setUsers is called.
 */
public class UserAdapter extends BaseAdapter {
    private List<User> users;
    private Context context;

    public UserAdapter(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
    }

    /**
     * getting a specific user.
     * @param position The position of the user in the list
     * @return The user on this position
     */
    public User getUser(int position) {
        // Throws for a position outside 0 to size minus one, as List.get does.
        return users.get(position);
    }

    /**
     * setting the users.
     * @param users The list of users
     */
    public void setUsers(final List<User> users) {
        // The given list is stored as is, not copied, so later changes to it show on the next
        // redraw. This method does not call notifyDataSetChanged itself.
        this.users = users;
    }

    /**
     * @param position The position of the user in the list
     * @return The id of the user on this position
     */
    public String getUserId(int position) {
        // Goes through getUser, so the same position rules hold.
        return getUser(position).getId();
    }

    @Override
    public int getCount() {
        // Counts the current list, which after setUsers is the caller's own list.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id only stays tied to a user while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder;
        // Rows are recycled. The holder is stored as the tag so a reused row skips the
        // findViewById lookups.
        if (convertView == null) {
            // The notification row layout is reused, so its user, media and text views serve as
            // the picture, an unused slot and the name.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_list_notification, null);
            holder = new ImageTextHolder();
            holder.firstImage = (ImageView) convertView.findViewById(R.id.user);
            holder.secondImage = (ImageView) convertView.findViewById(R.id.media);
            holder.label = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }
        // This is reset on every bind because a recycled row can come from any earlier state. This
        // list never shows the second image.
        holder.secondImage.setVisibility(View.GONE);
        User user = users.get(position);
        // The username is the only text a row shows.
        holder.label.setText(user.getUsername());
        // A recycled row may hold another user's picture, or still be loading it, so it is
        // cleared first.
        Picasso.with(context).cancelRequest(holder.firstImage);
        holder.firstImage.setImageDrawable(null);

        // An image load is started only for users that have a picture URL.
        if (user.getProfilePictureURL() != null) {
            // fit and centerCrop scale the picture to fill the view and crop whatever overflows.
            Picasso.with(context)
                    .load(user.getProfilePictureURL())
                    .fit()
                    .centerCrop()
                    .into(holder.firstImage);
        }
        return convertView;
    }
}
