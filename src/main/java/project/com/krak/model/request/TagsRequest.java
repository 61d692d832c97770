/*
 * Describes a tag query by type, tag text, recent flag, date and limit, with every field set once
 * in the constructor.
 */
package project.com.krak.model.request;

import java.util.Date;

public class TagsRequest {
    private String type;
    private String tag;
    private boolean recent;
    private Date date;
    private int limit;

    public TagsRequest(String type, String tag, boolean recent, Date date, int limit) {
        this.type = type;
        this.tag = tag;
        this.recent = recent;
        this.date = date;
        this.limit = limit;
    }

    /**
     * Static constants, so they belong to the class and are never part of an instance's state.
     */
    public static final transient String USERTAG = "usertags";
    public static final transient String HASHTAG = "hashtags";

}
