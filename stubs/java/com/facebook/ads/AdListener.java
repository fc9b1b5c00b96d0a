/* Stand-in for the Audience Network ad SDK (an online ad service that cannot be had here): every load succeeds with a blank ad. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
