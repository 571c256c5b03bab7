// Stand-in for the Google ad SDK: no ad network here.
package com.google.android.gms.ads;

public abstract class AdListener {
    
    public void onAdLoaded() {
    }
}
