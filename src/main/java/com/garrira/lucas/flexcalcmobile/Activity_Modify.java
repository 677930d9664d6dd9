/*
 * Computes how much of a second fuel blend must be added to a known volume of a first blend to
 * reach a target blend percentage, and shows each amount beside an E-prefixed blend tag in the
 * chosen volume unit. onCreate sets up an interstitial ad, opens a help popup on this screen's
 * first run, labels every volume view from the stored unit switch and installs the button
 * listener. Each button press validates the four inputs, then either fills and reveals the result
 * board or hides it, clears the offending fields and toasts an error. isFirstTime is read once in
 * onCreate and shared with the listener, so the visit that showed the popup never shows an ad.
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

public class Activity_Modify extends AppCompatActivity {

    /**
     * Volume readouts for the initial, added and final fuel, filled with one-decimal numbers only
     * after a valid calculation.
     */
    TextView resultInitFuel_, resultAddFuel_, resultFinalBlend_;
    TextView messageTxt;
    /**
     * Blend tags, E plus the percentage such as E27, shown beside the matching volume readouts.
     */
    TextView initFuelRes_, addFuelRes_, finalFuelRes_;
    Button    buttonCalc;
    TextView  initAmountUnit;
    /**
     * Unit labels beside each volume; all receive the same gallon or liter string chosen in
     * onCreate.
     */
    TextView  unitAdd_, unitInit_txt_, unitFinal_;
    /**
     * initFuel is the starting blend, initVol its volume, addFuel the blend to add and desBlend
     * the target blend; blends are parsed as int and the volume as float.
     */
    EditText  initFuel, addFuel, desBlend, initVol;
    String    volumeUnit;
    /**
     * The preference file and unit key are the same strings Activity_Newblend uses, so both
     * screens read one stored unit choice, while ISFIRSTRUNMOD gives this screen its own first-run
     * flag.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String SWITCH_UN = "switch_un";
    public static final String ISFIRSTRUNMOD = "firstTimeMod";
    /**
     * Set by loadSwitchBtn; true selects gallons, false liters.
     */
    private boolean switchOnOff;
    /**
     * Set by loadFirstRun and not updated when the stored flag is cleared, so it stays true for
     * the rest of this activity's life after the popup was shown.
     */
    private boolean isFirstTime;

    public static final String MY_ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd mInterstitialAd;
    LinearLayout resultBoard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Create Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(MY_ADMOB_INTERSTITIAL_ID);
/* Async Interstitial Ad   */   mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloads after every close so a later valid calculation has a fresh ad to show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

//Check if First Run
        loadFirstRun();
        // The flag defaults to true when the key was never written; on that first visit the help
        // popup opens and false is stored, so later visits skip it.
        if (isFirstTime){
            Intent intro = new Intent(Activity_Modify.this, Popup_modify.class);
            startActivity(intro);

            SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(ISFIRSTRUNMOD,false);
            editor.apply();
        }

//Linking between XML and JAVA
        initFuel = (EditText) findViewById(R.id.Input1);
        initVol = (EditText) findViewById(R.id.Input2);
        desBlend = (EditText) findViewById(R.id.Input3);
        addFuel = (EditText) findViewById(R.id.Input4);
        buttonCalc = (Button) findViewById(R.id.btnCalc);
        initAmountUnit = (TextView) findViewById(R.id.textUnit2);
        messageTxt = (TextView) findViewById(R.id.finalBlend);
        addFuelRes_ = (TextView)findViewById(R.id.addFuelRes);
        resultAddFuel_ = (TextView)findViewById(R.id.resultAddFuel);
        unitAdd_ = (TextView) findViewById(R.id.unitAdd_txt);
        initFuelRes_ = (TextView) findViewById(R.id.initFuel);
        resultInitFuel_ = (TextView) findViewById(R.id.resultInitFuel);
        unitInit_txt_ = (TextView) findViewById(R.id.unitInit_txt);
        finalFuelRes_ = (TextView) findViewById(R.id.finalBlendResult);
        resultFinalBlend_ = (TextView) findViewById(R.id.resultFinalBlend);
        unitFinal_ = (TextView) findViewById(R.id.unitFinalBlend);
        resultBoard = (LinearLayout) findViewById(R.id.resultScreen);

//Setting Label Unit according Toggle Button
        loadSwitchBtn();
        // Falls back to liters when the switch key was never saved; the same string then labels
        // all four volume views.
        if (switchOnOff){
            volumeUnit = getString(R.string.Gallon_txt);
        }else{
            volumeUnit = getString(R.string.Liter_txt);
        }
        initAmountUnit.setText(volumeUnit);
        unitAdd_.setText(volumeUnit);
        unitInit_txt_.setText(volumeUnit);
        unitFinal_.setText(volumeUnit);

//Click btnCalc event
        buttonCalc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the Done editor action to each field, as if the user had tapped Done on
                // the keyboard, before the inputs are read.
                initFuel.onEditorAction(EditorInfo.IME_ACTION_DONE);
                initVol.onEditorAction(EditorInfo.IME_ACTION_DONE);
                addFuel.onEditorAction(EditorInfo.IME_ACTION_DONE);
                desBlend.onEditorAction(EditorInfo.IME_ACTION_DONE);

                //Vibrator Function when click
                Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 50 milliseconds as click feedback.
                vib.vibrate(50);

//Check if all fields are fill out
                    if(!initFuel.getText().toString().matches("") && !initVol.getText().toString().matches("\\.?") && !desBlend.getText().toString().matches("") && !addFuel.getText().toString().matches("")) {
 // fill out everything correctly
                        int E_1 = Integer.parseInt(initFuel.getText().toString());
                        // Reached when every field holds a number: the volume field is refused when
                        // empty or holding only the decimal point, and a blend field takes at most
                        // three digits.
                        int E_2 = Integer.parseInt(addFuel.getText().toString());
                        // The check that follows needs a positive volume, blends of at most 100
                        // with the target below 100, three distinct blends and the target strictly
                        // between the other two, e.g. initial 27, added 100, target 50.
                        int E_3 = Integer.parseInt(desBlend.getText().toString());
//get the initial total fuel volume
                        float V_1 = Float.parseFloat(initVol.getText().toString());

//Check if correct value for initial total volume
                        if (V_1 > 0 && E_1 <= 100 && E_2 <= 100 && E_3 < 100 && E_1!=E_2 && E_1!=E_3 && E_2!=E_3 && (E_1<E_3 && E_2>E_3 || E_1>E_3 && E_2<E_3)) {

// if no is First Run, Load Full Admob Interstitial
                            if (!isFirstTime){
                                // The ad is shown only on visits after the first and only if it
                                // has finished loading; otherwise the calculation still goes on
                                // and just logs.
                                if(mInterstitialAd.isLoaded()){
                                    mInterstitialAd.show();
                                }else{
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                }
                            }

// Calculation
                            float V_2 = V_1 * (E_3 - E_1) / (E_2 - E_3);
                            // V_2 balances the percentages, V_1*E_1 + V_2*E_2 = (V_1+V_2)*E_3.
                            // With E27 at 40, added E100 and target E50: V_2 = 40*(50-27)/(100-50)
                            // = 18.4 and V_final = 58.4. The between-check gives numerator and
                            // denominator the same sign, so V_2 is positive, and E_2 != E_3 rules
                            // out dividing by zero.
                            float V_final = V_1 + V_2;
// Formatting Outcome Values
                            DecimalFormat formatter = new DecimalFormat("#.0");
                            // Pattern "#.0" always prints exactly one decimal, so 40 shows as 40.0
                            // and 18.4 stays 18.4.
                            formatter.applyPattern("#.0");

                            // Each blend tag is E plus its number, e.g. E27.
                            initFuelRes_.setText("E" + E_1);
                            resultInitFuel_.setText(formatter.format(V_1));

                            addFuelRes_.setText("E" + E_2);
                            resultAddFuel_.setText(formatter.format(V_2));

                            finalFuelRes_.setText("E" + E_3);
                            resultFinalBlend_.setText(formatter.format(V_final));

                           // The target blend tag is repeated in the message view, then every
                           // result view and the board become visible.
                           messageTxt.setText("E" + E_3);
                            messageTxt.setVisibility(View.VISIBLE);
                            addFuelRes_.setVisibility(View.VISIBLE);
                            resultAddFuel_.setVisibility(View.VISIBLE);
                            unitAdd_.setVisibility(View.VISIBLE);
                            initFuelRes_.setVisibility(View.VISIBLE);
                            resultInitFuel_.setVisibility(View.VISIBLE);
                            unitInit_txt_.setVisibility(View.VISIBLE);
                            finalFuelRes_.setVisibility(View.VISIBLE);
                            resultFinalBlend_.setVisibility(View.VISIBLE);
                            unitFinal_.setVisibility(View.VISIBLE);
                            resultBoard.setVisibility(View.VISIBLE);
                        }else{
// get wrong input for total fuel volume
                            if (V_1<=0) {
                                // A non-positive volume clears only the volume field and the
                                // message text, hides all results and toasts error_msg_2, keeping
                                // the blend inputs.
                                initVol.setText("");
                                messageTxt.setText("");
                                addFuelRes_.setVisibility(View.INVISIBLE);
                                resultAddFuel_.setVisibility(View.INVISIBLE);
                                unitAdd_.setVisibility(View.INVISIBLE);
                                initFuelRes_.setVisibility(View.INVISIBLE);
                                resultInitFuel_.setVisibility(View.INVISIBLE);
                                unitInit_txt_.setVisibility(View.INVISIBLE);
                                finalFuelRes_.setVisibility(View.INVISIBLE);
                                resultFinalBlend_.setVisibility(View.INVISIBLE);
                                unitFinal_.setVisibility(View.INVISIBLE);
                                messageTxt.setVisibility(View.INVISIBLE);
                                resultBoard.setVisibility(View.INVISIBLE);


                                Toast.makeText(getApplicationContext(), getString(R.string.error_msg_2),
                                        Toast.LENGTH_LONG).show();
                            }else{
// input a non-reasonable fuel reading
                                if (E_1>100 || E_2>100 || E_3 >100){
                                        // Any blend above 100 clears all four inputs and hides the
                                        // results.
                                        initFuel.setText("");
                                        initVol.setText("");
                                        desBlend.setText("");
                                        addFuel.setText("");
                                        addFuelRes_.setVisibility(View.INVISIBLE);
                                        resultAddFuel_.setVisibility(View.INVISIBLE);
                                        unitAdd_.setVisibility(View.INVISIBLE);
                                        initFuelRes_.setVisibility(View.INVISIBLE);
                                        resultInitFuel_.setVisibility(View.INVISIBLE);
                                        unitInit_txt_.setVisibility(View.INVISIBLE);
                                        finalFuelRes_.setVisibility(View.INVISIBLE);
                                        resultFinalBlend_.setVisibility(View.INVISIBLE);
                                        unitFinal_.setVisibility(View.INVISIBLE);
                                        messageTxt.setVisibility(View.INVISIBLE);
                                        resultBoard.setVisibility(View.INVISIBLE);

                                    // This branch needs at least one blend above 100, so if both
                                    // source blends are in range the target is the one out of
                                    // range and error_msg_4 is shown; otherwise error_msg_3.
                                    if (E_1<=100 && E_2<=100){
                                        Toast.makeText(getApplicationContext(), getString(R.string.error_msg_4),
                                                Toast.LENGTH_LONG).show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), getString(R.string.error_msg_3),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }else{
// if fuel values are correct, but input the same blend combination or duplicate blend value
                                    addFuel.setText("");
                                    // Reached with a positive volume when two blends are equal or
                                    // the target is not strictly between the other two; only the
                                    // added and target fields are cleared, keeping the starting
                                    // fuel and volume, and error_msg_5 is toasted.
                                    desBlend.setText("");
                                    addFuelRes_.setVisibility(View.INVISIBLE);
                                    resultAddFuel_.setVisibility(View.INVISIBLE);
                                    unitAdd_.setVisibility(View.INVISIBLE);
                                    initFuelRes_.setVisibility(View.INVISIBLE);
                                    resultInitFuel_.setVisibility(View.INVISIBLE);
                                    unitInit_txt_.setVisibility(View.INVISIBLE);
                                    finalFuelRes_.setVisibility(View.INVISIBLE);
                                    resultFinalBlend_.setVisibility(View.INVISIBLE);
                                    unitFinal_.setVisibility(View.INVISIBLE);
                                    messageTxt.setVisibility(View.INVISIBLE);
                                    resultBoard.setVisibility(View.INVISIBLE);

                                    Toast.makeText(getApplicationContext(), getString(R.string.error_msg_5),
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }else {
//input at least one field is empty
                        initFuel.setText("");
                        // An empty field, or a volume holding only the decimal point, clears all
                        // four inputs and hides the results without any toast.
                        initVol.setText("");
                        desBlend.setText("");
                        addFuel.setText("");
                        addFuelRes_.setVisibility(View.INVISIBLE);
                        resultAddFuel_.setVisibility(View.INVISIBLE);
                        unitAdd_.setVisibility(View.INVISIBLE);
                        initFuelRes_.setVisibility(View.INVISIBLE);
                        resultInitFuel_.setVisibility(View.INVISIBLE);
                        unitInit_txt_.setVisibility(View.INVISIBLE);
                        finalFuelRes_.setVisibility(View.INVISIBLE);
                        resultFinalBlend_.setVisibility(View.INVISIBLE);
                        unitFinal_.setVisibility(View.INVISIBLE);
                        messageTxt.setVisibility(View.INVISIBLE);
                        resultBoard.setVisibility(View.INVISIBLE);
                    }
                }
        });

    }

    /**
     * Inflates the same menu resource as Activity_Newblend; its help item is handled in
     * onOptionsItemSelected.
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

        // The help item opens Popup_modify, the same screen shown on first run; every item, help
        // included, still goes to the superclass, whose result is returned.
        if (id == R.id.action_help) {
            Intent intent_menu;
            intent_menu = new Intent(Activity_Modify.this, Popup_modify.class);
            startActivity(intent_menu);
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadSwitchBtn(){
        // Missing key yields false, which onCreate reads as liters.
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        switchOnOff = sharedPreferences.getBoolean(SWITCH_UN,false);
    }

    public void loadFirstRun(){
        // Defaults to true so a screen never opened before counts as a first run.
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        isFirstTime = sharedPreferences.getBoolean(ISFIRSTRUNMOD,true);
    }

}
