/*
 * Stand-in for the Azure mobile service behind the Android client, which cannot be had here: the
 * tables, the sessions and the custom APIs of shared/backend-api.md, done on rows held in this
 * process as JSON. One store per process; reset() empties it, rows(table) shows it.
 */
package com.microsoft.windowsazure.mobileservices;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MobileServiceBackend {
    private static final String CREATED = "__createdAt";

    /**
     * The wire format: dates as ISO-8601 in UTC, both ways.
     */
    public static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date date) throws IOException {
            out.value(iso().format(date));
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            try {
                return iso().parse(in.nextString());
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }
    }.nullSafe()).create();

    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject row) -> str(row, CREATED)).reversed();

    private static final Map<String, Map<String, JsonObject>> TABLES = new HashMap<>();
    /** User id to password hash. */
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    /** Token to user id. */
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static long lastStamp;

    private static SimpleDateFormat iso() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Empties every table and forgets every password and session.
     */
    public static synchronized void reset() {
        TABLES.clear();
        PASSWORDS.clear();
        SESSIONS.clear();
    }

    /**
     * Copies of the rows of a table, in insertion order.
     */
    public static synchronized List<JsonObject> rows(String table) {
        return all(table).map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /**
     * Runs the work now and completes the future with its result or failure on the main looper.
     */
    public static <T> ListenableFuture<T> answer(Callable<T> work) {
        SettableFuture<T> future = SettableFuture.create();
        Handler main = new Handler(Looper.getMainLooper());
        try {
            T result = work.call();
            main.post(() -> future.set(result));
        } catch (Exception e) {
            main.post(() -> future.setException(e));
        }
        return future;
    }

    /**
     * Stores a copy of the row with a fresh id and __createdAt unless it has them. A Media row gets
     * hashtags and usertags from its caption.
     */
    public static synchronized JsonObject insert(String table, JsonObject row) {
        row = row.deepCopy();
        if (!row.has("id")) row.addProperty("id", UUID.randomUUID().toString());
        if (!row.has(CREATED)) {
            // Strictly increasing, so newest-first orders hold for rows made within one millisecond.
            lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
            row.add(CREATED, GSON.toJsonTree(new Date(lastStamp)));
        }
        if (table.equals("Media") && row.has("caption")) {
            row.addProperty("hashtags", words(str(row, "caption"), '#'));
            row.addProperty("usertags", words(str(row, "caption"), '@'));
        }
        // An id that is already stored is overwritten here, while the real service refuses such an
        // insert with a conflict.
        TABLES.computeIfAbsent(table, name -> new LinkedHashMap<>()).put(str(row, "id"), row);
        return row.deepCopy();
    }

    public static synchronized JsonObject lookUp(String table, String id) {
        return need(table, id).deepCopy();
    }

    /**
     * Sets the given fields on the stored row.
     */
    public static synchronized JsonObject update(String table, JsonObject row) {
        JsonObject stored = need(table, str(row, "id"));
        row.entrySet().forEach(field -> stored.add(field.getKey(), field.getValue().deepCopy()));
        return stored.deepCopy();
    }

    public static synchronized void delete(String table, String id) {
        need(table, id);
        TABLES.get(table).remove(id);
    }

    /**
     * A custom API called with the given token; answers null for APIs that answer nothing.
     */
    public static synchronized JsonElement invoke(String api, JsonObject body, String token) throws Exception {
        String caller = token == null ? null : SESSIONS.get(token);
        if (caller == null && (api.equals("FacebookLogin") || api.equals("UserChangeUsername") || api.equals("Notifications"))) {
            // A plain Exception with only a message, while the real client fails with a
            // MobileServiceException that holds the HTTP response.
            throw new Exception("Unauthorized");
        }
        String id = str(body, "id");
        JsonObject answer = new JsonObject();
        switch (api) {
            case "KrakRegistration": {
                if (findUser("username", str(body, "username")) != null) throw new Exception("Username already taken");
                if (findUser("email", str(body, "email")) != null) throw new Exception("Email already taken");
                JsonObject user = new JsonObject();
                user.addProperty("username", str(body, "username"));
                user.addProperty("email", str(body, "email"));
                String userId = str(insert("User", user), "id");
                PASSWORDS.put(userId, hash(userId, str(body, "password")));
                return null;
            }
            case "KrakLogin": {
                JsonObject user = findUser("username", str(body, "username"));
                String userId = user == null ? null : str(user, "id");
                if (user == null || !hash(userId, str(body, "password")).equals(PASSWORDS.get(userId))) {
                    throw new Exception("Wrong username or password");
                }
                answer.addProperty("userId", userId);
                answer.addProperty("mobileServiceAuthentication", newSession(userId));
                return answer;
            }
            case "FacebookLogin": {
                JsonObject taken = findUser("username", str(body, "username"));
                if (taken != null && !str(taken, "id").equals(caller)) throw new Exception("Username already taken");
                JsonObject user = new JsonObject();
                user.addProperty("id", caller);
                user.addProperty("username", str(body, "username"));
                // No graph to ask: the Facebook identity is the caller id without its provider.
                user.addProperty("facebookID", caller.substring(caller.indexOf(':') + 1));
                insert("User", user);
                return null;
            }
            case "UserChangeUsername": {
                JsonObject taken = findUser("username", str(body, "username"));
                if (taken != null && !str(taken, "id").equals(caller)) throw new Exception("Username already taken");
                JsonObject user = find("User", caller);
                if (user != null) user.addProperty("username", str(body, "username"));
                return null;
            }
            case "UserInfo": {
                JsonObject user = id != null ? find("User", id) : findUser("username", str(body, "username"));
                String userId = user != null ? str(user, "id") : id;
                if (bool(body, "includeUser")) answer.add("user", user);
                answer.addProperty("followersNumber", activities("follow", "toUserID", userId).count());
                answer.addProperty("followingsNumber", activities("follow", "fromUserID", userId).count());
                answer.addProperty("postsNumber", where("Media", "addedByID", userId).count());
                JsonObject follow = activities("follow", "toUserID", userId)
                        .filter(a -> is(a, "fromUserID", caller)).findFirst().orElse(null);
                answer.addProperty("followed", follow != null);
                if (follow != null) answer.addProperty("followActivityID", str(follow, "id"));
                break;
            }
            case "MediaInfo": {
                JsonObject media = need("Media", id);
                answer.add("addedBy", find("User", str(media, "addedByID")));
                answer.addProperty("likeNumber", activities("like", "mediaID", id).count());
                answer.add("comments", comments(activities("comment", "mediaID", id)));
                JsonObject like = activities("like", "mediaID", id)
                        .filter(a -> is(a, "fromUserID", caller)).findFirst().orElse(null);
                answer.addProperty("liked", like != null);
                if (like != null) answer.addProperty("userLikeID", str(like, "id"));
                answer.add("spot", find("Spot", str(media, "spotID")));
                break;
            }
            case "Feed":
                return array(page(all("Media").filter(m -> bool(m, "isSpotPic") == bool(body, "isSpotPic")), body));
            case "Tags":
                return array(page(all("Media").filter(m -> tagged(m, str(body, "type"), str(body, "tag"))), body));
            case "Contests": {
                JsonArray contests = new JsonArray();
                all("Contest").forEach(contest -> {
                    JsonObject info = new JsonObject();
                    info.add("contest", contest);
                    info.addProperty("postsNumber", all("Media").filter(m -> tagged(m, "hashtags", str(contest, "title"))).count());
                    contests.add(info);
                });
                return contests.deepCopy();
            }
            case "SpotInfo":
                answer.add("media", where("Media", "spotID", id).filter(m -> bool(m, "isSpotPic")).sorted(NEWEST).findFirst().orElse(null));
                answer.addProperty("postsNumber", where("Media", "spotID", id).count());
                answer.addProperty("tipsNumber", activities("comment", "spotID", id).count());
                break;
            case "Tips":
                return comments(activities("comment", "spotID", id));
            case "UserMap": {
                List<String> spotIds = where("Media", "addedByID", id).map(m -> str(m, "spotID")).collect(Collectors.toList());
                return array(all("Spot").filter(s -> is(s, "addedByID", id) || spotIds.contains(str(s, "id"))));
            }
            case "UsersList": {
                boolean followers = "followers".equals(str(body, "type"));
                return array(activities("follow", followers ? "toUserID" : "fromUserID", id)
                        .map(a -> find("User", str(a, followers ? "fromUserID" : "toUserID")))
                        .filter(user -> user != null)
                        .skip(body.get("skip").getAsInt()).limit(body.get("limit").getAsInt()));
            }
            case "Notifications": {
                JsonArray holders = new JsonArray();
                page(all("Activity").filter(a -> is(a, "toUserID", caller) && !is(a, "fromUserID", caller)), body).forEach(a -> {
                    JsonObject holder = new JsonObject();
                    holder.add("activity", a);
                    holder.add("fromUser", find("User", str(a, "fromUserID")));
                    holder.add("media", find("Media", str(a, "mediaID")));
                    holders.add(holder);
                });
                return holders.deepCopy();
            }
            case "FindSkatersAndroid":
                return array(all("User").filter(u -> !is(u, "id", caller)).sorted(NEWEST));
            case "FacebookFriendsAndroid":
                return array(all("User").filter(u -> u.has("facebookID") && !is(u, "id", caller)));
            default:
                throw new Exception("Not Found");
        }
        return answer.deepCopy();
    }

    /**
     * A login through a provider: no one to ask, so the token names the user.
     */
    public static synchronized String[] login(String provider, String accessToken) {
        String userId = provider + ":" + accessToken;
        return new String[] {userId, newSession(userId)};
    }

    private static String newSession(String userId) {
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, userId);
        return token;
    }

    private static String hash(String userId, String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((userId + ":" + password).getBytes("UTF-8"));
        return new BigInteger(1, digest).toString(16);
    }

    private static Stream<JsonObject> all(String table) {
        return TABLES.getOrDefault(table, new LinkedHashMap<>()).values().stream();
    }

    private static Stream<JsonObject> where(String table, String field, String value) {
        return all(table).filter(row -> is(row, field, value));
    }

    private static Stream<JsonObject> activities(String type, String field, String value) {
        return where("Activity", field, value).filter(a -> is(a, "type", type));
    }

    private static JsonObject find(String table, String id) {
        return id == null ? null : TABLES.getOrDefault(table, new LinkedHashMap<>()).get(id);
    }

    private static JsonObject need(String table, String id) {
        JsonObject row = find(table, id);
        // Plain IllegalArgumentException, while the real client fails a missing row with a
        // MobileServiceException for a not-found response.
        if (row == null) throw new IllegalArgumentException("The item does not exist");
        return row;
    }

    private static JsonObject findUser(String field, String value) {
        return value == null ? null : where("User", field, value).findFirst().orElse(null);
    }

    /**
     * Rows created after (recent) or before the body's date, newest first, at most its limit.
     */
    private static Stream<JsonObject> page(Stream<JsonObject> rows, JsonObject body) {
        String date = str(body, "date");
        boolean recent = bool(body, "recent");
        return rows.filter(row -> date == null || Integer.signum(str(row, CREATED).compareTo(date)) == (recent ? 1 : -1))
                .sorted(NEWEST).limit(body.get("limit").getAsInt());
    }

    /**
     * Comments oldest first, each with its author's username and picture.
     */
    private static JsonArray comments(Stream<JsonObject> activities) {
        JsonArray comments = new JsonArray();
        activities.sorted(NEWEST.reversed()).forEach(a -> {
            JsonObject author = find("User", str(a, "fromUserID"));
            JsonObject comment = new JsonObject();
            comment.add("activity", a);
            if (author != null) {
                comment.addProperty("authorUsername", str(author, "username"));
                comment.addProperty("authorPictureURL", str(author, "profilePictureURL"));
            }
            comments.add(comment);
        });
        return comments.deepCopy();
    }

    private static JsonArray array(Stream<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(row -> array.add(row.deepCopy()));
        return array;
    }

    /**
     * Whether the media's hashtags or usertags (type) hold the tag, with or without its # or @.
     */
    private static boolean tagged(JsonObject media, String type, String tag) {
        String wanted = tag.replaceFirst("^[#@]", "");
        for (String word : (media.has(type) ? str(media, type) : "").split(" ")) {
            if (word.replaceFirst("^[#@]", "").equalsIgnoreCase(wanted)) return true;
        }
        return false;
    }

    /**
     * The caption's words that start with the mark, up to their first punctuation.
     */
    private static String words(String caption, char mark) {
        StringBuilder tags = new StringBuilder();
        Matcher word = Pattern.compile("(?<!\\S)" + mark + "\\w+").matcher(caption);
        while (word.find()) tags.append(tags.length() == 0 ? "" : " ").append(word.group());
        return tags.toString();
    }

    private static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean bool(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static boolean is(JsonObject row, String field, String value) {
        return value != null && value.equals(str(row, field));
    }
}
