// Stand-in for the ad SDK: a request for an ad.
package com.google.ads;

public class AdRequest {
    /**
     * Only two codes; the SDK's enum also has INVALID_REQUEST and INTERNAL_ERROR.
     */
    public enum ErrorCode { NO_FILL, NETWORK_ERROR }
}
