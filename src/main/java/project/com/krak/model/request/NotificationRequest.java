/*
 * Carries a limit, a date and a recent flag for a notification query, all fixed at construction.
 */
package project.com.krak.model.request;

import java.util.Date;

public class NotificationRequest {
    private int limit;
    private Date date;
    private boolean recent;

    public NotificationRequest(int limit, Date date, boolean recent) {
        this.limit = limit;
        this.date = date;
        this.recent = recent;
    }
}
