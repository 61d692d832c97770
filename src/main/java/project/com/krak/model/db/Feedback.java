/*
 * A serializable feedback message tied to an author ID, with an answered flag that starts false.
 * Setters return the instance so calls can be chained, and a static table handle is shared by all
 * instances.
 */
package project.com.krak.model.db;

import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.Serializable;

public class Feedback implements Serializable {
    private String id;
    private String authorID;
    private String message;
    private boolean answered;

    /**
     * Null until setTable is called. Being static, it is not written when a Feedback is
     * serialized.
     */
    private static transient MobileServiceTable<Feedback> table;

    public Feedback() {

    }

    public Feedback(String id) {
        this.id = id;
    }

    public static MobileServiceTable<Feedback> getTable() {
        return table;
    }

    public static void setTable(MobileServiceTable<Feedback> table) {
        Feedback.table = table;
    }

    public String getAuthorID() {
        return authorID;
    }

    public Feedback setAuthorID(String authorID) {
        this.authorID = authorID;
        return this;
    }

    public String getId() {
        return id;
    }

    public Feedback setId(String id) {
        this.id = id;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Feedback setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * Returns this, so new Feedback().setAuthorID(a).setMessage(m) chains in one expression.
     */
    public Feedback setAnswered(boolean answered) {
        this.answered = answered;
        return this;
    }
}
