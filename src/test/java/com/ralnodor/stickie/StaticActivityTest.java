/*
 * Robolectric tests that launch the app through its launch intent and check the StaticActivity
 * behaviour of the launcher screen: the drawer's menu items and the intents they start, the share
 * and review intents built from settings, the ad banner chosen by settings, and pages fetched from
 * a local web service. Settings are written before start() builds a fresh activity, which reads
 * them while being set up. Menu items are fired through pick, which also checks that the drawer
 * ends closed and hands back the intent that was started.
 */
package com.ralnodor.stickie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.StaticServer;

@RunWith(RobolectricTestRunner.class)
public class StaticActivityTest {
    
    @BeforeClass
    public static void startWebService() throws IOException {
        // Listens on the port named by the http.proxyPort system property; if that property is
        // unset, getInteger gives null and unboxing it throws before any test runs.
        StaticServer.start(Integer.getInteger("http.proxyPort"));
    }
    
    private static StaticActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralnodor.stickie");
        // Fails early if the launcher is not CategoryListActivity, which every test here builds as
        // its StaticActivity.
        assertEquals(CategoryListActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryListActivity.class, launch).setup().get();
    }
    
    private static void settings(String key, String value) {
        // Mode 0 is MODE_PRIVATE on the same file SharedPref reads; commit writes before
        // returning, so the next start() sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString(key, value).commit();
    }
    
    // lets the drawer's slide run to its end, as drawing frames would
    private static boolean drawerOpen(StaticActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(activity.findViewById(R.id.nav_view));
    }
    
    private static Intent pick(StaticActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Every menu action is expected to close the drawer, even one picked while it was already
        // closed, as in share_and_review_read_settings.
        assertFalse(drawerOpen(activity));
        // Takes the next started intent off Robolectric's record; it is null when the item started
        // nothing, and callers then fail on getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }
    
    // Volley answers on the main thread
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds, each idling the main looper so a response
        // already delivered gets handled.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
    
    @Test
    public void start_shows_drawer_and_bar_name() {
        StaticActivity activity = start();
        assertTrue(activity.findViewById(R.id.drawer_layout).isShown());
        assertTrue(activity.name.isShown());
        assertEquals("Stickie", activity.name.getText().toString());
    }
    
    @Test
    public void drawer_opens_pages_and_screens() {
        // Order matters: the item at index i must carry page_id i + 1, so about gives "1" and
        // support gives "4".
        int[] items = {R.id.action_about, R.id.action_help, R.id.action_p_policy, R.id.action_support};
        StaticActivity activity = start();
        View menu_btn = activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_btn);
        for (int i = 0; i < items.length; i++) {
            menu_btn.performClick();
            assertTrue(drawerOpen(activity));
            Intent page = pick(activity, items[i]);
            assertEquals(StaticActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), page.getStringExtra("page_id"));
        }
        menu_btn.performClick();
        assertTrue(drawerOpen(activity));
        // The second click toggles the drawer shut, so suggest and home are picked with it closed.
        menu_btn.performClick();
        assertFalse(drawerOpen(activity));
        assertEquals(SuggestCategoryActivity.class.getName(), pick(activity, R.id.action_suggest).getComponent().getClassName());
        assertEquals(CategoryListActivity.class.getName(), pick(activity, R.id.action_home).getComponent().getClassName());
        // Home starts the category list and also finishes the current activity.
        assertTrue(activity.isFinishing());
    }
    
    @Test
    public void share_and_review_read_settings() {
        settings("share_text", "Try it");
        settings("share_link", "http://s.example/app");
        settings("review_url", "http://r.example/app");
        StaticActivity activity = start();
        Intent chooser = pick(activity, R.id.action_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Expected text is share_text, six spaces, then share_link.
        assertEquals("Try it      http://s.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent review = pick(activity, R.id.action_review);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("http://r.example/app", review.getDataString());
    }
    
    @Test
    public void banner_follows_settings() {
        // With no settings stored, the resource defaults pick the Google banner.
        assertTrue(start().adview_ll.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        settings("ad_choice_banner", "fb");
        assertTrue(start().adview_ll.getChildAt(0) instanceof com.facebook.ads.AdView);
        settings("admob_status", "No");
        // Settings stack within a test: ad_choice_banner is still fb, yet admob_status No leaves
        // no banner at all.
        assertEquals(0, start().adview_ll.getChildCount());
    }
    
    @Test
    public void page_from_drawer_shows_title_and_content() throws InterruptedException {
        // Robolectric only records the started intent, so it is built into a StaticActivity by
        // hand to run the page load.
        StaticActivity page = Robolectric.buildActivity(StaticActivity.class, pick(start(), R.id.action_about)).setup().get();
        // The title comes back from the local server asynchronously, so this polls until the bar
        // shows the app name joined to the page title.
        await(() -> page.name.getText().toString().equals("Stickie - About"));
        assertTrue(page.page_content_tv.getText().toString().contains("sticker packs"));
    }
    
    @Test
    public void unknown_page_changes_nothing() throws InterruptedException {
        StaticActivity activity = start();
        boolean[] finished = {false};
        // Waits for the request to finish instead of for a visible change, because an unknown page
        // should leave the screen as it was.
        activity.queue.addRequestEventListener((request, event) -> finished[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED);
        activity.load_page("9");
        await(() -> finished[0]);
        assertEquals("Stickie", activity.name.getText().toString());
        assertEquals("", activity.page_content_tv.getText().toString());
    }
}
