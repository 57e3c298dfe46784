/*
 * Checks each server screen against the engine entry a_2.苟, which appends one connect line per
 * accepted config to a log file in the folder set through m. Tapping a server button is expected
 * to hand that button's asset config to it. The tests read the log back and count toasts. They
 * also read the AssetManager's reference count through reflection to see that each asset stream is
 * closed, and they check the first-run preference and the links between screens.
 */
package asia.rdh.rvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import de.blinkt.openvpn.a_2;
import de.blinkt.openvpn.core.m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The start, the server buttons of the three screens, first run and the links. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {

    /**
     * Ordered like the hosts passed to assertServers: the button at index i must produce the
     * connect line for hosts[i].
     */
    private static final int[] SERVER_BUTTONS = {R.id.btn_circle, R.id.btn_circle2, R.id.btn_circle3,
            R.id.btn_circle4, R.id.btn_circle5, R.id.btn_circle6};

    /** A Freemium whose assets are the framework's own, so that none of its configs can be read. */
    public static class FreemiumWithoutAssets extends Freemium {
        @Override
        public AssetManager getAssets() {
            // The framework's asset manager holds none of the app's configs, so every open of one
            // throws FileNotFoundException, which drives the error path tested below.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void launcherOpensFreemiumWithBannerLogCacheAndLoggedExtras() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Freemium.class.getName(), launch.getComponent().getClassName());

        // The extra is added to the launcher intent so that the screen's logging of incoming
        // extras can be checked below.
        Freemium screen = Robolectric.buildActivity(Freemium.class, launch.putExtra("from", "push"))
                .setup().get();

        LinearLayout banner = screen.findViewById(R.id.banner_container4);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The screen is expected to point the engine's log folder at the app's cache dir while
        // starting, and the server tests rely on this to find the log file.
        assertEquals(app.getCacheDir(), m.logFolder());
        // ShadowLog keeps every Log call made in the test, so the extra's key and value are
        // matched as an exact message under the tag "TAG".
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.equals("KEY : fromValue : push")));
    }

    @Test
    public void freemiumServersConnect() throws Exception {
        assertServers(Freemium.class, "us1-020418", "us2-020418", "de-020418", "fr-020418", "no-020418",
                "bg-020418");
    }

    @Test
    public void mainActivityServersConnect() throws Exception {
        assertServers(MainActivity.class, "uk-1", "us-2", "us-3", "us-4", "au-5", "au-6");
    }

    @Test
    public void mainActivity2ServersConnect() throws Exception {
        assertServers(MainActivity2.class, "bg-7", "bg-8", "de-9", "fr-10", "no-11", "sg-12");
    }

    /**
     * Taps the six server buttons in turn: each hands its own asset to the engine, which logs it,
     * and closes the asset again, as the AssetManager's count of open assets shows.
     */
    private static void assertServers(Class<? extends Activity> type, String... hosts) throws Exception {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        // mNumRefs is a private field of the platform AssetManager. It rises for each opened asset
        // and falls when that asset is closed, so an equal count after six taps shows that every
        // stream was closed.
        Field openAssets = AssetManager.class.getDeclaredField("mNumRefs");
        openAssets.setAccessible(true);
        int before = openAssets.getInt(screen.getAssets());
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < SERVER_BUTTONS.length; i++) {
            screen.findViewById(SERVER_BUTTONS[i]).performClick();
            // Every expected line has port 1194 and udp, whether they come from the config or from
            // a_2's defaults.
            expected.add("connect " + hosts[i] + ".rvpn.invalid 1194 udp");
        }
        // The log is opened for appending, so the six taps give six lines in tap order.
        File log = new File(screen.getCacheDir(), a_2.LOG_FILE);
        assertEquals(expected, Files.readAllLines(log.toPath()));
        // No toast means that no tap hit an error path.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(before, openAssets.getInt(screen.getAssets()));
    }

    @Test
    public void unreadableAssetIsReportedAndItsEmptyConfigRefused() {
        Activity screen = Robolectric.buildActivity(FreemiumWithoutAssets.class).setup().get();

        screen.findViewById(R.id.btn_circle).performClick();

        // Two toasts are expected: one for the failed asset read and then one for the refused
        // empty config, and the latter is the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("There was an error, please contact the developer"));
        assertEquals("The default certificate file parsing error", ShadowToast.getTextOfLatestToast());
        // a_2.苟 writes the log only after it finds a remote line, so a missing file shows that no
        // usable config reached it.
        assertFalse(new File(screen.getCacheDir(), a_2.LOG_FILE).exists());
    }

    @Test
    public void firstServerTapStoresIsFirstFalse() {
        Activity screen = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The key is absent before any tap, so the check below cannot pass on a value stored
        // earlier.
        assertFalse(screen.getSharedPreferences("RVPN", Context.MODE_PRIVATE).contains("is_first"));

        screen.findViewById(R.id.btn_circle4).performClick();

        // The default of true makes this fail if the key was never written, so passing proves that
        // false was stored.
        assertFalse(screen.getSharedPreferences("RVPN", Context.MODE_PRIVATE).getBoolean("is_first", true));
    }

    @Test
    public void linksOpenTheOtherScreenAndCloseThisOne() {
        assertMove(Freemium.class, R.id.textView2, MainActivity2.class);
        assertMove(MainActivity.class, R.id.textView2, MainActivity2.class);
        assertMove(MainActivity.class, R.id.textView3, Freemium.class);
        assertMove(MainActivity2.class, R.id.textView2, MainActivity.class);
        assertMove(MainActivity2.class, R.id.textView3, Freemium.class);
    }

    private static void assertMove(Class<? extends Activity> from, int link, Class<? extends Activity> to) {
        // Each move builds a fresh screen, since the previous one is finishing after its click.
        Activity screen = Robolectric.buildActivity(from).setup().get();
        screen.findViewById(link).performClick();
        assertEquals(to.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is true once finish() has been called, so this shows that the screen closes
        // itself after starting the other one.
        assertTrue(screen.isFinishing());
    }
}
