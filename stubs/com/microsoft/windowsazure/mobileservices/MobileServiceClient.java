/*
 * Stand-in for the Azure Mobile Services Android client, which cannot be had here: the same calls,
 * answered by MobileServiceBackend in this process instead of a service over the network. Bodies
 * and answers go through Gson as on the wire; futures complete on the main looper.
 */
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;
import android.util.Pair;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceAuthenticationProvider;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.util.List;

public class MobileServiceClient {
    private MobileServiceUser currentUser;

    /**
     * The service runs in this process, so the address and key reach nothing.
     */
    public MobileServiceClient(String url, String key, Context context) {
    }

    /**
     * The table named after the class's simple name.
     */
    public <E> MobileServiceTable<E> getTable(Class<E> type) {
        return new MobileServiceTable<>(type.getSimpleName(), type);
    }

    /**
     * Calls a custom API with the current user's token; a Void class answers null.
     */
    public <E> ListenableFuture<E> invokeApi(String apiName, Object body, Class<E> type) {
        JsonObject json = body == null ? new JsonObject() : MobileServiceBackend.GSON.toJsonTree(body).getAsJsonObject();
        String token = currentUser == null ? null : currentUser.getAuthenticationToken();
        return MobileServiceBackend.answer(() -> MobileServiceBackend.GSON.fromJson(MobileServiceBackend.invoke(apiName, json, token), type));
    }

    /**
     * A call without a body, such as GET; the parameters are not used by any API.
     */
    public <E> ListenableFuture<E> invokeApi(String apiName, String httpMethod, List<Pair<String, String>> parameters, Class<E> type) {
        // The HTTP method is ignored too, so a GET reaches the backend with an empty body, just as
        // a bodiless POST would.
        return invokeApi(apiName, null, type);
    }

    /**
     * Signs in with the provider's access token; answers the user with a new session token.
     */
    public ListenableFuture<MobileServiceUser> login(MobileServiceAuthenticationProvider provider, JsonObject token) {
        return MobileServiceBackend.answer(() -> {
            String[] session = MobileServiceBackend.login(provider.name(), token.get("access_token").getAsString());
            MobileServiceUser user = new MobileServiceUser(session[0]);
            user.setAuthenticationToken(session[1]);
            return user;
        });
    }

    public MobileServiceUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(MobileServiceUser user) {
        currentUser = user;
    }

    public void logout() {
        currentUser = null;
    }
}
