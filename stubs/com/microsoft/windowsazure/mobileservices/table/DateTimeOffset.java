/*
 * Stand-in for the Azure Mobile Services client's date value for queries, which cannot be had here:
 * a Date that goes over the wire as ISO-8601.
 */
package com.microsoft.windowsazure.mobileservices.table;

import java.util.Date;

public class DateTimeOffset extends Date {
    public DateTimeOffset(Date date) {
        super(date.getTime());
    }
}
