/*
 * Feeds a list view from a list of MediaInfo.Comment. Each row takes the author's username and
 * picture URL from the comment itself and the text from the comment's activity content. getCount,
 * getItem and getView all read that list by position.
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
import project.com.krak.model.result.MediaInfo;

/**
 * Rows of comments (a media's comments or a spot's tips): the author's picture and name and the
 * comment text. It starts empty; setComments does not call notifyDataSetChanged itself.
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private List<MediaInfo.Comment> comments = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<MediaInfo.Comment> comments) {
        // Stored as given, not copied, so later changes to that list show at the next redraw.
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order, not the comments.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached; the list view
            // attaches the returned row.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_list_comment, parent, false);
        }
        MediaInfo.Comment comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.textViewAuthor)).setText(comment.getAuthorUsername());
        ((TextView) convertView.findViewById(R.id.textViewComment)).setText(comment.getActivity().getContent());
        // A null URL clears a recycled row's picture.
        Picasso.with(context)
                .load(comment.getAuthorPictureURL())
                .fit()
                .centerCrop()
                .into((ImageView) convertView.findViewById(R.id.imageViewAuthor));
        return convertView;
    }
}
