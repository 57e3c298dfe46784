// Stand-in for the ad service's banner size (no ad service here).
package com.facebook.ads;

public enum AdSize {
    /**
     * Only this size exists here, unlike the real library.
     */
    BANNER_HEIGHT_50
}
