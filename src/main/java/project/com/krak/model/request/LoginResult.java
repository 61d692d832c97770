/*
 * Holds two public string fields with no constructor logic or methods.
 */
package project.com.krak.model.request;

public class LoginResult {
    public String mobileServiceAuthentication;
    public String userId;
}
