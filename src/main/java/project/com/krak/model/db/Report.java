/*
 * A serializable report record holding the ID of the user who added it, a media ID and a spot ID.
 * A static table handle is shared by all instances, and setters return the instance so calls can
 * be chained.
 */
package project.com.krak.model.db;

import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.Serializable;

public class Report implements Serializable {

    private String id;
    private String addedByID;
    private String mediaID;
    private String spotID;

    /**
     * Null until setTable is called. Being static, it is not written when a Report is serialized.
     */
    private static transient MobileServiceTable<Report> table;

    public Report() {

    }

    public Report(String id) {
        this.id = id;
    }

    public static MobileServiceTable<Report> getTable() {
        return table;
    }

    public static void setTable(MobileServiceTable<Report> table) {
        Report.table = table;
    }

    public String getAddedByID() {
        return addedByID;
    }

    /**
     * Returns this, so new Report().setAddedByID(u).setMediaID(m) works in one expression.
     */
    public Report setAddedByID(String addedByID) {
        this.addedByID = addedByID;
        return this;
    }

    public String getId() {
        return id;
    }

    public Report setId(String id) {
        this.id = id;
        return this;
    }

    public String getMediaID() {
        return mediaID;
    }

    public Report setMediaID(String mediaID) {
        this.mediaID = mediaID;
        return this;
    }

    public String getSpotID() {
        return spotID;
    }

    public Report setSpotID(String spotID) {
        this.spotID = spotID;
        return this;
    }
}
