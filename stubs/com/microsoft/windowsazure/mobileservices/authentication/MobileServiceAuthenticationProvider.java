/*
 * Stand-in for the Azure Mobile Services client's list of sign-in providers, which cannot be had
 * here: the one the app uses.
 */
package com.microsoft.windowsazure.mobileservices.authentication;

public enum MobileServiceAuthenticationProvider {
    Facebook
}
