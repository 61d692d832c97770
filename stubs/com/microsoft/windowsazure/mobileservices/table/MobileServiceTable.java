/*
 * Stand-in for the Azure Mobile Services client's typed table, which cannot be had here: items go
 * to and come from the in-process service's rows through Gson, as on the wire.
 */
package com.microsoft.windowsazure.mobileservices.table;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;
import com.microsoft.windowsazure.mobileservices.table.query.ExecutableQuery;

public class MobileServiceTable<E> extends MobileServiceTableBase {
    private final Class<E> type;

    public MobileServiceTable(String name, Class<E> type) {
        super(name);
        this.type = type;
    }

    /**
     * Answers the stored item, with its new id and __createdAt.
     */
    public ListenableFuture<E> insert(E item) {
        JsonObject row = MobileServiceBackend.GSON.toJsonTree(item).getAsJsonObject();
        return MobileServiceBackend.answer(() -> MobileServiceBackend.GSON.fromJson(MobileServiceBackend.insert(name, row), type));
    }

    public ListenableFuture<E> update(E item) {
        JsonObject row = MobileServiceBackend.GSON.toJsonTree(item).getAsJsonObject();
        return MobileServiceBackend.answer(() -> MobileServiceBackend.GSON.fromJson(MobileServiceBackend.update(name, row), type));
    }

    /**
     * Fails when no row has that id.
     */
    public ListenableFuture<E> lookUp(String id) {
        return MobileServiceBackend.answer(() -> MobileServiceBackend.GSON.fromJson(MobileServiceBackend.lookUp(name, id), type));
    }

    public ExecutableQuery<E> where() {
        return new ExecutableQuery<>(name, type);
    }
}
