/*
 * A plain holder of three private fields that are set once and have no accessors.
 */
package project.com.krak.model.request;

/**
 * Body of the "KrakRegistration" API: username, email and password, fixed at construction.
 */
public class RegistrationRequest {
    private String username;
    private String email;
    private String password;

    public RegistrationRequest(String username, String email, String password) {
        this.username = username;
        this.email = email;
        this.password = password;
    }
}
