// Stand-in for the TapTap login SDK's config: two UI options and the region, kept for the log.
package com.taptap.sdk;

public class LoginSdkConfig {
    private final boolean option1, option2;
    private final RegionType region;

    public LoginSdkConfig(boolean option1, boolean option2, RegionType region) {
        this.option1 = option1;
        this.option2 = option2;
        this.region = region;
    }

    @Override
    public String toString() { return "LoginSdkConfig(" + option1 + "," + option2 + "," + region + ")"; }
}
