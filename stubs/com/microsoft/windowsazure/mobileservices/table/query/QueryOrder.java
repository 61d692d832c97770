/*
 * Stand-in for the Azure Mobile Services client's sort order, which cannot be had here: the order
 * the app asks for.
 */
package com.microsoft.windowsazure.mobileservices.table.query;

public enum QueryOrder {
    Descending
}
