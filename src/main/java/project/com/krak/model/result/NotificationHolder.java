/*
 * Groups an activity with the user it came from and the related media; the fields have no setters
 * or constructor here and are only read.
 */
package project.com.krak.model.result;

import project.com.krak.model.db.Activity;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.User;

public class NotificationHolder {
    private Activity activity;
    private User fromUser;
    private Media media;

    public Activity getActivity() {
        return activity;
    }

    public User getFromUser() {
        return fromUser;
    }

    public Media getMedia() {
        return media;
    }

}
