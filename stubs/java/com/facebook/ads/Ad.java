/* Stand-in for the Audience Network ad SDK (an online ad service that cannot be had here): every load succeeds with a blank ad. */
package com.facebook.ads;

/**
 * Declares no methods, whereas the SDK's Ad declares destroy() among others.
 */
public interface Ad {
}
