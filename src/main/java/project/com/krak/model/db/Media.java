/*
 * A serializable media record. It holds photo and video URLs, the IDs of the adding user and the
 * spot, a type, a caption, tag strings, two timestamps, metadata and two picture flags. Setters
 * return the instance so calls can be chained. Nothing in the class assigns __createdAt, hashtags
 * or usertags, so they have getters and no setters.
 */
package project.com.krak.model.db;

import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.Serializable;
import java.util.Date;

public class Media implements Serializable {
    private String id;
    private String photoURL;
    private String videoURL;
    private String addedByID;
    private String spotID;
    private String type;
    private String caption;
    private String hashtags;
    private String usertags;
    /**
     * Its name equals the CREATEDAT string. ProfileScrollListener pages through media by passing
     * this value to loadMedia.
     */
    private Date __createdAt;
    /**
     * Kept separately from __createdAt; nothing here keeps the two in step.
     */
    private Date date;
    private String metadata;
    private boolean isSpotPic;
    private boolean isStaffPic;

    /**
     * Each of ADDEDBYID, SPOTID, CREATEDAT and ISPOTPIC equals the name of a field above.
     */
    public static final transient String ADDEDBYID = "addedByID";
    public static final transient String SPOTID = "spotID";
    /**
     * Type strings kept exactly as written, case included. Nothing here checks that type matches
     * either of them.
     */
    public static final transient String PHOTO_TYPE = "photo";
    public static final transient String VIDEO_TYPE = "Video";
    public static final transient String CREATEDAT = "__createdAt";
    public static final transient String ISPOTPIC = "isSpotPic";

    /**
     * Null until setTable is called, and shared by every Media.
     */
    private static transient MobileServiceTable<Media> table;

    public Media(String id) {
        this.id = id;
    }

    public Media() {

    }

    public static MobileServiceTable<Media> getTable() {
        return table;
    }

    public static void setTable(MobileServiceTable<Media> table) {
        Media.table = table;
    }

    public String getAddedByID() {
        return addedByID;
    }

    public Media setAddedByID(String addedByID) {
        this.addedByID = addedByID;
        return this;
    }

    public String getCaption() {
        return caption;
    }

    public Media setCaption(String caption) {
        this.caption = caption;
        return this;
    }

    /**
     * Null for any Media built with new here, since no code in the class fills it.
     */
    public Date getCreatedAt() {
        return __createdAt;
    }

    public String getHashtags() {
        return hashtags;
    }

    public String getId() {
        return id;
    }

    public Media setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isSpotPic() {
        return isSpotPic;
    }

    public Media setIsSpotPic(boolean isSpotPic) {
        this.isSpotPic = isSpotPic;
        return this;
    }

    public boolean isStaffPic() {
        return isStaffPic;
    }

    public Media setIsStaffPic(boolean isStaffPic) {
        this.isStaffPic = isStaffPic;
        return this;
    }

    public String getMetadata() {
        return metadata;
    }

    public Media setMetadata(String metadata) {
        this.metadata = metadata;
        return this;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public Media setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
        return this;
    }

    public String getSpotID() {
        return spotID;
    }

    public Media setSpotID(String spotID) {
        this.spotID = spotID;
        return this;
    }

    public String getType() {
        return type;
    }

    public Media setType(String type) {
        this.type = type;
        return this;
    }

    public String getUsertags() {
        return usertags;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public Media setVideoURL(String videoURL) {
        this.videoURL = videoURL;
        return this;
    }
}
