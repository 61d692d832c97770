/*
 * Holds a Facebook token in a field set only by the constructor.
 */
package project.com.krak.model.request;

public class FBFriendsRequest {
    private String facebookToken;

    public FBFriendsRequest(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
