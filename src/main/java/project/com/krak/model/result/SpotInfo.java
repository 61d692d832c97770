/*
 * Pairs a media item with a spot's post and tip counts, both handed back as decimal strings.
 */
package project.com.krak.model.result;

import project.com.krak.model.db.Media;

public class SpotInfo {
    private Media media;
    private int postsNumber;
    private int tipsNumber;

    public Media getMedia() {
        return media;
    }

    public String getPostsNumber() {
        return String.valueOf(postsNumber);
    }

    public String getTipsNumber() {
        return String.valueOf(tipsNumber);
    }
}
