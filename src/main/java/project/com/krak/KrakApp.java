/*
 * Sets up the app-wide clients once, when the process starts, and exposes them through static
 * getters. onCreate builds the mobile service client, the search client and the upload client from
 * string resources, hands each model class its table from the mobile service client, and restores
 * a saved user from the "session" preferences. loginUser and saveSession write the current user's
 * id and token there and logout clears them, so the next onCreate starts signed in or signed out
 * to match.
 */
package project.com.krak;

import android.app.Application;
import android.content.SharedPreferences;

import com.algolia.search.saas.APIClient;
import com.cloudinary.Cloudinary;
import com.facebook.FacebookSdk;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;

import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Activity;
import project.com.krak.model.db.Contest;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.Spot;
import project.com.krak.model.db.User;
import project.com.krak.model.request.LoginResult;

/**
 * Holds the app's one mobile service client, search client and upload client, built from the
 * settings in res/values, and the signed-in user's session, kept in SharedPreferences.
 */
public class KrakApp extends Application {

    private static final String SESSION = "session";
    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";

    private static KrakApp app;
    private static MobileServiceClient mobileService;
    private static APIClient algoliaClient;
    private static Cloudinary cloudinary;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because saveSession and logout reach the preferences through app.
        app = this;
        FacebookSdk.sdkInitialize(this);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");
        mobileService = new MobileServiceClient(getString(R.string.mobile_service_url),
                getString(R.string.mobile_service_key), this);
        algoliaClient = new APIClient(getString(R.string.algolia_app_id), getString(R.string.algolia_api_key));
        cloudinary = new Cloudinary(getString(R.string.cloudinary_url));

        // The tables come from the client built just above, so these calls must follow its
        // creation.
        User.setTable(mobileService.getTable(User.class));
        Media.setTable(mobileService.getTable(Media.class));
        Spot.setTable(mobileService.getTable(Spot.class));
        Activity.setTable(mobileService.getTable(Activity.class));
        Contest.setTable(mobileService.getTable(Contest.class));

        SharedPreferences session = getSharedPreferences(SESSION, MODE_PRIVATE);
        // Only the user id decides whether a session exists; a saved id with no token gives a user
        // whose token is null.
        if (session.contains(USER_ID)) {
            MobileServiceUser user = new MobileServiceUser(session.getString(USER_ID, null));
            user.setAuthenticationToken(session.getString(TOKEN, null));
            mobileService.setCurrentUser(user);
        }
    }

    public static MobileServiceClient getMobileService() {
        return mobileService;
    }

    public static APIClient getAlgoliaClient() {
        return algoliaClient;
    }

    public static Cloudinary getCloudinary() {
        return cloudinary;
    }

    /**
     * Reads the id from the client's current user, so one must be set, either from the saved
     * session in onCreate or by loginUser.
     */
    public static String getCurrentUserId() {
        return mobileService.getCurrentUser().getUserId();
    }

    /**
     * Makes the user of a KrakLogin answer the current user and keeps the session.
     */
    public static void loginUser(LoginResult result) {
        MobileServiceUser user = new MobileServiceUser(result.userId);
        user.setAuthenticationToken(result.mobileServiceAuthentication);
        mobileService.setCurrentUser(user);
        saveSession();
    }

    public static void saveSession() {
        MobileServiceUser user = mobileService.getCurrentUser();
        app.getSharedPreferences(SESSION, MODE_PRIVATE).edit()
                .putString(USER_ID, user.getUserId())
                .putString(TOKEN, user.getAuthenticationToken())
                .apply();
    }

    /**
     * Ends the session and forgets it.
     */
    public static void logout() {
        mobileService.logout();
        app.getSharedPreferences(SESSION, MODE_PRIVATE).edit().clear().apply();
    }
}
