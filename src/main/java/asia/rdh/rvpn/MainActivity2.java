/*
 * Shows the second screen of six server buttons. Each button reads one of the bundled assets
 * 7bg.conf through 12sg.conf into a string and hands it to de.blinkt.openvpn.a_2.苟, with banner
 * and interstitial ads shown around these actions. onCreate must run first: it inflates
 * content_main2, creates both ad objects, wires this activity as the click listener and reads the
 * first-run flag. It uses the same "RVPN" preferences and "is_first" key as MainActivity, so
 * clearing the flag on either screen carries over to the other's next onCreate. textView2 swaps
 * back to MainActivity and finishes this screen.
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

public class MainActivity2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Banner that onCreate attaches to banner_container3, and that onDestroy destroys.
     */
    private AdView fan_adView;

    /**
     * Single interstitial shared by all six loaders and by the Chat and About branches. It is
     * created in onCreate, so no click can reach it before it exists.
     */
    private InterstitialAd fan_interstitialAd;
    /**
     * True only during the two seconds after a first back press. It is cleared by the delayed
     * Runnable in onBackPressed.
     */
    boolean exitPending = false;
     /**
      * Handle to the "RVPN" preferences file, the same file MainActivity reads.
      */
     private SharedPreferences preferences;
    /**
     * Cached "is_first" value, true until a server button on either screen has written false.
     */
    private boolean isFirstRun;


    /**
     * Opens asset "9de.conf" and concatenates its lines, each followed by "\n", into conf, then
     * hands conf and two nulls to a_2.苟. The other loaders below repeat these steps with their own
     * asset names.
     */
    private void connectProfileNine() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("9de.conf");
            InputStreamReader isr = new InputStreamReader(confStream);
            BufferedReader br = new BufferedReader(isr);
        ) {
            // This call sits inside the try after the streams open, so a missing asset throws
            // before the ad is shown.
            fan_interstitialAd.show();
            // The loop ends when readLine returns null at end of stream. An empty asset leaves
            // conf as "".
            while ((line = br.readLine()) != null) {
                conf += line + "\n";
            }
        } catch (IOException e) {
            // Reaching this toast does not stop the method: conf keeps any lines read so far and
            // is still passed on below.
            Toast.makeText(this, "There was an error, please contact the developer", Toast.LENGTH_LONG).show();
        }

        // Runs after reading, whether reading succeeded or failed.
        try {
            de.blinkt.openvpn.a_2.苟(this, conf, null, null);
        } catch (RemoteException e) {
            // A RemoteException from a_2.苟 only produces this toast. The user stays on this
            // screen.
            Toast.makeText(this, "The default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loader for asset "8bg.conf". Its steps match connectProfileNine.
     */
    private void connectProfileEight() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("8bg.conf");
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
     * Loader for asset "10fr.conf". Its steps match connectProfileNine.
     */
    private void connectProfileTen() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("10fr.conf");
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
     * Loader for asset "12sg.conf". Its steps match connectProfileNine.
     */
    private void connectProfileTwelve() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("12sg.conf");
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
     * Loader for asset "11no.conf". Its steps match connectProfileNine.
     */
    private void connectProfileEleven() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("11no.conf");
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
     * Loader for asset "7bg.conf". Its steps match connectProfileNine.
     */
    private void connectProfileSeven() {
        String conf = "";
        String line;
        try (
            InputStream confStream = getAssets().open("7bg.conf");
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
     * The first press sets exitPending, shows a toast and schedules a reset 2*1000 = 2000 ms
     * later. A second press before the reset calls super.onBackPressed, and a second press after
     * it starts the cycle again.
     */
    @Override
    public void onBackPressed(){
        if(exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this,"Please click BACK again to exit",Toast.LENGTH_SHORT).show();
            // The no-argument Handler posts to the looper of the thread that created it, here the
            // main thread, so exitPending is read and written on one thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2*1000);
        }
    }

    /**
     * The six btn_circle ids map, in order, to the loaders for 7bg, 8bg, 9de, 10fr, 11no and 12sg.
     * Each clears the first-run flag only if it is still set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_circle: {

                if(isFirstRun){
                    // The edit is applied asynchronously, but getBoolean on the same preferences
                    // object sees false straight away, and the cached field is cleared in the same
                    // step.
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileSeven();

                break;
            }
            case R.id.btn_circle2: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileEight();

                break;
            }
            case R.id.btn_circle3: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileNine();

                break;
            }
            case R.id.btn_circle4: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileTen();

                break;
            }
            case R.id.btn_circle5: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileEleven();

                break;
            }
            case R.id.btn_circle6: {

                if(isFirstRun){
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putBoolean("is_first",false);
                    isFirstRun = false;
                    edit.apply();
                }

                connectProfileTwelve();

                break;
            }
            // The Chat activity is started before the interstitial is shown.
            case R.id.item_contact:
                startActivity(new Intent(getApplicationContext(), Chat.class));
                fan_interstitialAd.show();
                break;
            case R.id.item_status:
                startActivity(new Intent(getApplicationContext(), About.class));
                fan_interstitialAd.show();
                break;
            // Opens Freemium and finishes this screen, so Back from Freemium does not reach
            // MainActivity2.
            case R.id.textView3:
                startActivity(new Intent(getApplicationContext(), Freemium.class));
                finish();
                break;
            // Returns to MainActivity and finishes this screen, so the two server screens replace
            // each other instead of stacking.
            case R.id.textView2:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                break;
            // If no app handles the market: URI, startActivity throws ActivityNotFoundException
            // and the https store page for getPackageName() is opened instead.
            case R.id.item_rate_app:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            // Any exception while building or starting the share chooser is swallowed, and the
            // click has no further effect.
            case R.id.share_app:
                try{
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, ">R-VPN");
                    String shareMessage = "\nR-VPN\n-Fastest and secure VPN connection-\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.example.vpnapps" + " \n\n";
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
     * Ad objects are destroyed before super.onDestroy. They must be non-null here, which onCreate
     * guarantees once it has completed.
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
        setContentView(R.layout.content_main2);
             // Iterates the launching intent's extras and logs each key with its value.
             // Bundle.getString yields null for a value that is not a String.
             if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Log.d("TAG", "KEY : " + key + "Value : " + getIntent().getExtras().getString(key));
            }
        }

        // Calling getInstance initialises analytics. The instance is discarded.
        FirebaseAnalytics.getInstance(this);
        


        // The banner is added to banner_container3 before loadAd, so it has a parent view when the
        // ad arrives.
        fan_adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // banner_container3 must exist in content_main2 as a LinearLayout, or the assignment fails.
        LinearLayout adContainer = findViewById(R.id.banner_container3);
        adContainer.addView(fan_adView);
        fan_adView.loadAd();

        // Starting the interstitial load during onCreate gives it time to be ready before a server
        // button calls show().
        fan_interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        fan_interstitialAd.loadAd();

        // Sets this activity as the listener for fab_options, the six server buttons, textView2
        // and textView3.
        findViewById(R.id.fab_options).setOnClickListener(this);
        findViewById(R.id.btn_circle).setOnClickListener(this);
        findViewById(R.id.btn_circle2).setOnClickListener(this);
        findViewById(R.id.btn_circle3).setOnClickListener(this);
        findViewById(R.id.btn_circle4).setOnClickListener(this);
        findViewById(R.id.btn_circle5).setOnClickListener(this);
        findViewById(R.id.btn_circle6).setOnClickListener(this);
        findViewById(R.id.textView2).setOnClickListener(this);
        findViewById(R.id.textView3).setOnClickListener(this);


        // Reads the shared "RVPN" file. If neither screen has written "is_first" yet, the default
        // true is used.
        preferences = getSharedPreferences("RVPN", MODE_PRIVATE);
        isFirstRun = preferences.getBoolean("is_first",true);
        // Hands the application cache directory to m.苟, as MainActivity does.
        m.苟(this.getApplicationContext().getCacheDir());

    }}
