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

/**
 * Works out the blend after adding fuel to a tank: the mixed percentage is the volume-weighted
 * average of the two ethanol percentages, and the total volume is the sum of the two volumes.
 */
public class Activity_Add extends AppCompatActivity {

    EditText initFuel, initVol, addFuel, addVol;

    TextView messageTxt, resultFinalBlend_;

    TextView initAmountUnit, addAmountUnit;

    LinearLayout resultBoard;

    Button buttonCalc;

    String volumeUnit;

    /**
     * SWITCH_UN and SHARED_PREFS must match the strings used by the other screens that read or
     * write the unit choice. Otherwise this screen falls back to the defaults.
     */
    public static final String SWITCH_UN = "switch_un";
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * This first-run key belongs to this screen only, so its help popup shows once, independent of
     * the other calculators.
     */
    public static final String ISFIRSTRUNADD = "firstTimeAdd";

    private boolean switchOnOff;
    private boolean isFirstTime;

    // This is for interstitial ad at add galon screen;///////////////////////////////////////////
    private InterstitialAd mInterstitialAd;
    public static final String MY_ADMOB_INTERSTITIAL_ID ="ca-app-pub-0000000000000000/0000000000";

    //*************************************************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Interstitial ad intialization code
        mInterstitialAd = new InterstitialAd(this);

        // Defines the full-screen ad unit
        mInterstitialAd.setAdUnitId(MY_ADMOB_INTERSTITIAL_ID);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // An interstitial can only be shown once per load, so a new one is requested as soon as it
        // closes. That way the next valid calculation has an ad ready.
        mInterstitialAd.setAdListener(new AdListener()   // Check when ad have close and reload it
        {
            public void onAdClosed()
            {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // This must run before the check below. isFirstTime keeps the value read here for the life
        // of this activity, even after false is written, so no ad is shown during the first visit.
        loadFirstRun();  // Load info if first run

        if (isFirstTime)
        {
            Intent splashintent = new Intent(Activity_Add.this,Popup_add.class);
            startActivity(splashintent);

            // apply() writes in the background. The popup is skipped from the next time this
            // screen is created.
            SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(ISFIRSTRUNADD,false);
            editor.apply();
        }

        // Edit test box variables
        initFuel = (EditText) findViewById(R.id.Input1);
        initVol= (EditText) findViewById(R.id.Input2);
        addFuel = (EditText) findViewById(R.id.Input3);
        addVol= (EditText) findViewById(R.id.Input4);

        buttonCalc = (Button) findViewById(R.id.btnCalc);

        initAmountUnit = (TextView) findViewById(R.id.textUnit2);
        addAmountUnit = (TextView) findViewById(R.id.textUnit4);


        // MessageTxt is for blend percent , resultFinalBlend is for total volume after adding fuel
        messageTxt = (TextView) findViewById(R.id.finalBlend);
        resultFinalBlend_ = (TextView) findViewById(R.id.resultFinalBlend);
        resultBoard = (LinearLayout) findViewById(R.id.resultScreen);

        // With no saved setting the switch reads false, so liters are used.
        loadSwitchBtn();   // Load what unit has been selected

        if (switchOnOff)
        {
            volumeUnit = getString(R.string.Gallon_txt);
        }
        else
        {
            volumeUnit = getString(R.string.Liter_txt);
        }

        // Update with selected units from settings
        initAmountUnit.setText(volumeUnit);
        addAmountUnit.setText(volumeUnit);

        //***************************************************************************************************************************
        // Calculate button click event
        buttonCalc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {

                // Sending DONE to each field ends editing so the soft keyboard closes before the
                // result is shown.
                initFuel.onEditorAction(EditorInfo.IME_ACTION_DONE);
                initVol.onEditorAction(EditorInfo.IME_ACTION_DONE);
                addFuel.onEditorAction(EditorInfo.IME_ACTION_DONE);
                addVol.onEditorAction(EditorInfo.IME_ACTION_DONE);

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 50 milliseconds -  Adds a little vibration to the button pressing event
                v.vibrate(50);

                // Check if the four boxes have an entry, if they do, then execute the calculation
                // A volume box holding only the decimal point has no number, so it counts as empty.
                // A blend box takes at most three digits, so its number always parses.
                if((!initFuel.getText().toString().matches(""))&&(!initVol.getText().toString().matches("\\.?")
                &&(!addFuel.getText().toString().matches("")) && (!addVol.getText().toString().matches("\\.?"))))
                {
                    // Getting values from test box as string
                    String initFuel_str = initFuel.getText().toString();
                    String initVol_str = initVol.getText().toString();
                    String addFuel_str = addFuel.getText().toString();
                    String addVol_str = addVol.getText().toString();

                    // Convert values to integers
                    int initFuel_int = Integer.parseInt(initFuel_str);
                    int addFuel_int = Integer.parseInt(addFuel_str);

                    // I use float because the ethanol calculations also may use the '.' separator
                    float initVolume = Float.parseFloat(initVol_str);
                    float addVolume = Float.parseFloat(addVol_str);

                    // Check if number entry is incorrect
                    if((initVolume > 0) && (addVolume > 0) && (initFuel_int <= 100) && (addFuel_int <= 100))
                    {
                        // Run the interstitial ad ONLY if it is not the first run
                        if (!isFirstTime)
                        {
                            if (mInterstitialAd.isLoaded())
                            {
                                mInterstitialAd.show();
                            }
                            else
                            {
                                Log.d("TAG","The interstitial wasn't loaded yet.");
                            }
                        }

                        // Algorithm to calculate additional fuel
                        float resultAmount = initVolume + addVolume;
                        // Example: 10 L of E10 plus 5 L of E85 gives (100 + 425) / 15 = 35, shown
                        // as E35. Math.round rounds halves up.
                        int finalResult = Math.round(((initFuel_int*initVolume)+(addFuel_int*addVolume))/(resultAmount));

                        // Config to round errors when show total volume after adding
                        DecimalFormat dataFormat = new DecimalFormat("#.0");
                        dataFormat.applyPattern("#.0");

                        // Update the total volume after adding in the textview
                        resultFinalBlend_.setText(dataFormat.format(resultAmount) + " " + volumeUnit);

                        // Update the blend percent on screen
                        messageTxt.setText("E" + finalResult);

                        // Show elements on screen in case they were hidden when the screen showed up
                        messageTxt.setVisibility(View.VISIBLE);
                        resultFinalBlend_.setVisibility(View.VISIBLE);
                        resultBoard.setVisibility(View.VISIBLE);
                    }
                    else // check which wrong value the user input by mistake
                    {
                        // Only the volume boxes are cleared, so the entered percentages stay for
                        // the retry. The blend text is emptied rather than hidden.
                        if ((initVolume <= 0) || (addVolume <= 0))
                        {
                            initVol.setText("");
                            addVol.setText("");
                            messageTxt.setText("");

                            resultFinalBlend_.setVisibility(View.INVISIBLE);
                            resultBoard.setVisibility(View.INVISIBLE);

                            // Inform which error you made
                            String error_ = getString(R.string.error_msg_2);
                            Toast.makeText(Activity_Add.this.getApplicationContext(), error_, Toast.LENGTH_LONG).show();
                        }
                        else if((initFuel_int > 100) || (addFuel_int > 100))
                        {
                            initFuel.setText("");
                            initVol.setText("");
                            addFuel.setText("");
                            addVol.setText("");

                            resultFinalBlend_.setVisibility(View.INVISIBLE);
                            messageTxt.setVisibility(View.INVISIBLE);
                            resultBoard.setVisibility(View.INVISIBLE);

                            String error_ = getString(R.string.error_msg_3);
                            Toast.makeText(Activity_Add.this.getApplicationContext(), error_, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else //if one of the boxes is empty, then clean all boxes
                {
                    // No toast is shown here. The boxes are cleared and the result area is hidden.
                    initFuel.setText("");
                    initVol.setText("");
                    addVol.setText("");
                    addFuel.setText("");

                    resultFinalBlend_.setVisibility(View.INVISIBLE);
                    messageTxt.setVisibility(View.INVISIBLE);
                    resultBoard.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // *************************************************************************************************************************
    // Actionbar that opens help screen
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_tb, menu);

        return super.onCreateOptionsMenu(menu);

    }

    // If the help option is selected, show the popup help screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_help) {
            Intent PopUpAdd = new Intent(Activity_Add.this, Popup_add.class);
            startActivity(PopUpAdd);
        }

        return super.onOptionsItemSelected(item);
    }

    // *************************************************************************************************************************
    // Load what user has selected in settings
    public void loadSwitchBtn(){

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        switchOnOff = sharedPreferences.getBoolean(SWITCH_UN,false);
    }

    // Load the information on the first launch
    public void loadFirstRun(){

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        isFirstTime = sharedPreferences.getBoolean(ISFIRSTRUNADD,true);
    }
}
