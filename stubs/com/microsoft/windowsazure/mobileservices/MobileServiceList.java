/*
 * Stand-in for the Azure Mobile Services client's query result list, which cannot be had here: a
 * plain list of the rows a query found.
 */
package com.microsoft.windowsazure.mobileservices;

import java.util.ArrayList;

/**
 * No total count, unlike the real list.
 */
public class MobileServiceList<E> extends ArrayList<E> {
}
