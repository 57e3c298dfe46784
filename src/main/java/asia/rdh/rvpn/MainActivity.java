/*
 * Shows one screen of six server buttons. Each button reads a bundled asset config into a string
 * and passes it to de.blinkt.openvpn.a_2.苟, while a banner ad and an interstitial ad appear around
 * those actions. onCreate must run first: it builds both ad objects, registers this activity as
 * the click listener, and loads the first-run flag that onClick later clears. Every registered
 * click goes through the single onClick switch, which dispatches by view id to a profile loader,
 * to another screen, or to a store or share intent. Leaving the screen takes two back presses
 * within two seconds.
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

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Banner that onCreate creates and attaches to banner_container1, and that onDestroy releases.
     */
    private AdView fan_adView;
    /**
     * Interstitial that onCreate creates and starts loading. Every profile loader and the Chat and
     * About branches call show() on this one instance, so it must exist before any click is
     * handled.
     */
    private InterstitialAd fan_interstitialAd;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later. A back press
     * while it is true exits.
     */
    boolean exitPending = false;
     /**
      * Private preferences file "RVPN", which holds the "is_first" flag.
      */
     private SharedPreferences preferences;
    /**
     * In-memory copy of "is_first", which defaults to true when the key has never been written.
     * The first server-button press clears it and persists false.
     */
    private boolean isFirstRun;


    /**
     * Reads asset "3us.conf" line by line into one string and passes it, with two null arguments,
     * to a_2.苟. The other five loaders follow the same steps and differ only in the asset name.
     */
    private void connectProfileThree() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("3us.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            // show() runs only after all three streams have opened. If the asset cannot be opened,
            // open() throws first and no ad is shown.
            fan_interstitialAd.show();
            // readLine strips each line terminator and the loop appends "\n" instead, so "a\r\nb"
            // becomes "a\nb\n".
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            // After a read failure, conf still holds any lines read before the error, and the next
            // block passes that text on unchanged.
            Toast.makeText(this, "There was an error, please contact the developer", Toast.LENGTH_LONG).show();
        }

        // This block runs whether or not reading succeeded.
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            // Only RemoteException is caught here. Any other exception from a_2.苟 propagates out
            // through onClick.
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as connectProfileThree, using asset "2us.conf".
     */
    private void connectProfileTwo() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("2us.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            fan_interstitialAd.show();
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this, "There was an error, please contact the developer", Toast.LENGTH_LONG).show();
        }
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as connectProfileThree, using asset "4us.conf".
     */
    private void connectProfileFour() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("4us.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            fan_interstitialAd.show();
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this, "There was an error, please contact the developer", Toast.LENGTH_LONG).show();
        }

        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as connectProfileThree, using asset "6au.conf".
     */
    private void connectProfileSix() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("6au.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            fan_interstitialAd.show();
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this, "There was an error, please contact the developer", Toast.LENGTH_LONG).show();
        }

        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as connectProfileThree, using asset "5au.conf".
     */
    private void connectProfileFive() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("5au.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            fan_interstitialAd.show();
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this, "There was an error, please contact the developer", Toast.LENGTH_LONG).show();
        }

        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as connectProfileThree, using asset "1uk.conf".
     */
    private void connectProfileOne() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("1uk.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            fan_interstitialAd.show();
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            Toast.makeText(this, "There was an error, please contact the developer", Toast.LENGTH_LONG).show();
        }

        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Double-press exit. The first press arms exitPending and shows a toast, and a second press
     * within 2000 ms runs the default back handling. For example, presses at 0 s and 1.5 s exit,
     * while presses at 0 s and 2.5 s only re-arm the flag.
     */
    @Override
    public void onBackPressed(){
        if(exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this,"Please click BACK again to exit",Toast.LENGTH_SHORT).show();
            // A Handler built with no arguments binds to the calling thread's looper, here the
            // main thread. The reset therefore runs on the same thread that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2*1000);
        }
    }

    /**
     * Each btn_circle id clears the first-run flag if it is still set, then calls its loader:
     * btn_circle loads 1uk.conf, btn_circle2 loads 2us.conf, btn_circle3 loads 3us.conf,
     * btn_circle4 loads 4us.conf, btn_circle5 loads 5au.conf and btn_circle6 loads 6au.conf.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_circle: {

                if(isFirstRun){
                    // apply() updates the stored value in memory at once and writes it to disk
                    // asynchronously. Clearing isFirstRun as well makes later presses skip this
                    // block.
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileOne();

                break;
            }
            case R.id.btn_circle2: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileTwo();

                break;
            }
            case R.id.btn_circle3: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileThree();

                break;
            }
            case R.id.btn_circle4: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileFour();

                break;
            }
            case R.id.btn_circle5: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileFive();

                break;
            }
            case R.id.btn_circle6: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileSix();

                break;
            }
            // Starts Chat first, then shows the interstitial.
            case R.id.item_contact:
                startActivity(new Intent(getApplicationContext(), Chat.class));
                fan_interstitialAd.show();
                break;
            case R.id.item_status:
                startActivity(new Intent(getApplicationContext(), About.class));
                fan_interstitialAd.show();
                break;
            // finish() removes this screen, so Back from Freemium does not return here.
            case R.id.textView3:
                startActivity(new Intent(getApplicationContext(), Freemium.class));
                finish();
                break;
            // Replaces this screen with MainActivity2, which offers six other assets, instead of
            // stacking the two.
            case R.id.textView2:
                startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                finish();
                break;
            case R.id.item_rate_app:
                // Tries the market: scheme first. If no installed app handles it,
                // ActivityNotFoundException switches to the web store page for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.share_app:
                try{
                    // Builds a plain-text send intent and wraps it in a chooser so the user picks
                    // the target app.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, ">R-VPN");
                    String shareMessage = "\nR-VPN\n-Fastest and secure VPN connection-\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.example.vpnclient" + " \n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                }
                catch (Exception e){
                    // sharing is optional; failures are ignored
                }
                break;
        }
    }

    /**
     * Releases both ad objects before the superclass teardown. Both are created in onCreate, so
     * this relies on onCreate having completed.
     */
    @Override
    protected void onDestroy() {
        fan_adView.destroy();
        fan_interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
             // Logs every extra key. Bundle.getString returns null for a value that is not a
             // String, so such values log as "null".
             if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Log.d("TAG", "KEY : " + key + "Value : " + getIntent().getExtras().getString(key));
            }
        }

        // Obtaining the instance initialises analytics for the app. The returned object is not
        // kept.
        FirebaseAnalytics.getInstance(this);

        // BANNER_HEIGHT_50 fixes the banner height at 50 dp. The banner is added to its container
        // before loadAd is called.
        fan_adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // banner_container1 must be a LinearLayout in content_main, or this assignment throws.
        LinearLayout adContainer = findViewById(R.id.banner_container1);
        adContainer.addView(fan_adView);
        fan_adView.loadAd();

        // Loading starts here so the ad can be ready by the time a click calls show().
        fan_interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        fan_interstitialAd.loadAd();

        // Registers this activity as the listener for the floating button, the six server buttons
        // and the two text links, so each of them routes to onClick.
        findViewById(R.id.fab_options).setOnClickListener(this);
        findViewById(R.id.btn_circle).setOnClickListener(this);
        findViewById(R.id.btn_circle2).setOnClickListener(this);
        findViewById(R.id.btn_circle3).setOnClickListener(this);
        findViewById(R.id.btn_circle4).setOnClickListener(this);
        findViewById(R.id.btn_circle5).setOnClickListener(this);
        findViewById(R.id.btn_circle6).setOnClickListener(this);
        findViewById(R.id.textView2).setOnClickListener(this);
        findViewById(R.id.textView3).setOnClickListener(this);


        // Runs before onCreate returns, and clicks are only dispatched after that, so onClick
        // never sees preferences as null.
        preferences = getSharedPreferences("RVPN", MODE_PRIVATE);
        isFirstRun = preferences.getBoolean("is_first",true);
        // Passes the application's cache directory to m.苟.
        m.苟(this.getApplicationContext().getCacheDir());

    }}
