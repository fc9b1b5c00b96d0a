/* Stand-in for the Audience Network ad SDK (an online ad service that cannot be had here): every load succeeds with a blank ad. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that the user closes at once: show() reports displayed, then dismissed. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Ignores both arguments, whereas the SDK uses the placement id to request an ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig buildLoadAdConfig() {
        return new AdLoadConfig();
    }

    /** Loads a blank ad; only the config's listener, if any, hears of this load and its showing. */
    public void loadAd(AdLoadConfig config) {
        listener = (InterstitialAdListener) config.listener;
        AdLoadConfig.onMainThread(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A blank ad never expires. */
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdLoadConfig.onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
