/*
 * Stand-in for the Azure Mobile Services client's untyped table, which cannot be had here: deletes
 * a row of the in-process service by id.
 */
package com.microsoft.windowsazure.mobileservices.table;

import com.google.common.util.concurrent.ListenableFuture;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

public class MobileServiceTableBase {
    protected final String name;

    protected MobileServiceTableBase(String name) {
        this.name = name;
    }

    /**
     * Fails when no row has that id.
     */
    public ListenableFuture<Void> delete(String id) {
        return MobileServiceBackend.answer(() -> {
            MobileServiceBackend.delete(name, id);
            return null;
        });
    }
}
