/*
 * Shows one static text page, picked by the "page_id" intent extra, fetched as JSON from a web
 * service and rendered as HTML under a custom action bar title. onCreate sets up an optional
 * banner ad, an interstitial ad, the Volley queue, the navigation drawer and the action bar, then
 * calls load_page. The asynchronous callback of load_page fills the title and content views that
 * onCreate found. Drawer items open other screens, reopen this activity with another page id,
 * share the app or open a review link. onDestroy stops the queue and tears down whichever banner
 * was created.
 */
package com.ralnodor.stickie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.ralnodor.stickie.helpers.SharedPref;

import org.json.JSONObject;

public class StaticActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    
    private static final String TAG = "StaticActivity_TAG";
    /**
     * Created in onCreate and stopped in onDestroy; load_page adds its request here, so load_page
     * only works once onCreate has built the queue.
     */
    RequestQueue queue;
    /**
     * Replaced by a fresh instance after each show, because the shown instance is not reloaded
     * here.
     */
    private InterstitialAd mInterstitialAd;
    
    String page_id;
    TextView page_content_tv;
    private Context context;
    
    private AdView fbAdView;
    private com.google.android.gms.ads.AdView mAdView;
    private AdSize fbAdSize;
    private DrawerLayout drawerLayout;
    TextView name;
    LinearLayout adview_ll;
    private ProgressBar progressBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_static);
        context = this;
        adview_ll = findViewById(R.id.adview_ll);
        
        // A banner appears only when the stored status is exactly "Yes". The stored choice then
        // picks the network, and any value other than "admob" or "fb" leaves adview_ll empty. Each
        // check creates a new SharedPref helper.
        if (new SharedPref(context).get_admob_status().equals("Yes")) {
            
            Log.d(TAG, "ad choice:fb:" + new SharedPref(context).get_ad_choice_banner());
            if (new SharedPref(context).get_ad_choice_banner().equals("admob")) {
                Log.d(TAG, "ad choice:admob");
                // At most one of mAdView and fbAdView is ever created, which is why onDestroy
                // checks both for null.
                mAdView = new com.google.android.gms.ads.AdView(this);
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adview_ll.addView(mAdView);
                // The unit id comes from stored settings and is set before loadAd, which needs it.
                mAdView.setAdUnitId(new SharedPref(context).get_admob_id());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                
            } else if (new SharedPref(context).get_ad_choice_banner().equals("fb")) {
                
                Log.d(TAG, "ad choice:fb:" + new SharedPref(context).get_fb_banner());
                // The placement id comes from stored settings and the banner is the 50-high size.
                fbAdView = new AdView(StaticActivity.this, new SharedPref(context).get_fb_banner(), AdSize.BANNER_HEIGHT_50);
                
                adview_ll.addView(fbAdView);
                AdSettings.addTestDevice("B54CCA1D170076743CAFB4295E6C1DAB");
                
                // Only load errors are logged; the other callbacks are empty, so a failed banner
                // just leaves the container blank.
                fbAdView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d(TAG, "ad choice:" + adError.getErrorCode() + "," + adError.getErrorMessage());
                        
                    }
                    
                    @Override
                    public void onAdLoaded(Ad ad) {
                        
                    }
                    
                    @Override
                    public void onAdClicked(Ad ad) {
                        
                    }
                    
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    
                    }
                });
                
                fbAdView.loadAd();
            }
        }
        
        // The interstitial is loaded whatever the banner status above, and it is shown as soon as
        // it finishes loading.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_adding_pack_unit_id));
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // After showing, a new instance is built with the same unit id and starts loading
                // in the background.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd = new InterstitialAd(context);
                    mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_adding_pack_unit_id));
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        
        queue = Volley.newRequestQueue(this);
        
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setBackgroundResource(R.color.colorPrimary);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer selections go through this anonymous listener, not through the activity's own
        // onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                menuItem.setChecked(true);
                
                if (menuItem.getItemId() == R.id.action_home) {
                    
                    // Home finishes this activity so it does not stay in the back stack. The
                    // static-page items below instead stack a new copy of this activity on top.
                    Intent intent = new Intent(StaticActivity.this, CategoryListActivity.class);
                    startActivity(intent);
                    finish();
                    
                } else if (menuItem.getItemId() == R.id.action_about) {
                    
                    Intent intent = new Intent(getApplicationContext(), StaticActivity.class);
                    // Page ids "1" to "4" go with about, help, privacy policy and support; each
                    // reaches load_page through the extra read near the end of onCreate.
                    intent.putExtra("page_id", "1");
                    startActivity(intent);
                    
                } else if (menuItem.getItemId() == R.id.action_help) {
                    
                    Intent intent = new Intent(getApplicationContext(), StaticActivity.class);
                    intent.putExtra("page_id", "2");
                    startActivity(intent);
                    
                } else if (menuItem.getItemId() == R.id.action_p_policy) {
                    
                    Intent intent = new Intent(getApplicationContext(), StaticActivity.class);
                    intent.putExtra("page_id", "3");
                    startActivity(intent);
                    
                } else if (menuItem.getItemId() == R.id.action_support) {
                    
                    Intent intent = new Intent(getApplicationContext(), StaticActivity.class);
                    intent.putExtra("page_id", "4");
                    startActivity(intent);
                    
                } else if (menuItem.getItemId() == R.id.action_suggest) {
                    
                    Intent intent = new Intent(getApplicationContext(), SuggestCategoryActivity.class);
                    startActivity(intent);
                    
                } else if (menuItem.getItemId() == R.id.action_share) {
                    
                    share_app();
                    
                } else if (menuItem.getItemId() == R.id.action_review) {
                    
                    // The review address comes from stored settings and opens in whatever app
                    // handles ACTION_VIEW for it.
                    String review_url = new SharedPref(getApplicationContext()).get_review_url();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(review_url));
                    startActivity(intent);
                    
                }
                
                // The drawer is closed after any item, including ones that already started another
                // activity.
                drawerLayout.closeDrawers();
                
                // Returning true marks the item as handled so it stays shown as checked.
                return true;
            }
        });
        
        
        // The custom view replaces the normal title; its name view is what load_page later fills
        // with the page title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        View view = getSupportActionBar().getCustomView();
        
        
        name = view.findViewById(R.id.name);
        ImageView menu_btn = view.findViewById(R.id.menu_btn);
        
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        
        // With no extras, no page is requested and the content view keeps its layout text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            page_id = extras.getString("page_id");
            load_page(page_id);
            
        }
        
        // This view is found after load_page is called. Volley delivers responses on the main
        // thread, so they can only arrive after onCreate returns, when the view is already set.
        page_content_tv = findViewById(R.id.page_content_tv);
    }
    
    
    /**
     * Builds a plain-text share intent from stored settings and lets the user pick the target app.
     */
    public void share_app() {
        
        
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Clears the chosen app from this task on reset, so reopening from the launcher returns
        // here rather than to the sharing app.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, new SharedPref(getApplicationContext()).get_share_text());
        // The body is the share text, six spaces, then the link; share text "Get stickers" and
        // link L give "Get stickers      L".
        share.putExtra(Intent.EXTRA_TEXT, new SharedPref(getApplicationContext()).get_share_text() + "      " + new SharedPref(getApplicationContext()).get_share_link());
        
        startActivity(Intent.createChooser(share, "Share Sticker App!"));
    }
    
    
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
    
    

    
    /**
     * Requests one page by id and, on success, sets the action bar name and the content text;
     * failures leave both views unchanged.
     */
    public void load_page(String page_id) {
        
        
        Log.d("log", "server url:http://stickers.example/webservice/static.php?page_id=" + Uri.encode(page_id));
        // The id is URL-encoded so it stays a single query value; the null body makes this a GET
        // request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://stickers.example/webservice/static.php?page_id=" + Uri.encode(page_id), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                
                if (response != null) {
                    // A missing "result" array, an empty array or missing keys throw, and the
                    // catch below swallows that without changing the views.
                    try {
                        
                        // Only the first element of the "result" array is used.
                        JSONObject r = response.getJSONArray("result").getJSONObject(0);
                        
                        // Any status other than "failed", including one with no other meaning,
                        // counts as success. A title of "Help" shows as the app name followed by "
                        // - Help".
                        if (!r.getString("status").equals("failed")) {
                            
                            name.setText(getResources().getString(R.string.app_name) + " - " + r.getString("title"));
                            // Html.fromHtml turns markup in the content into styled text instead
                            // of showing raw tags.
                            page_content_tv.setText(Html.fromHtml(r.getString("content")));
                            
                        }
                        
                    } catch (Exception e) {
                        
                    }
                    
                }
                
            }
        }, new Response.ErrorListener() {
            // Network and parse errors from Volley are ignored, so the page stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                
                
            }
        });
        
        
        // Adding the request starts it asynchronously; the listeners above run later on the main
        // thread.
        queue.add(jsonObjectRequest);
        
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Only logs the id; every item is left to the default handling.
        Log.d("log", "item click:" + item.getItemId());
        
        return super.onOptionsItemSelected(item);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "On Pause .....");
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "On Destroy .....");
        // Stopping the queue keeps pending responses from reaching the views of a destroyed
        // activity.
        queue.stop();
        // Banner views are destroyed to release their resources; only the one that was created is
        // non-null.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
    }
    
}
