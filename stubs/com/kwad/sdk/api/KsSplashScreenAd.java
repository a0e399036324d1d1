// Stand-in for the Kuaishou ad SDK's splash ad; KsLoadManager serves a blank one whose view
// reports onAdShowStart once attached to a window, onAdShowEnd 5 s later and onAdClicked when
// clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsSplashScreenAd {
    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
