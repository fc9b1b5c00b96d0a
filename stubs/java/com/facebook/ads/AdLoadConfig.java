/* Stand-in for the Audience Network ad SDK (an online ad service that cannot be had here): every load succeeds with a blank ad. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What buildLoadAdConfig() builds: the listener that hears of the load. */
public class AdLoadConfig {
    AdListener listener;

    public AdLoadConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns this same object, whereas the SDK's builder produces a separate load-config type.
     */
    public AdLoadConfig build() {
        return this;
    }

    /** Runs the load's outcome on the main thread, after the loading call has returned. */
    static void onMainThread(Runnable outcome) {
        new Handler(Looper.getMainLooper()).post(outcome);
    }
}
