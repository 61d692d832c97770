/*
 * Stand-in for the Azure Mobile Services client's table query, which cannot be had here: each call
 * changes this query and returns it; execute() runs it on the in-process service's rows.
 */
package com.microsoft.windowsazure.mobileservices.table.query;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class ExecutableQuery<E> {
    private final String table;
    private final Class<E> type;
    private final List<Predicate<JsonObject>> conditions = new ArrayList<>();
    private String field;
    private Comparator<JsonObject> order;
    private int top = Integer.MAX_VALUE;

    public ExecutableQuery(String table, Class<E> type) {
        this.table = table;
        this.type = type;
    }

    /**
     * The field the next comparison is about.
     */
    public ExecutableQuery<E> field(String name) {
        field = name;
        return this;
    }

    public ExecutableQuery<E> eq(Object value) {
        return compare(value, 0);
    }

    public ExecutableQuery<E> gt(Object value) {
        return compare(value, 1);
    }

    public ExecutableQuery<E> lt(Object value) {
        return compare(value, -1);
    }

    /**
     * All comparisons must hold, so this only reads well.
     */
    public ExecutableQuery<E> and() {
        return this;
    }

    /**
     * Sorts by the field, newest or largest first: Descending is the only order there is.
     */
    public ExecutableQuery<E> orderBy(String name, QueryOrder queryOrder) {
        Comparator<JsonObject> next = (a, b) -> compare(b.get(name), a.get(name));
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    public ExecutableQuery<E> top(int count) {
        top = count;
        return this;
    }

    public ListenableFuture<MobileServiceList<E>> execute() {
        return MobileServiceBackend.answer(() -> {
            List<JsonObject> rows = MobileServiceBackend.rows(table);
            rows.removeIf(row -> !conditions.stream().allMatch(condition -> condition.test(row)));
            if (order != null) rows.sort(order);
            MobileServiceList<E> items = new MobileServiceList<>();
            rows.stream().limit(top).forEach(row -> items.add(MobileServiceBackend.GSON.fromJson(row, type)));
            return items;
        });
    }

    /**
     * Keeps the rows whose field compares to the value (as it goes over the wire) with that sign.
     */
    private ExecutableQuery<E> compare(Object value, int sign) {
        String name = field;
        JsonElement wire = MobileServiceBackend.GSON.toJsonTree(value);
        conditions.add(row -> Integer.signum(compare(row.get(name), wire)) == sign);
        return this;
    }

    /**
     * Missing values first, then numbers, booleans and strings (ISO dates sort as strings).
     */
    private static int compare(JsonElement a, JsonElement b) {
        boolean aNull = a == null || a.isJsonNull();
        boolean bNull = b == null || b.isJsonNull();
        if (aNull || bNull) return Boolean.compare(!aNull, !bNull);
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) return Double.compare(x.getAsDouble(), y.getAsDouble());
        if (x.isBoolean() && y.isBoolean()) return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
        return x.getAsString().compareTo(y.getAsString());
    }
}
