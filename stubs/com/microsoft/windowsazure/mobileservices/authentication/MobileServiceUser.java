/*
 * Stand-in for the Azure Mobile Services client's signed-in user, which cannot be had here: a user
 * id and the session token the client sends with each call.
 */
package com.microsoft.windowsazure.mobileservices.authentication;

public class MobileServiceUser {
    private String userId;
    private String authenticationToken;

    public MobileServiceUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }
}
