// Stand-in for the Kuaishou ad SDK's video play options: nothing plays sound here, so the sound
// setting is only logged.
package com.kwad.sdk.api;

import android.util.Log;

public class KsVideoPlayConfig {
    private KsVideoPlayConfig() {
    }

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            Log.i(KsAdSDK.TAG, "videoSoundEnable=" + enable);
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
