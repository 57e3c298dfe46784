/*
 * Shows a screen with a bundled HTML page and a banner ad. onCreate sets up analytics, adds a
 * 50-dp-high banner to its container, loads the ad, and opens the page in a WebView with
 * JavaScript enabled. onDestroy releases the banner.
 */
package asia.rdh.rvpn;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class About extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Analytics
        FirebaseAnalytics.getInstance(this);

        // Banner ad
        adView = new AdView(this, "YOUR_ABOUT_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container5);
        adContainer.addView(adView);
        adView.loadAd();

        WebView wv = findViewById(R.id.webview);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("file:///android_asset/rvpn.html");
    }

    @Override
    protected void onDestroy() {
        // adView is only assigned in onCreate, so this teardown depends on onCreate having reached
        // that line.
        adView.destroy();
        super.onDestroy();
    }

}
