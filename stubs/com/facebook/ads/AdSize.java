// Stand-in for the Facebook ad SDK: no ad network here.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
