// Stand-in for the TapTap login SDK's access token: a random token made at login.
package com.taptap.sdk;

public class AccessToken {
    private final String token;

    AccessToken(String token) { this.token = token; }

    @Override
    public String toString() { return "AccessToken(" + token + ")"; }
}
