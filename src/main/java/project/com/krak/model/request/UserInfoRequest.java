/*
 * Builds a user lookup either by username or by id; each constructor leaves the other key null.
 */
package project.com.krak.model.request;

/**
 * Request for getting a user's information
 */
public class UserInfoRequest {
    private String id;
    private String username;
    private boolean includeUser;

    public UserInfoRequest(String username) {
        this.id = null;
        this.username = username;
        includeUser = true;
    }

    /**
     * Here username keeps its default null and includeUser takes the caller's value instead of
     * being forced to true.
     */
    public UserInfoRequest(String id, boolean includeUser) {
        this.id = id;
        this.includeUser = includeUser;
    }
}
