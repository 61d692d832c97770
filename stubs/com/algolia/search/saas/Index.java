/*
 * Stand-in for the Algolia search client's index, which cannot be had here: "spots" and "users"
 * hold the mobile service's Spot and User rows as search records, searched in this process.
 */
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class Index {
    private final String name;

    Index(String name) {
        this.name = name;
    }

    /**
     * Answers {"hits": [...]} to searchResult on the main looper: every word of the text starts a
     * word of the record (case aside), and the record lies inside the query's box when it has one.
     */
    public void searchASync(Query query, IndexListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!name.equals("spots") && !name.equals("users")) {
            main.post(() -> listener.searchError(this, query, new AlgoliaException("Index does not exist")));
            return;
        }
        JSONArray hits = new JSONArray();
        try {
            for (JsonObject row : MobileServiceBackend.rows(name.equals("spots") ? "Spot" : "User")) {
                JSONObject record = name.equals("spots") ? spot(row) : user(row);
                if (matches(record, query)) hits.put(record);
            }
            // Only hits come back: every match, in row order. Algolia ranks its hits, gives twenty
            // per page by default, and adds fields such as nbHits and page.
            JSONObject answer = new JSONObject().put("hits", hits);
            main.post(() -> listener.searchResult(this, query, answer));
        } catch (JSONException e) {
            main.post(() -> listener.searchError(this, query, new AlgoliaException(e.getMessage())));
        }
    }

    private static JSONObject spot(JsonObject row) throws JSONException {
        JSONObject record = copy(row, new JSONObject(), "id", "objectID");
        for (String field : new String[] {"name", "description", "type", "city", "country"}) {
            copy(row, record, field, field);
        }
        if (row.has("latitude") && row.has("longitude")) {
            record.put("_geoloc", new JSONObject()
                    .put("lat", row.get("latitude").getAsDouble())
                    .put("lng", row.get("longitude").getAsDouble()));
        }
        return record;
    }

    private static JSONObject user(JsonObject row) throws JSONException {
        JSONObject record = copy(row, new JSONObject(), "id", "objectID");
        copy(row, record, "username", "username");
        return copy(row, record, "profilePictureURL", "pictureURL");
    }

    private static JSONObject copy(JsonObject row, JSONObject record, String from, String to) throws JSONException {
        if (row.has(from) && !row.get(from).isJsonNull()) record.put(to, row.get(from).getAsString());
        return record;
    }

    private static boolean matches(JSONObject record, Query query) {
        if (query.box != null) {
            JSONObject geoloc = record.optJSONObject("_geoloc");
            if (geoloc == null) return false;
            double lat = geoloc.optDouble("lat");
            double lng = geoloc.optDouble("lng");
            float[] box = query.box;
            if (lat < Math.min(box[0], box[2]) || lat > Math.max(box[0], box[2])
                    || lng < Math.min(box[1], box[3]) || lng > Math.max(box[1], box[3])) {
                return false;
            }
        }
        String text = " " + words(record.optString("name") + " " + record.optString("description") + " "
                + record.optString("type") + " " + record.optString("city") + " "
                + record.optString("country") + " " + record.optString("username"));
        // Every query word may match as the prefix of any word, and none with a typo. By default
        // Algolia takes only the last word as a prefix and tolerates typos.
        for (String word : words(query.text == null ? "" : query.text).split(" ")) {
            if (!word.isEmpty() && !text.contains(" " + word)) return false;
        }
        return true;
    }

    /**
     * Lower-case words separated by single spaces.
     */
    private static String words(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }
}
