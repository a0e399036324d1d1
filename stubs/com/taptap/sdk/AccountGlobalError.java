// Stand-in for the TapTap login SDK's login error.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    AccountGlobalError(String message) { this.message = message; }

    @Override
    public String toString() { return "AccountGlobalError: " + message; }
}
