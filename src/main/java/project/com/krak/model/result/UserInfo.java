/*
 * Holds a user together with follower, following and post counts, whether the current user follows
 * them, and that follow's activity ID. The counts come back as decimal strings. After creation
 * only the follower count, the followed flag and the follow ID change.
 */
package project.com.krak.model.result;

import project.com.krak.model.db.User;

public class UserInfo {
    private User user;
    private int followersNumber;
    private int followingsNumber;
    private int postsNumber;
    private boolean followed;
    private String followActivityID;

    public User getUser() {
        return user;
    }

    public String getFollowersNumber() {
        return String.valueOf(followersNumber);
    }

    public String getFollowingsNumber() {
        return String.valueOf(followingsNumber);
    }

    public String getPostsNumber() {
        return String.valueOf(postsNumber);
    }

    /**
     * Touches only the count, so followed and followActivityID are set separately, for example
     * setFollowed(true).addFollower().
     */
    public UserInfo addFollower() {
        ++followersNumber;
        return this;
    }

    public UserInfo removeFollower() {
        --followersNumber;
        return this;
    }

    public boolean isFollowed() {
        return followed;
    }

    public UserInfo setFollowed(boolean _followed) {
        followed = _followed;
        return this;
    }

    /**
     * Unlike the other mutators this returns void, so it cannot sit inside a chain.
     */
    public void setFollowActivityID(String ID) {
        followActivityID = ID;
    }

    public String getFollowActivityID() {
        return followActivityID;
    }

}
