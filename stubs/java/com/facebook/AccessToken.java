/*
 * Plain stand-in for the Facebook SDK's AccessToken (sign-in service): the signed-in user's id and
 * a token for it.
 */
package com.facebook;

public class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
