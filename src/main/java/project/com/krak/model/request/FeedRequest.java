/*
 * Bundles a result limit, a date and two flags for a feed query; every field is set only in the
 * constructor.
 */
package project.com.krak.model.request;

import java.util.Date;

public class FeedRequest {
    private boolean isSpotPic;
    private int limit;
    private Date date;
    private boolean recent;

    public FeedRequest(boolean isSpotPic, int limit, Date date, boolean recent) {
        this.isSpotPic = isSpotPic;
        this.limit = limit;
        this.date = date;
        this.recent = recent;
    }
}
