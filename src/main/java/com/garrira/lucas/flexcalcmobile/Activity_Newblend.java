/*
 * Splits a wanted total volume of a target blend percentage into the amounts of two source blends
 * to mix, showing each beside an E-prefixed blend tag in the chosen volume unit. onCreate sets up
 * an interstitial ad, opens the Popup help screen on this screen's first run, labels volumes from
 * the stored unit switch and installs the button listener. Each press validates the inputs, then
 * fills and reveals the result board or hides it, clears fields and toasts an error. isFirstTime
 * is read once in onCreate, so the visit that showed the popup never shows an ad.
 */
package com.garrira.lucas.flexcalcmobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

public class Activity_Newblend extends AppCompatActivity {

    /**
     * Views that show the computed volumes of the first and second source blend.
     */
    TextView V_1, V_2;
    /**
     * Blend tags, E plus the percentage, beside each volume readout.
     */
    TextView blend1, blend2;
    TextView messageTxt;
    Button    buttonCalc;
    TextView  blendUnit;
    /**
     * Unit labels beside the two readouts; they get the same gallon or liter string as blendUnit.
     */
    TextView liter1, liter2;
    /**
     * fuelType1 and fuelType2 hold the two source blends, desBlend the target and blendVolume the
     * wanted total; blends parse as int, the total as float.
     */
    EditText  fuelType2, fuelType1, desBlend, blendVolume;
    String volumeUnit;
    /**
     * The same preference file and unit key as Activity_Modify, so the unit choice is shared,
     * while ISFIRSTRUNNEW gives this screen its own first-run flag.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String SWITCH_UN = "switch_un";
    public static final String ISFIRSTRUNNEW = "firstTimeNew";
    private boolean switchOnOff;
    /**
     * Stays true for this whole visit once the popup has been shown, even though the stored flag
     * is cleared.
     */
    private boolean isFirstTime;

    public static final String MY_ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd mInterstitialAd;
    LinearLayout resultBoard;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newblend);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

//Create Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(MY_ADMOB_INTERSTITIAL_ID);
/* Async Interstitial Ad   */   mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading on close keeps an ad ready for later calculations.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

//Check if First Run
        loadFirstRun();
        // First visit opens Popup and stores false under ISFIRSTRUNNEW so later visits skip it.
        if (isFirstTime){
            Intent intro = new Intent(Activity_Newblend.this, Popup.class);
            startActivity(intro);

            SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(ISFIRSTRUNNEW,false);
            editor.apply();
        }

//Linking between XML and JAVA
        fuelType1 = (EditText) findViewById(R.id.Input1);
        fuelType2 = (EditText) findViewById(R.id.Input2);
        desBlend = (EditText) findViewById(R.id.Input3);
        blendVolume = (EditText) findViewById(R.id.Input4);
        messageTxt = (TextView) findViewById(R.id.finalBlend);
        blend1 = (TextView) findViewById(R.id.blend_1);
        blend2 = (TextView) findViewById(R.id.blend_2);
        V_1 = (TextView) findViewById(R.id.result1);
        V_2 = (TextView) findViewById(R.id.result2);
        buttonCalc = (Button) findViewById(R.id.btnCalc);
        liter1 = (TextView) findViewById(R.id.textView7);
        liter2 = (TextView) findViewById(R.id.textView8);
        resultBoard = (LinearLayout) findViewById(R.id.resultScreen);

//Setting Label Unit according Toggle Button
        blendUnit = (TextView) findViewById(R.id.textUnit4);
        loadSwitchBtn();
        // Gallons only if the stored switch is true, otherwise liters, including when it was never
        // saved.
        if (switchOnOff){
            volumeUnit = getString(R.string.Gallon_txt);
        }else{
            volumeUnit = getString(R.string.Liter_txt);
        }
        blendUnit.setText(volumeUnit);
        liter1.setText(volumeUnit);
        liter2.setText(volumeUnit);

//Click btnCalc event
        buttonCalc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the Done editor action to each field, as if the user had tapped Done,
                // before the inputs are read.
                fuelType1.onEditorAction(EditorInfo.IME_ACTION_DONE);
                fuelType2.onEditorAction(EditorInfo.IME_ACTION_DONE);
                desBlend.onEditorAction(EditorInfo.IME_ACTION_DONE);
                blendVolume.onEditorAction(EditorInfo.IME_ACTION_DONE);

                //Vibrator Function when click
                Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 50 milliseconds as click feedback.
                vib.vibrate(50);

//Check if all fields are fill out
                if(!fuelType1.getText().toString().matches("") && !fuelType2.getText().toString().matches("") && !desBlend.getText().toString().matches("") && !blendVolume.getText().toString().matches("\\.?")) {
// fill out everything correctly
                    int E_1 = Integer.parseInt(fuelType1.getText().toString());
                    // Parsing runs only when every field holds a number: the volume field is
                    // refused when empty or holding only the decimal point, and a blend field
                    // takes at most three digits.
                    int E_2 = Integer.parseInt(fuelType2.getText().toString());
                    // The check below needs a positive total, blends of at most 100 with the
                    // target below 100, three distinct blends and the target strictly between the
                    // two sources.
                    int E_3 = Integer.parseInt(desBlend.getText().toString());
//get the final fuel blend volume
                    float V_final = Float.parseFloat(blendVolume.getText().toString());

//Check if correct value for final fuel blend volume
                    if (V_final > 0 && E_1 <= 100 && E_2 <= 100 && E_3 < 100 && E_1!=E_2 && E_1!=E_3 && E_2!=E_3 && (E_1<E_3 && E_2>E_3 || E_1>E_3 && E_2<E_3)) {

// if no is First Run, Load Full Admob Interstitial
                        if (!isFirstTime){
                            // The ad is shown only on visits after the first and only if loaded;
                            // otherwise the calculation proceeds and just logs.
                            if(mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }else{
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                        }
// Calculation
                       float volume1 = (E_3 - E_2) * V_final / (E_1 - E_2);

                       // volume1 solves volume1*E_1 + (V_final-volume1)*E_2 = V_final*E_3. For
                       // E100 and E27 making 50 of E85: volume1 = 58*50/73 ≈ 39.7 and volume2 ≈
                       // 10.3. The between-check keeps both volumes positive, and E_1 != E_2
                       // avoids dividing by zero.
                       float volume2 = V_final - volume1;
// Formatting Outcome Values
                        DecimalFormat formatter = new DecimalFormat("#.#");
                        // Pattern "#.#" prints at most one decimal and drops a zero one, so 39.726
                        // shows as 39.7 and 40.0 as 40.
                        formatter.applyPattern("#.#");

                        V_1.setText(formatter.format(volume1));
                        blend1.setText("E" + E_1);
                        V_2.setText(formatter.format(volume2));
                        blend2.setText("E" + E_2);
                        // The target blend tag goes in the message view; the results and board are
                        // then made visible.
                        messageTxt.setText("E" + E_3);

                        //Turn visible the results
                        blend1.setVisibility(View.VISIBLE);
                        blend2.setVisibility(View.VISIBLE);
                        liter1.setVisibility(View.VISIBLE);
                        liter2.setVisibility(View.VISIBLE);

                        V_1.setVisibility(View.VISIBLE);
                        V_2.setVisibility(View.VISIBLE);
                        messageTxt.setVisibility(View.VISIBLE);
                        resultBoard.setVisibility(View.VISIBLE);


// Turn invisible the results when input a non-reasonable value
                    }else{


// input total volume
                        if (V_final<=0) {
                            // A non-positive total clears only the total field, both readouts and
                            // the message text, hides the results and toasts error_msg_2.
                            blendVolume.setText("");
                            V_1.setText("");
                            V_2.setText("");
                            messageTxt.setText("");
                            blend1.setVisibility(View.INVISIBLE);
                            blend2.setVisibility(View.INVISIBLE);
                            liter1.setVisibility(View.INVISIBLE);
                            liter2.setVisibility(View.INVISIBLE);
                            V_1.setVisibility(View.INVISIBLE);
                            V_2.setVisibility(View.INVISIBLE);
                            messageTxt.setVisibility(View.INVISIBLE);
                            resultBoard.setVisibility(View.INVISIBLE);


                            Toast.makeText(getApplicationContext(), getString(R.string.error_msg_2),
                                    Toast.LENGTH_LONG).show();
                        }else{
// get a non-reasonable fuel reading
                            if (E_1>100 || E_2>100 || E_3 >=100){
                                // A source blend above 100, or a target of 100 or more, clears the
                                // three blend fields but keeps the total, and hides the results.
                                fuelType1.setText("");
                                fuelType2.setText("");
                                desBlend.setText("");
                                messageTxt.setText("");
                                V_1.setText("");
                                V_2.setText("");
                                blend1.setVisibility(View.INVISIBLE);
                                blend2.setVisibility(View.INVISIBLE);
                                liter1.setVisibility(View.INVISIBLE);
                                liter2.setVisibility(View.INVISIBLE);
                                V_1.setVisibility(View.INVISIBLE);
                                V_2.setVisibility(View.INVISIBLE);
                                messageTxt.setVisibility(View.INVISIBLE);
                                resultBoard.setVisibility(View.INVISIBLE);

                                // With both sources in range the target is the one out of range,
                                // so error_msg_4 is shown; otherwise error_msg_3.
                                if (E_1<=100 && E_2<=100){
                                    Toast.makeText(getApplicationContext(), getString(R.string.error_msg_4),
                                            Toast.LENGTH_LONG).show();
                                }else{
                                Toast.makeText(getApplicationContext(), getString(R.string.error_msg_3),
                                            Toast.LENGTH_LONG).show();
                                }
                            }else{
// if fuel values are correct, but input the same blend combination or duplicate blend value
                                desBlend.setText("");
                                // Reached with a positive total and a target below 100 when two
                                // blends are equal or the target is not strictly between the
                                // sources; only the target field and readouts are cleared, and
                                // error_msg_1 is toasted.
                                V_1.setText("");
                                V_2.setText("");
                                blend1.setVisibility(View.INVISIBLE);
                                blend2.setVisibility(View.INVISIBLE);
                                liter1.setVisibility(View.INVISIBLE);
                                liter2.setVisibility(View.INVISIBLE);
                                V_1.setVisibility(View.INVISIBLE);
                                V_2.setVisibility(View.INVISIBLE);
                                messageTxt.setVisibility(View.INVISIBLE);
                                resultBoard.setVisibility(View.INVISIBLE);

                                Toast.makeText(getApplicationContext(), getString(R.string.error_msg_1),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else{
// input at least one field is empty
                    fuelType1.setText("");
                    // An empty field, or a total holding only the decimal point, clears all four
                    // inputs and hides the results without a toast; the readout texts are only
                    // hidden, not cleared.
                    fuelType2.setText("");
                    desBlend.setText("");
                    blendVolume.setText("");

                    blend1.setVisibility(View.INVISIBLE);
                    blend2.setVisibility(View.INVISIBLE);
                    liter1.setVisibility(View.INVISIBLE);
                    liter2.setVisibility(View.INVISIBLE);

                    V_1.setVisibility(View.INVISIBLE);
                    V_2.setVisibility(View.INVISIBLE);
                    messageTxt.setVisibility(View.INVISIBLE);
                    resultBoard.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Same menu resource as Activity_Modify; its help item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.newblend_tb, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The help item opens Popup, the screen shown on first run; every item still reaches the
        // superclass, whose result is returned.
        if (id == R.id.action_help) {
            Intent intent_menu;
            intent_menu = new Intent(Activity_Newblend.this, Popup.class);
            startActivity(intent_menu);
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadSwitchBtn(){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        // Missing key yields false, which onCreate reads as liters.
        switchOnOff = sharedPreferences.getBoolean(SWITCH_UN,false);
    }

    public void loadFirstRun(){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        // Defaults to true so a screen never opened before counts as a first run.
        isFirstTime = sharedPreferences.getBoolean(ISFIRSTRUNNEW,true);
    }


}
