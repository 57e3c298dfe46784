/*
 * Checks the options shared by Freemium, MainActivity and MainActivity2. Each test clicks their
 * menu views and inspects the intents that each screen starts, through Robolectric's shadow of the
 * activity. Each check opens a fresh screen, so the queue of started intents holds only what that
 * click produced. The rate test registers viewer apps in the shadow package manager before
 * clicking. The back test advances the main looper's clock to step across the two-second window.
 */
package asia.rdh.rvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** On each server screen: About, Chat, rate, share and the double-BACK exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Every test loops over these three, so a behaviour must hold on all of them; a new server
     * screen is covered by adding it here.
     */
    private static final List<Class<? extends Activity>> SCREENS =
            List.of(Freemium.class, MainActivity.class, MainActivity2.class);

    private static Activity open(Class<? extends Activity> type) {
        // setup runs create, start, postCreate and resume and makes the window visible, so views
        // can be found and clicked at once.
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void aboutAndChatShowTheirPages() {
        for (Class<? extends Activity> type : SCREENS) {
            assertPage(type, R.id.item_status, About.class, R.id.banner_container5, "rvpn.html");
            assertPage(type, R.id.item_contact, Chat.class, R.id.banner_container6, "chat.html");
        }
    }

    private static void assertPage(Class<? extends Activity> type, int item, Class<? extends Activity> page,
            int banner, String asset) {
        Activity screen = open(type);
        screen.findViewById(item).performClick();
        // Pops the oldest started intent not yet read; it is null if the click started nothing,
        // and the next line then fails with a NullPointerException.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());

        // The page is built from the very intent the click started, so any extras it carries reach
        // the page as they would on a device.
        Activity opened = Robolectric.buildActivity(page, started).setup().get();
        // The banner container's first child must be the ad view that the page adds when it is
        // created.
        assertTrue(((LinearLayout) opened.findViewById(banner)).getChildAt(0) instanceof AdView);
        WebView web = opened.findViewById(R.id.webview);
        // The shadow records the last URL passed to loadUrl, so this checks that the page loads
        // that file from the APK's assets folder.
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() {
        // With checkActivities on, an intent that no registered activity handles throws
        // ActivityNotFoundException instead of being recorded, so a screen that falls back on that
        // failure gets to do so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=asia.rdh.rvpn";
        String market = "market://details?id=asia.rdh.rvpn";
        // Only the web uri has a handler here, so the web page is expected. After the store
        // handler is added below, both uris resolve and the market uri is expected.
        handle(web, "browser");
        for (Class<? extends Activity> type : SCREENS) {
            assertEquals(web, rate(type));
        }
        handle(market, "store");
        for (Class<? extends Activity> type : SCREENS) {
            assertEquals(market, rate(type));
        }
    }

    /** Installs an app that views the uri. */
    private static void handle(String uri, String app) {
        // The shadow package manager needs a package and class name in activityInfo to turn a
        // match into a component to start.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private static String rate(Class<? extends Activity> type) {
        Activity screen = open(type);
        screen.findViewById(R.id.item_rate_app).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        // The action is checked before the uri is returned, so a click that starts some other kind
        // of intent fails here rather than in the caller's comparison.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = open(type);
            screen.findViewById(R.id.share_app).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The share intent travels inside the chooser under EXTRA_INTENT, so it is unpacked
            // first. Only the store-link prefix is matched, which leaves the package id free.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        for (Class<? extends Activity> type : SCREENS) {
            // ShadowToast's count is static, so it is cleared for each screen; without this, the
            // counts of 2 below would include the previous screen's toasts.
            ShadowToast.reset();
            Activity screen = open(type);
            screen.onBackPressed();
            assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());

            // Exactly 2000 ms after the first press, the second press is expected to act as a new
            // first press: a second toast is shown and the screen does not finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            screen.onBackPressed();
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(screen.isFinishing());

            // At 1000 ms into the new window, the third press is expected to finish the screen
            // without another toast. The screen name is the failure message, so a failure tells
            // which screen broke.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            screen.onBackPressed();
            assertEquals(2, ShadowToast.shownToastCount());
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }
}
