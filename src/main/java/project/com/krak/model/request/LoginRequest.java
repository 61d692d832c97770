/*
 * A plain holder whose two private fields are set once and have no getters or setters.
 */
package project.com.krak.model.request;

/**
 * Body of the "KrakLogin" API: a username and a password, fixed at construction.
 */
public class LoginRequest {
    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
