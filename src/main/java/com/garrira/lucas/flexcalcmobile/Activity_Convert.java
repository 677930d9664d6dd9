/*
 * Converts between an ethanol percentage and a stoichiometric air-fuel ratio for a blend of the E0
 * and E100 fuels, and also gives the blend's relative density, using pure-fuel constants read from
 * shared preferences. onCreate starts loading a rewarded video, reads the first-run flag and the
 * constants, and wires focus listeners that clear the opposite field. It also wires a convert
 * button whose handler picks the direction, checks the range and computes both results. Outside
 * the first run, results are held back: the click stores them in the fields airfuel, ethanol_perc
 * and relat_dens, and onRewarded later writes them into the views. The flags adnotloadedyet and
 * networkOFF carry ad-loading state from a click to the ad callbacks and back.
 */
package com.garrira.lucas.flexcalcmobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The screen is its own rewarded video listener, so every ad callback below runs here and reads
 * the same result fields that the click handler writes.
 */
public class Activity_Convert extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * AF_txt and ETH_txt each act as input or output: the field the user types into is the input
     * and the other receives the result, while DRel_txt only ever displays the density.
     */
    private EditText AF_txt, ETH_txt, DRel_txt;
    private TextView DRelLab_txt;
    /**
     * These hold the last formatted results between a click and onRewarded; in the
     * ratio-to-ethanol direction airfuel keeps the raw typed text rather than a computed value.
     */
    private String airfuel, relat_dens;
    /**
     * ethanol_perc is a fraction from 0 to 1, not a percentage; it is multiplied by 100 and
     * rounded wherever it is displayed.
     */
    private float ethanol_perc, rel_dens;
    private ImageView convBtn;
    // Stoichiometric and density data from settings
    private String stoE100, stoE0, relE100, relE0;
    // Show results
    private boolean showAF = false, showETH = false;
    // Which field is on focus
    private boolean AF_focus, ETH_focus;
    /**
     * The constants are stored as strings under these keys and parsed with Float.parseFloat every
     * time a formula uses them.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String STOICH_E0 = "stoichiE0";
    public static final String STOICH_E100 = "stoichiE100";
    /**
     * The key for the first-run flag, which reads as true while nothing has been stored under it.
     */
    public static final String ISFIRSTRUNCONV = "firstTimeConv";
    /**
     * Read once in onCreate before the stored flag is set to false, so on the first run it stays
     * true for the whole life of this instance and every click then shows results without an ad.
     */
    private boolean isFirstTime;
    public static final String DENSITY_E0 = "densityE0";
    public static final String DENSITY_E100 = "densityE100";
    /**
     * This reference is replaced by a new instance when a click recovers from networkOFF, and
     * onDestroy releases whichever instance is current.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * The ad unit id sent with every load request from loadRewardedVideoAd.
     */
    public static final String MY_ADMOB_REWARDEDVIDEO_ID = "YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID";
    // Var for when pressing calc before ad is loaded
    private boolean adnotloadedyet, networkOFF = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);

        // Disable landscape view
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Use an activity context to get the rewarded video instance and add the listener
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before the first load so that the loaded or failed callback for
        // this request reaches this screen.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Call first run
        loadFirstRun();

        // Start Calculation Popup first run
        if (isFirstTime) {
            // The popup opens on top of this screen, and onCreate keeps running underneath it.
            Intent intent = new Intent(this, Popup_convert.class);
            startActivity(intent);

            // Don't call popup again
            SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Writing false affects only later launches, because isFirstTime has already been
            // read; apply saves asynchronously.
            editor.putBoolean(ISFIRSTRUNCONV, false);
            editor.apply();
        }


        //For input fields
        AF_txt = (EditText) findViewById(R.id.inputAF);
        ETH_txt = (EditText) findViewById(R.id.inputEth);

        //Relative density output and label
        DRel_txt = (EditText) findViewById(R.id.RD_text);
        DRelLab_txt = (TextView) findViewById(R.id.RD_label_text);

        //Convert button
        convBtn = (ImageView) findViewById(R.id.convButt);


        // The constants are read only here, so every click uses these values until the screen is
        // created again.
        loadStoichs();
        loadDensity();


        //Set focus boolean logic to false in both fields
        AF_focus = false;
        ETH_focus = false;


        //Clear the other field and hide the density when a field gets focus
        AF_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing the other field leaves exactly one field filled, so the next click
                // takes the single-field branch; the old density is hidden because it no longer
                // matches the input.
                if (hasFocus) {
                    ETH_txt.setText("");
                    DRel_txt.setVisibility(View.INVISIBLE);
                    DRelLab_txt.setVisibility(View.INVISIBLE);

                    // Stays true until focus leaves, so a result written into ETH_txt does not
                    // change which field counts as the input.
                    AF_focus = true;

                } else {
                    AF_focus = false;
                }
            }
        });

        ETH_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the AF listener: clears the ratio, hides the stale density and marks the
                // ethanol field as the input.
                if (hasFocus) {
                    AF_txt.setText("");
                    DRel_txt.setVisibility(View.INVISIBLE);
                    DRelLab_txt.setVisibility(View.INVISIBLE);

                    ETH_focus = true;

                } else {
                    ETH_focus = false;
                }
            }
        });


        //Convert button listener
        convBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A calculation runs when exactly one field is filled, and that field is the
                // input. Both fields are filled after a result has been written into the other
                // field. The focused field then marks which value the user typed, and if neither
                // field has focus the click does nothing. An empty or all-empty pair does nothing
                // too.
                // A field holding only the decimal point has no number, so it counts as empty.
                Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // A 50 ms vibration on every click, whether or not a calculation follows.
                vibe.vibrate(50);
                // The density is hidden up front, so it reappears only on a branch that shows a
                // fresh result.
                DRel_txt.setVisibility(View.INVISIBLE);
                DRelLab_txt.setVisibility(View.INVISIBLE);

                // Sending the Done action to both fields makes each behave as if the keyboard's
                // Done key was pressed, which dismisses the soft keyboard before results appear.
                ETH_txt.onEditorAction(EditorInfo.IME_ACTION_DONE);
                AF_txt.onEditorAction(EditorInfo.IME_ACTION_DONE);

                //If only one field has value
                if (AF_txt.getText().toString().matches("\\.?") ^ ETH_txt.getText().toString().matches("\\.?")) {

                    //Calculation Logic
                    if (AF_txt.getText().toString().matches("\\.?")) {

                        //If ethanol value is out of range
                        if (!(Float.parseFloat(ETH_txt.getText().toString()) >= 0 && Float.parseFloat(ETH_txt.getText().toString()) <= 100)) {
                            // An ethanol value outside 0 to 100, such as 120, clears both fields
                            // and shows nothing, and no ad is requested.
                            DRel_txt.setVisibility(View.INVISIBLE);
                            DRelLab_txt.setVisibility(View.INVISIBLE);
                            ETH_txt.setText("");
                            AF_txt.setText("");

                        } else {

                            // On the ad path showAF is false, so the ratio is computed and stored
                            // below but not shown until onRewarded; a loaded video is shown now,
                            // no network only warns and sets networkOFF, and otherwise
                            // adnotloadedyet makes onRewardedVideoAdLoaded show the video once it
                            // arrives.
                            if (!isFirstTime) {
                                showAF = false;

                                // Call Show AD
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();

                                    Toast toast = Toast.makeText(getApplicationContext(), R.string.watch_ad, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.show();
                                } else {
                                    // With no network, no load is attempted. The flag makes the
                                    // next click with a network start a fresh load, as it does
                                    // after a load that failed.
                                    if (!haveNetwork()) {
                                        Toast.makeText(getApplicationContext(), R.string.network_status, Toast.LENGTH_LONG).show();
                                        networkOFF = true;
                                    } else {
                                        if (networkOFF) {
                                            // A new instance with this screen as its listener is
                                            // fetched before reloading, and the old reference is
                                            // dropped.
                                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Activity_Convert.this);
                                            mRewardedVideoAd.setRewardedVideoAdListener(Activity_Convert.this);
                                            loadRewardedVideoAd();

                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();
                                            // Marks that the user is waiting, so the load callback
                                            // shows the video at once instead of only keeping it
                                            // ready.
                                            adnotloadedyet = true;

                                            networkOFF = false;
                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();


                                            adnotloadedyet = true;
                                        }
                                    }
                                }
                            } else {
                                // First run: the result is shown directly without an ad.
                                showAF = true;
                            }

                            // The percentage becomes a fraction, for example 85 becomes 0.85.
                            ethanol_perc = Float.parseFloat(ETH_txt.getText().toString()) / 100f;

                            //Calculate AF and density
                            float sto_fuel = ethanol_perc * Float.parseFloat(relE100) * Float.parseFloat(stoE100) + (1f - ethanol_perc) * Float.parseFloat(relE0) * Float.parseFloat(stoE0);
                            // The ratio is a density-weighted mean of the two pure-fuel ratios;
                            // with the default constants, 85% gives (0.85·0.811·9 +
                            // 0.15·0.739·14.7) / (0.85·0.811 + 0.15·0.739) = 7.8336 / 0.8002 ≈
                            // 9.79.
                            sto_fuel = sto_fuel / (ethanol_perc * Float.parseFloat(relE100) + (1f - ethanol_perc) * Float.parseFloat(relE0));
                            // The density is a linear mix by ethanol fraction; it equals the
                            // divisor above, 0.8002 in the 85% example.
                            rel_dens = Float.parseFloat(relE100) * ethanol_perc + (1f - ethanol_perc) * Float.parseFloat(relE0);

                            //Round air-fuel ratio to one decimal
                            sto_fuel = Math.round(sto_fuel * 10f) / 10f;

                            //Round Relative density to 3 decimal digits
                            rel_dens = Math.round(rel_dens * 1000f);
                            // Rounding to three decimals via an integer multiple: 0.8002 × 1000
                            // rounds to 800, and 800 / 1000 gives 0.8.
                            rel_dens = rel_dens / 1000f;

                            //Format with US decimal point
                            airfuel = NumberFormat.getNumberInstance(Locale.US).format(sto_fuel);
                            // NumberFormat for Locale.US always uses a point as the decimal
                            // separator and by default prints at most three fraction digits, so
                            // the example yields "9.8" and "0.8" regardless of the device locale.
                            relat_dens = NumberFormat.getNumberInstance(Locale.US).format(rel_dens);

                            //Show results
                            if (showAF) {
                                // Reached only on the first run, when the ratio and density are
                                // written at once.
                                AF_txt.setText(airfuel);
                                DRel_txt.setText(relat_dens);
                                DRel_txt.setVisibility(View.VISIBLE);
                                DRelLab_txt.setVisibility(View.VISIBLE);
                            } else {
                                DRel_txt.setVisibility(View.INVISIBLE);
                                DRelLab_txt.setVisibility(View.INVISIBLE);
                                // The ratio field stays empty until onRewarded fills it from the
                                // stored result.
                                AF_txt.setText("");
                            }
                        }

                    } else {
                        //If AF value is out of range
                        if (!(Float.parseFloat(AF_txt.getText().toString()) >= Float.parseFloat(stoE100) && Float.parseFloat(AF_txt.getText().toString()) <= Float.parseFloat(stoE0))) {
                            // The ratio must lie between the E100 and E0 ratios, 9 to 14.7 with
                            // the defaults; a value outside that range clears both fields and
                            // requests no ad.
                            DRel_txt.setVisibility(View.INVISIBLE);
                            DRelLab_txt.setVisibility(View.INVISIBLE);
                            AF_txt.setText("");
                            ETH_txt.setText("");

                        } else {

                            // The same three-way ad handling as the ethanol-to-ratio branch, with
                            // showETH controlling what is shown now.
                            if (!isFirstTime) {
                                showETH = false;

                                // Call Show AD
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();

                                    Toast toast = Toast.makeText(getApplicationContext(), R.string.watch_ad, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.show();
                                } else {
                                    if (!haveNetwork()) {
                                        Toast.makeText(getApplicationContext(), R.string.network_status, Toast.LENGTH_LONG).show();
                                        networkOFF = true;
                                    } else {
                                        if (networkOFF) {
                                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Activity_Convert.this);
                                            mRewardedVideoAd.setRewardedVideoAdListener(Activity_Convert.this);
                                            loadRewardedVideoAd();

                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();
                                            adnotloadedyet = true;
                                            networkOFF = false;
                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();
                                            adnotloadedyet = true;
                                        }
                                    }
                                }
                            } else {
                                showETH = true;
                            }

                            //Calculate Ethanol content and density
                            airfuel = AF_txt.getText().toString();
                            // airfuel keeps the typed text, so onRewarded writes back exactly what
                            // the user entered in the ratio field.
                            float val_AF = Float.parseFloat(airfuel);
                            // This inverts the weighted-mean formula for the fraction; with the
                            // defaults, 9.8 gives (4.9·0.739) / (0.8·0.811 + 4.9·0.739) = 3.6211 /
                            // 4.2699 ≈ 0.848, and the ends of the range give 1 at the E100 ratio
                            // and 0 at the E0 ratio.
                            ethanol_perc = (Float.parseFloat(stoE0) - val_AF) * Float.parseFloat(relE0) / ((val_AF - Float.parseFloat(stoE100)) * Float.parseFloat(relE100) + (Float.parseFloat(stoE0) - val_AF) * Float.parseFloat(relE0));
                            // The density uses the fraction before it is rounded for display, so
                            // 0.848 gives 0.8003, which shows as 0.8.
                            rel_dens = Float.parseFloat(relE100) * ethanol_perc + (1f - ethanol_perc) * Float.parseFloat(relE0);

                            //Round Relative density to 3 decimal digits
                            rel_dens = Math.round(rel_dens * 1000f);
                            rel_dens = rel_dens / 1000f;

                            //Format with US decimal point
                            relat_dens = NumberFormat.getNumberInstance(Locale.US).format(rel_dens);

                            //Show results
                            if (showETH) {
                                // The ethanol result is shown as a whole percent: 0.848 × 100
                                // rounds to 85.
                                ETH_txt.setText((Integer.toString(Math.round(ethanol_perc * 100f))));
                                DRel_txt.setText(relat_dens);
                                DRel_txt.setVisibility(View.VISIBLE);
                                DRelLab_txt.setVisibility(View.VISIBLE);
                            } else {
                                DRel_txt.setVisibility(View.INVISIBLE);
                                DRelLab_txt.setVisibility(View.INVISIBLE);
                                // The ethanol field stays empty until the reward writes the stored
                                // fraction into it.
                                ETH_txt.setText("");
                            }
                        }
                    }
                } else if (!AF_txt.getText().toString().matches("\\.?") && !ETH_txt.getText().toString().matches("\\.?")) {

                    //When both fields have a value
                    //If AF field is on focus
                    if (AF_focus) {

                        //If AF value is out of range
                        if (!(Float.parseFloat(AF_txt.getText().toString()) >= Float.parseFloat(stoE100) && Float.parseFloat(AF_txt.getText().toString()) <= Float.parseFloat(stoE0))) {
                            // With both fields filled and the ratio focused, the typed ratio is
                            // the input, so the range check and the formula match the single-field
                            // ratio branch.
                            DRel_txt.setVisibility(View.INVISIBLE);
                            DRelLab_txt.setVisibility(View.INVISIBLE);
                            AF_txt.setText("");
                            ETH_txt.setText("");

                        } else {
                            // The same ad handling as the other branches, so the overwritten
                            // ethanol value is hidden until the reward arrives.
                            if (!isFirstTime) {
                                showETH = false;

                                // Call Show AD
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();

                                    Toast toast = Toast.makeText(getApplicationContext(), R.string.watch_ad, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.show();
                                } else {
                                    if (!haveNetwork()) {
                                        Toast.makeText(getApplicationContext(), R.string.network_status, Toast.LENGTH_LONG).show();
                                        networkOFF = true;
                                    } else {
                                        if (networkOFF) {
                                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Activity_Convert.this);
                                            mRewardedVideoAd.setRewardedVideoAdListener(Activity_Convert.this);
                                            loadRewardedVideoAd();

                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();
                                            adnotloadedyet = true;
                                            networkOFF = false;
                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();
                                            adnotloadedyet = true;
                                        }
                                    }
                                }
                            } else {
                                showETH = true;
                            }

                            //Calculate Ethanol content and density
                            airfuel = AF_txt.getText().toString();
                            float val_AF = Float.parseFloat(airfuel);
                            ethanol_perc = (Float.parseFloat(stoE0) - val_AF) * Float.parseFloat(relE0) / ((val_AF - Float.parseFloat(stoE100)) * Float.parseFloat(relE100) + (Float.parseFloat(stoE0) - val_AF) * Float.parseFloat(relE0));
                            rel_dens = Float.parseFloat(relE100) * ethanol_perc + (1f - ethanol_perc) * Float.parseFloat(relE0);

                            //Round Relative density to 3 decimal digits
                            rel_dens = Math.round(rel_dens * 1000f);
                            rel_dens = rel_dens / 1000f;

                            //Format with US decimal point
                            relat_dens = NumberFormat.getNumberInstance(Locale.US).format(rel_dens);

                            //Show results
                            if (showETH) {
                                // Overwrites the old ethanol value with the one derived from the
                                // focused ratio.
                                ETH_txt.setText((Integer.toString(Math.round(ethanol_perc * 100f))));
                                DRel_txt.setText(relat_dens);
                                DRel_txt.setVisibility(View.VISIBLE);
                                DRelLab_txt.setVisibility(View.VISIBLE);
                            } else {
                                DRel_txt.setVisibility(View.INVISIBLE);
                                DRelLab_txt.setVisibility(View.INVISIBLE);
                                ETH_txt.setText("");
                            }
                        }

                    } else if (ETH_focus) // If ETH field is on focus
                    {
                        //If ethanol value is out of range
                        if (!(Float.parseFloat(ETH_txt.getText().toString()) >= 0 && Float.parseFloat(ETH_txt.getText().toString()) <= 100)) {
                            // With the ethanol field focused, its value is the input; outside 0 to
                            // 100 both fields are cleared.
                            DRel_txt.setVisibility(View.INVISIBLE);
                            DRelLab_txt.setVisibility(View.INVISIBLE);
                            AF_txt.setText("");
                            ETH_txt.setText("");
                        } else {
                            if (!isFirstTime) {
                                showAF = false;

                                // Call Show AD
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();

                                    Toast toast = Toast.makeText(getApplicationContext(), R.string.watch_ad, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.show();
                                } else {
                                    if (!haveNetwork()) {
                                        Toast.makeText(getApplicationContext(), R.string.network_status, Toast.LENGTH_LONG).show();
                                        networkOFF = true;
                                    } else {
                                        if (networkOFF) {
                                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Activity_Convert.this);
                                            mRewardedVideoAd.setRewardedVideoAdListener(Activity_Convert.this);
                                            loadRewardedVideoAd();

                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();
                                            adnotloadedyet = true;
                                            networkOFF = false;
                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.wait_ad, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                            toast.show();
                                            adnotloadedyet = true;
                                        }
                                    }
                                }
                            } else {
                                showAF = true;
                            }

                            // From here on the steps repeat the single-field ethanol branch, now
                            // replacing the ratio that was already in the field.
                            ethanol_perc = Float.parseFloat(ETH_txt.getText().toString()) / 100f;

                            //Calculate AF and density
                            float sto_fuel = ethanol_perc * Float.parseFloat(relE100) * Float.parseFloat(stoE100) + (1f - ethanol_perc) * Float.parseFloat(relE0) * Float.parseFloat(stoE0);
                            sto_fuel = sto_fuel / (ethanol_perc * Float.parseFloat(relE100) + (1f - ethanol_perc) * Float.parseFloat(relE0));
                            rel_dens = Float.parseFloat(relE100) * ethanol_perc + (1f - ethanol_perc) * Float.parseFloat(relE0);

                            //Round air-fuel ratio to one decimal
                            sto_fuel = Math.round(sto_fuel * 10f) / 10f;

                            //Round Relative density to 3 decimal digits
                            rel_dens = Math.round(rel_dens * 1000f);
                            rel_dens = rel_dens / 1000f;

                            //Format with US decimal point
                            airfuel = NumberFormat.getNumberInstance(Locale.US).format(sto_fuel);
                            relat_dens = NumberFormat.getNumberInstance(Locale.US).format(rel_dens);

                            //Show results
                            if (showAF) {
                                // Replaces the earlier ratio with the one computed from the
                                // focused ethanol value.
                                AF_txt.setText(airfuel);
                                DRel_txt.setText(relat_dens);
                                DRel_txt.setVisibility(View.VISIBLE);
                                DRelLab_txt.setVisibility(View.VISIBLE);
                            } else {
                                DRel_txt.setVisibility(View.INVISIBLE);
                                DRelLab_txt.setVisibility(View.INVISIBLE);
                                // The old ratio is removed so that a stale value never sits beside
                                // the new ethanol input.
                                AF_txt.setText("");
                            }
                        }
                    }
                }
            }
        });
    }

    //Method to check network status
    private boolean haveNetwork() {
        // Two flags combined at the end, so a connected Wi-Fi or mobile entry in the list is
        // enough.
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network entry is checked, and type names are compared without regard to case.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) if (info.isConnected()) have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected()) have_MobileData = true;
        }
        // True as soon as either kind reports connected, and false when the list holds neither.
        return have_WIFI || have_MobileData;
    }


    //Rewarded Video Override Methods
    @Override
    public void onRewardedVideoAdLoaded() {
        // Fires after each load request, whether it came from onCreate, a recovering click or a
        // closed video.
        Log.d("TAG", "The rewarded video was loaded.");

        // Set only by a click that found no ready video, so this shows it immediately; otherwise
        // the video just waits for the next click.
        if (adnotloadedyet) {
            mRewardedVideoAd.show();
            showETH = false;
            showAF = false;
            Toast toast = Toast.makeText(getApplicationContext(), R.string.watch_ad, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
        // reset the variable to default value
        adnotloadedyet = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("TAG", "The rewarded video was opened.");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("TAG", "The rewarded video was started.");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A new video is requested after each close, so the next click can usually show one at
        // once.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Writes both fields and the density from the last computation; in the ethanol direction
        // airfuel is the formatted ratio, and in the ratio direction it is the typed text, with
        // ethanol_perc computed from it.
        AF_txt.setText(airfuel);
        ETH_txt.setText((Integer.toString(Math.round(ethanol_perc * 100f))));
        DRel_txt.setText(relat_dens);
        DRel_txt.setVisibility(View.VISIBLE);
        DRelLab_txt.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("TAG", "An ad caused a focus to leave.");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Failure needs no retry here, because the flag set below makes the next click with a
        // network start a new load.
        Log.d("TAG", "The rewarded video failed to load.");
        // No video is coming, so the next click with a network starts a fresh load.
        networkOFF = true;
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("TAG", "The rewarded video was completed.");
    }


    @Override
    protected void onDestroy() {
        // The video instance keeps this screen as its context and listener until it is destroyed.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    //Toolbar buttons
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.convert_tb, menu);
        // The convert_tb menu supplies the toolbar items, including the help action handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help button opens the conversion popup
        int id = item.getItemId();
        // Help opens the same popup shown on the first run, at any time and without changing the
        // stored flag.
        if (id == R.id.action_help) {
            Intent intent = new Intent(this, Popup_convert.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Both ratios come back as strings, and the given defaults are used while no value is stored
     * under a key.
     */
    public void loadStoichs() {

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        stoE0 = sharedPreferences.getString(STOICH_E0, "14.7");
        stoE100 = sharedPreferences.getString(STOICH_E100, "9");

    }

    /**
     * Densities are read the same way as the ratios, with string defaults used while no value is
     * stored.
     */
    public void loadDensity() {

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        relE0 = sharedPreferences.getString(DENSITY_E0, "0.739");
        relE100 = sharedPreferences.getString(DENSITY_E100, "0.811");

    }

    //loads first run value
    public void loadFirstRun() {
        // Returns true until onCreate has stored false under this key.
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        isFirstTime = sharedPreferences.getBoolean(ISFIRSTRUNCONV, true);
    }

    //Rewarded Video Load method
    private void loadRewardedVideoAd() {
        // Each call starts a new request on the current instance, and its loaded or failed
        // callback goes to this screen.
        mRewardedVideoAd.loadAd(MY_ADMOB_REWARDEDVIDEO_ID,
                new AdRequest.Builder().build());
    }


}
