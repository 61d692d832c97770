/*
 * Pairs a username with a Facebook token, both set once in the constructor and never changed.
 */
package project.com.krak.model.request;

public class FBLoginRequest {
    private String username;
    private String facebookToken;

    public FBLoginRequest(String username, String facebookToken) {
        this.username = username;
        this.facebookToken = facebookToken;
    }
}
