// Stand-in for the TapTap anti-addiction SDK's feature switches, kept for the log.
package com.tapsdk.antiaddiction.config;

public class AntiAddictionFunctionConfig {
    private final boolean switchAccount, paymentLimit, onLineTimeLimit;

    AntiAddictionFunctionConfig(Builder b) {
        switchAccount = b.switchAccount;
        paymentLimit = b.paymentLimit;
        onLineTimeLimit = b.onLineTimeLimit;
    }

    @Override
    public String toString() {
        return "switchAccount=" + switchAccount + " paymentLimit=" + paymentLimit + " onLineTimeLimit=" + onLineTimeLimit;
    }

    public static class Builder {
        private boolean switchAccount, paymentLimit, onLineTimeLimit;

        public Builder showSwitchAccount(boolean v) { switchAccount = v; return this; }
        public Builder enablePaymentLimit(boolean v) { paymentLimit = v; return this; }
        public Builder enableOnLineTimeLimit(boolean v) { onLineTimeLimit = v; return this; }
        public AntiAddictionFunctionConfig build() { return new AntiAddictionFunctionConfig(this); }
    }
}
