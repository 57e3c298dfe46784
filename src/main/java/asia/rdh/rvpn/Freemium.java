/*
 * Main menu screen: six buttons each read a bundled .conf asset into one string and pass it, with
 * this Activity, to a_2.苟. Other views open About, Chat, MainActivity2, the Play Store listing or
 * a share chooser, and most of these paths also show the interstitial ad. The first profile button
 * pressed on a fresh install clears the "is_first" flag stored in the "RVPN" preferences. onCreate
 * must run before any click, because it creates interstitialAd and prefs, which onClick uses.
 * Leaving the screen needs two BACK presses within 2 seconds.
 */
package asia.rdh.rvpn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.core.m;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Freemium extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by the first BACK press and cleared by a Runnable 2000 ms later; a BACK press while it
     * is true exits.
     */
    boolean exitPending = false;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Mirrors the "is_first" preference, so once it is false the profile buttons skip the
     * preference write.
     */
    private boolean firstRun;
    private SharedPreferences prefs;

    /**
     * Builds the config text line by line: asset lines "a" and "b" give "a\nb\n". On an
     * IOException a toast is shown, and conf keeps whatever was appended before the failure
     * (possibly "") and is still passed on.
     */
    private void importUs1Profile() {
        String conf = "";
        try (
            InputStream confStream = getAssets().open("us1020418.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            // Try-with-resources opens the asset before the body runs, so if open() throws, this
            // show() is skipped.
            interstitialAd.show();

            // readLine() strips line terminators, so the loop adds "\n" back after every line,
            // including the last.
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this,"There was an error, please contact the developer",Toast.LENGTH_LONG).show();
        }
        try {
            // Context and text go to a_2.苟 with two nulls. A RemoteException only produces a
            // toast, and no result is kept.
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as importUs1Profile, reading us2020418.conf.
     */
    private void importUs2Profile() {
        String conf = "";
        try (
            InputStream confStream = getAssets().open("us2020418.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            interstitialAd.show();

            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this,"There was an error, please contact the developer",Toast.LENGTH_LONG).show();
        }
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as importUs1Profile, reading de020418.conf.
     */
    private void importGermanyProfile() {
        String conf = "";
        try (
            InputStream confStream = getAssets().open("de020418.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            interstitialAd.show();

            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this,"There was an error, please contact the developer",Toast.LENGTH_LONG).show();
        }
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as importUs1Profile, reading fr020418.conf.
     */
    private void importFranceProfile() {
        String conf = "";
        try (
            InputStream confStream = getAssets().open("fr020418.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            interstitialAd.show();

            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this,"There was an error, please contact the developer",Toast.LENGTH_LONG).show();
        }
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as importUs1Profile, reading no020418.conf.
     */
    private void importNorwayProfile() {
        String conf = "";
        try (
            InputStream confStream = getAssets().open("no020418.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            interstitialAd.show();

            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this,"There was an error, please contact the developer",Toast.LENGTH_LONG).show();
        }
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as importUs1Profile, reading bg020418.conf.
     */
    private void importBulgariaProfile() {
        String conf = "";
        try (
            InputStream confStream = getAssets().open("bg020418.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            interstitialAd.show();

            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this,"There was an error, please contact the developer",Toast.LENGTH_LONG).show();
        }
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Presses 0 s and 1.5 s apart exit; presses 0 s and 2.5 s apart both show the toast,
        // because the flag was reset in between.
        if (exitPending) {
            super.onBackPressed();

        }
        else {
            exitPending=true;
            Toast.makeText(this,"Please click BACK again to exit",Toast.LENGTH_SHORT).show();
            // The Handler is created on the UI thread here, so the reset runs on that thread's
            // looper after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending=false;
                }
            }, 2000);
        }
    }


    @Override
    public void onClick (View v) {
        // Ids are matched in an if chain first, and the profile buttons are dispatched by the
        // switch in the final else. An id matching none of these, such as fab_options, does
        // nothing.
        if (v.getId() == R.id.item_rate_app) {
            try {
                // The market: scheme targets an installed store app. If no activity handles it,
                // ActivityNotFoundException triggers the https fallback to the same listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }
        else if (v.getId() == R.id.item_status) {
            // startActivity only queues the launch, so the interstitial is shown right after, over
            // the departing screen.
            startActivity(new Intent(getApplicationContext(), About.class));
            interstitialAd.show ();
        }
        else if (v.getId() == R.id.item_contact) {
            startActivity(new Intent(getApplicationContext(), Chat.class));
            interstitialAd.show ();
        }
        else if (v.getId() == R.id.textView2) {
            startActivity(new Intent(getApplicationContext(), MainActivity2.class));
            interstitialAd.show ();
            // finish() removes this screen from the back stack, so BACK from MainActivity2 does
            // not return here.
            finish ();
        }
        else if (v.getId() == R.id.share_app) {
            try {
                // A plain-text ACTION_SEND goes through a chooser. Any exception while building or
                // starting it is caught with no message to the user.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, ">SampleApp");
                // The message is the app name, a tagline and a store link, each followed by blank
                // lines.
                String sAux = "\nDemoApp\n-Fastest and secure VPN connection-\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.sampleapp \n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch(Exception e) {
            }
        }
        else {
            switch (v.getId()) {
                case R.id.btn_circle:
                    // Runs at most once per install: apply() writes false in the background and
                    // firstRun is updated at once, so later clicks skip the edit. The same block
                    // is repeated in each case.
                    if (firstRun) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("is_first", false);
                        firstRun = false;
                        prefsEditor.apply();
                    }
                    importUs1Profile();
                    break;

                case R.id.btn_circle2:
                    if (firstRun) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("is_first", false);
                        firstRun = false;
                        prefsEditor.apply();
                    }
                    importUs2Profile();
                    break;

                case R.id.btn_circle3:
                    if (firstRun) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("is_first", false);
                        firstRun = false;
                        prefsEditor.apply();
                    }
                    importGermanyProfile();
                    break;

                case R.id.btn_circle4:
                    if (firstRun) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("is_first", false);
                        firstRun = false;
                        prefsEditor.apply();
                    }
                    importFranceProfile();
                    break;

                case R.id.btn_circle5:
                    if (firstRun) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("is_first", false);
                        firstRun = false;
                        prefsEditor.apply();
                    }
                    importNorwayProfile();
                    break;

                case R.id.btn_circle6:
                    if (firstRun) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("is_first", false);
                        firstRun = false;
                        prefsEditor.apply();
                    }
                    importBulgariaProfile();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.freemium);

        // Bundle.getString gives null for non-String extras, and key and value are joined with no
        // separator, for example "KEY : fooValue : bar".
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Log.d("TAG", "KEY : " + key + "Value : " + getIntent().getExtras().getString(key));
            }
        }

        // Analytics
        FirebaseAnalytics.getInstance(this);

        // Banner ad
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container4);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Interstitial ad
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();

        // This Activity is the listener for eight views; onClick tells them apart by id.
        findViewById(R.id.fab_options).setOnClickListener(this);
        findViewById(R.id.btn_circle).setOnClickListener(this);
        findViewById(R.id.btn_circle2).setOnClickListener(this);
        findViewById(R.id.btn_circle3).setOnClickListener(this);
        findViewById(R.id.btn_circle4).setOnClickListener(this);
        findViewById(R.id.btn_circle5).setOnClickListener(this);
        findViewById(R.id.btn_circle6).setOnClickListener(this);
        findViewById(R.id.textView2).setOnClickListener(this);

        // getBoolean defaults to true when the key is absent, so a fresh install starts with
        // firstRun true.
        prefs = getSharedPreferences("RVPN", MODE_PRIVATE);
        firstRun = prefs.getBoolean("is_first", true);
        // Hands the application's cache directory to m.苟 once the preferences are read.
        m.苟(getApplicationContext().getCacheDir());
    }

    @Override
    protected void onDestroy() {
        // Both ads were created in onCreate and are released here before the superclass teardown.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

}
