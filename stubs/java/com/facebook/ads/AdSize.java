/* Stand-in for the Audience Network ad SDK (an online ad service that cannot be had here): every load succeeds with a blank ad. */
package com.facebook.ads;

/**
 * Offers only BANNER_HEIGHT_50, whereas the SDK's AdSize also has sizes such as BANNER_HEIGHT_90.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
