/*
 * A serializable user record with profile fields, linked account IDs, the time notifications were
 * last checked and two verification flags. A user can be built empty, from an ID, or from a
 * JSONObject that supplies only objectID, username and pictureURL. Setters return the instance so
 * calls can be chained. toString yields the username, so a User shown as text displays its name.
 */
package project.com.krak.model.db;

import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
    private String id;
    private String username;
    private String description;
    private String facebookID;
    private String instagramID;
    private String email;
    private String instagramUsername;
    private String profilePictureURL;
    private String city;
    /**
     * Stored by reference, so a caller who changes the Date after setLastCheckedNotif also changes
     * this user's value.
     */
    private Date lastCheckedNotif;

    /**
     * Both start false and change only through their setters.
     */
    private boolean validatedUsername;
    private boolean emailVerified;

    /**
     * Equals the name of the username field.
     */
    public static final String USERNAME = "username";

    /**
     * Null until setTable is called. Being static, it is shared by every User and is not part of
     * serialized state.
     */
    private static transient MobileServiceTable<User> table;

    public User(String id) {
        this.id = id;
    }

    public User() {

    }

    /**
     * Reads only three keys and maps pictureURL onto profilePictureURL. Every other field stays
     * null or false. A missing key is skipped instead of raising JSONException.
     */
    public User(JSONObject obj) throws JSONException {
        if (obj.has("objectID")) id = obj.getString("objectID");
        if (obj.has("username")) username = obj.getString("username");
        if (obj.has("pictureURL")) profilePictureURL = obj.getString("pictureURL");
    }

    public static MobileServiceTable<User> getTable() {
        return table;
    }

    public static void setTable(MobileServiceTable<User> table) {
        User.table = table;
    }

    public String getCity() {
        return city;
    }

    public User setCity(String city) {
        this.city = city;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public User setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public User setEmail(String email) {
        this.email = email;
        return this;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public User setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
        return this;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public User setFacebookID(String facebookID) {
        this.facebookID = facebookID;
        return this;
    }

    public String getId() {
        return id;
    }

    public User setId(String id) {
        this.id = id;
        return this;
    }

    public String getInstagramID() {
        return instagramID;
    }

    public User setInstagramID(String instagramID) {
        this.instagramID = instagramID;
        return this;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }

    public User setInstagramUsername(String instagramUsername) {
        this.instagramUsername = instagramUsername;
        return this;
    }

    public Date getLastCheckedNotif() {
        return lastCheckedNotif;
    }

    public User setLastCheckedNotif(Date lastCheckedNotif) {
        this.lastCheckedNotif = lastCheckedNotif;
        return this;
    }

    public String getProfilePictureURL() {
        return profilePictureURL;
    }

    public User setProfilePictureURL(String profilePictureURL) {
        this.profilePictureURL = profilePictureURL;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public User setUsername(String username) {
        this.username = username;
        return this;
    }

    public boolean isValidatedUsername() {
        return validatedUsername;
    }

    public User setValidatedUsername(boolean validatedUsername) {
        this.validatedUsername = validatedUsername;
        return this;
    }

    /**
     * Returns the username, which is null for a User made from only an id.
     */
    @Override
    public String toString() {
        return username;
    }
}
