/*
 * A serializable record that links a sending and a receiving user ID with a media ID, a spot ID, a
 * type and content. Setters return the instance so that calls can be chained. A static table
 * handle, shared by every Activity, is set and read through setTable and getTable.
 */
package project.com.krak.model.db;

import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.Serializable;

public class Activity implements Serializable {
    protected String id;
    protected String fromUserID;
    protected String toUserID;
    protected String mediaID;
    protected String spotID;
    protected String type;
    protected String content;

    /**
     * Each of these strings equals the name of a field above. Being static, they are not part of
     * an instance's serialized state.
     */
    public static final transient String FROMUSERID = "fromUserID";
    public static final transient String TOUSERID = "toUserID";
    public static final transient String TYPE = "type";
    public static final transient String MEDIAID = "mediaID";
    public static final transient String SPOTID = "spotID";
    /**
     * Type strings. Nothing in this class checks that the type field holds one of them.
     */
    public static final transient String LIKE_TYPE = "like";
    public static final transient String COMMENT_TYPE = "comment";
    public static final transient String MENTION_TYPE = "mention";
    public static final transient String FOLLOW_TYPE = "follow";

    /**
     * Null until setTable is called, and shared by every instance.
     */
    private static transient MobileServiceTable<Activity> table;
    public Activity(String id) {
        this.id = id;
    }

    /**
     * Leaves every field null.
     */
    public Activity() {

    }

    public static MobileServiceTable<Activity> getTable() {
        return table;
    }

    public static void setTable(MobileServiceTable<Activity> table) {
        Activity.table = table;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns this, so a call such as new Activity().setType(LIKE_TYPE).setMediaID(m) builds a
     * record in one expression.
     */
    public Activity setContent(String content) {
        this.content = content;
        return this;
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public Activity setFromUserID(String fromUserID) {
        this.fromUserID = fromUserID;
        return this;
    }

    public String getId() {
        return id;
    }

    public Activity setId(String id) {
        this.id = id;
        return this;
    }

    public String getMediaID() {
        return mediaID;
    }

    public Activity setMediaID(String mediaID) {
        this.mediaID = mediaID;
        return this;
    }

    public String getSpotID() {
        return spotID;
    }

    public Activity setSpotID(String spotID) {
        this.spotID = spotID;
        return this;
    }

    public String getToUserID() {
        return toUserID;
    }

    public Activity setToUserID(String toUserID) {
        this.toUserID = toUserID;
        return this;
    }

    public String getType() {
        return type;
    }

    public Activity setType(String type) {
        this.type = type;
        return this;
    }
}
