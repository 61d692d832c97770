/*
 * A single private field, set once, with no accessors.
 */
package project.com.krak.model.request;

/**
 * Body of the "UserChangeUsername" API: the wanted username.
 */
public class UsernameRequest {
    private String username;

    public UsernameRequest(String username) {
        this.username = username;
    }
}
