/*
 * Holds the result of a media info query: the uploader, like count, comments, spot, and whether
 * the current user has liked it together with that like's ID. After creation only the like count,
 * the liked flag and the like ID change, and their mutators return this so calls can chain. The
 * nested Comment pairs an activity with its author's name and picture URL and is filled through
 * the same chaining setters.
 */
package project.com.krak.model.result;

import java.io.Serializable;

import project.com.krak.model.db.Activity;
import project.com.krak.model.db.Spot;
import project.com.krak.model.db.User;

/**
 * Holds result of a query about info of a Media object
 */
public class MediaInfo {
    private User addedBy;
    private int likeNumber;
    private Comment[] comments;
    private boolean liked;
    private String userLikeID;
    private Spot spot;

    public User getAddedBy() {
        return addedBy;
    }

    /**
     * Returned as a decimal string, so a stored 12 comes back as "12".
     */
    public String getLikeNumber() {
        return String.valueOf(likeNumber);
    }

    public Comment[] getComments() {
        return comments;
    }

    /**
     * Changes the count alone, so liked and userLikeID are updated through their own setters, as
     * in addLike().setAlreadyLike(true).setUserLikeID(id).
     */
    public MediaInfo addLike() {
        ++likeNumber;
        return this;
    }

    /**
     * No lower bound is applied, so calling this at 0 leaves the count at -1.
     */
    public MediaInfo deleteLike() {
        --likeNumber;
        return this;
    }

    public MediaInfo setUserLikeID(String id) {
        userLikeID = id;
        return this;
    }

    public String getUserLikeID() {
        return userLikeID;
    }

    public boolean isAlreadyLike() {
        return liked;
    }

    public MediaInfo setAlreadyLike(boolean _liked) {
        liked = _liked;
        return this;
    }

    public Spot getSpot() {
        return spot;
    }

    /**
     * Holds a comment for query about info of a Media. Holds the Activity representing the comment and the user
     */
    public static class Comment implements Serializable {
        /**
         * Set through the chaining setters below, each of which returns this Comment.
         */
        private Activity activity;
        private String authorPictureURL;
        private String authorUsername;

        public Activity getActivity() {
            return activity;
        }

        public String getAuthorUsername() {
            return authorUsername;
        }

        public String getAuthorPictureURL() {
            return authorPictureURL;
        }

        public Comment setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Comment setAuthorPictureURL(String authorPictureURL) {
            this.authorPictureURL = authorPictureURL;
            return this;
        }

        public Comment setAuthorUsername(String authorUsername) {
            this.authorUsername = authorUsername;
            return this;
        }
    }
}
