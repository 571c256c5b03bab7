// Stand-in for the Facebook ad SDK: no ad network here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    
    private AdListener listener;
    
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }
    
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
    
    /**
     * Reports a fixed network error at once, inside the call; the Facebook SDK requests an ad and
     * calls the listener back later.
     */
    public void loadAd() {
        listener.onError(this, new AdError(1000, "Network Error: no ad network here"));
    }
    
    public void destroy() {
    }
}
