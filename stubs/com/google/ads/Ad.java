// Stand-in for the ad SDK: an ad that can be loaded.
package com.google.ads;

/**
 * Empty here; the SDK's Ad interface declares loading and readiness methods.
 */
public interface Ad {
}
