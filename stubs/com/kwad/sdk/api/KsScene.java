// Stand-in for the Kuaishou ad SDK's ad request (placement): carries the posId; the mini-window
// option is only logged.
package com.kwad.sdk.api;

import android.util.Log;

public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder needShowMiniWindow(boolean show) {
            Log.i(KsAdSDK.TAG, "posId " + posId + " needShowMiniWindow=" + show);
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
