/*
 * Reads the app's string settings from the private "settings" preferences file; every getter goes
 * through get, so a stored value always wins over the string resource named as its default.
 */
package com.ralnodor.stickie.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnodor.stickie.R;

public class SharedPref {
    
    /**
     * Kept so each default is resolved from resources on every call, not once at construction.
     */
    private final Context context;
    private final SharedPreferences settings;
    
    public SharedPref(Context context) {
        this.context = context;
        settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
    
    private String get(String key, int default_id) {
        // If the value under key was stored as another type, getString throws ClassCastException
        // instead of falling back to the default.
        return settings.getString(key, context.getString(default_id));
    }
    
    public String get_admob_status() {
        return get("admob_status", R.string.admob_status);
    }
    
    public String get_ad_choice_banner() {
        return get("ad_choice_banner", R.string.ad_choice_banner);
    }
    
    public String get_admob_id() {
        return get("admob_id", R.string.admob_id);
    }
    
    public String get_fb_banner() {
        return get("fb_banner", R.string.fb_banner);
    }
    
    public String get_review_url() {
        return get("review_url", R.string.review_url);
    }
    
    public String get_share_text() {
        return get("share_text", R.string.share_text);
    }
    
    public String get_share_link() {
        return get("share_link", R.string.share_link);
    }
}
