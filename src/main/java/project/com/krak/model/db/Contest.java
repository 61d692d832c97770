/*
 * A serializable contest record with a title, a logo URL, a description, a reward and an end date.
 * Setters return the instance so that calls can be chained. A static table handle is shared by all
 * contests.
 */
package project.com.krak.model.db;

import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.Serializable;
import java.util.Date;

public class Contest implements Serializable {
    private String id;
    private String title;
    private String logoURL;
    private String description;
    private String reward;
    /**
     * Stored as given. Nothing here compares it with the current time.
     */
    private Date endDate;

    /**
     * Null until setTable is called. Being static, it is not part of an instance's serialized
     * state.
     */
    private static transient MobileServiceTable<Contest> table;

    public Contest(String id) {
        this.id = id;
    }

    public Contest() {

    }

    public static MobileServiceTable<Contest> getTable() {
        return table;
    }

    public static void setTable(MobileServiceTable<Contest> table) {
        Contest.table = table;
    }

    public String getDescription() {
        return description;
    }

    public Contest setDescription(String description) {
        this.description = description;
        return this;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show through
     * getEndDate.
     */
    public Contest setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getId() {
        return id;
    }

    public Contest setId(String id) {
        this.id = id;
        return this;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public Contest setLogoURL(String logoURL) {
        this.logoURL = logoURL;
        return this;
    }

    public String getReward() {
        return reward;
    }

    public Contest setReward(String reward) {
        this.reward = reward;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Contest setTitle(String title) {
        this.title = title;
        return this;
    }
}
