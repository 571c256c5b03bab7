// Stand-in for the Facebook ad SDK: no ad network here.
package com.facebook.ads;

public class AdSettings {
    
    /**
     * Ignored here; the Facebook SDK registers the device hash so it gets test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
