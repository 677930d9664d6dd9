/*
 * Works backward from a fill-up: from the ethanol percentage and volume of the fuel just added and
 * of the tank after adding it, it finds the volume and percentage that were in the tank before.
 * onCreate reads the unit and first-run flags from shared preferences, labels both volume boxes
 * and loads an interstitial ad. It then wires the calculate button, whose listener parses the four
 * boxes, checks them, does the reverse mix, and either fills the result board or clears boxes and
 * reports the error. The first-run flag is read before it is saved as false, so the help popup and
 * the absence of ads both hold for that whole first visit.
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

public class Activity_Identify extends AppCompatActivity {

    /**
     * Input boxes in layout order: added blend, added volume, resulting blend, resulting volume;
     * blend boxes are parsed as whole percentages and volume boxes as decimals.
     */
    EditText addFuel, addVol, resultFuel, resultVol;

    private boolean switchOnOff;
    /**
     * True when this screen has never been opened; it stays true for the rest of this instance
     * even after the preference is saved as false in onCreate, which keeps ads off for the whole
     * first visit.
     */
    private boolean isFirstTime;

    // This is for interstitial ad at identify blend screen;///////////////////////////////////////////
    private InterstitialAd mInterstitialAd;
    public static final String MY_ADMOB_INTERSTITIAL_ID ="ca-app-pub-0000000000000000/0000000000";

    //*************************************************************************************************************************
    TextView messageTxt, resultFinalBlend_;

    LinearLayout resultBoard;

    Button buttonCalc;

    String volumeUnit;

    /**
     * SWITCH_UN true selects gallons; ISFIRSTRUNID is a different key from the add screen's
     * firstTimeAdd, so each screen tracks its own first visit in the same preference file.
     */
    public static final String SWITCH_UN = "switch_un";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String ISFIRSTRUNID = "firstTimeId";

    TextView addAmountUnit, resultAmountUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mInterstitialAd = new InterstitialAd(this);

        // Defines the full-screen ad unit
        mInterstitialAd.setAdUnitId(MY_ADMOB_INTERSTITIAL_ID);
        // Requests the first ad now so it has time to load before the first calculation.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener()
        {
            public void onAdClosed()
            {
                // Loads a fresh ad after each one is closed, so another is ready for the next
                // calculation.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        loadFirstRun();

        if (isFirstTime)
        {
            // Opens the help popup on the first visit and then saves false so later launches skip
            // it; the isFirstTime field itself is not changed here.
            Intent splashintent = new Intent(Activity_Identify.this,Popup_identify.class);
            startActivity(splashintent);

            SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(ISFIRSTRUNID,false);
            editor.apply();
        }

        // Edit test box variables
        addFuel = (EditText) findViewById(R.id.Input1);
        addVol = (EditText) findViewById(R.id.Input2);
        resultFuel = (EditText) findViewById(R.id.Input3);
        resultVol = (EditText) findViewById(R.id.Input4);

        buttonCalc = (Button) findViewById(R.id.btnCalc);

        addAmountUnit = (TextView) findViewById(R.id.textUnit2);
        resultAmountUnit = (TextView) findViewById(R.id.textUnit4);

        messageTxt = (TextView) findViewById(R.id.finalBlend);
        resultFinalBlend_ = (TextView) findViewById(R.id.resultFinalBlend);

        resultBoard = (LinearLayout) findViewById(R.id.resultScreen);
        loadSwitchBtn();

        // The key defaults to false when it was never saved, so liters is the default unit.
        if (switchOnOff)
        {
            volumeUnit = getString(R.string.Gallon_txt);
        }
        else
        {
            volumeUnit = getString(R.string.Liter_txt);
        }

        // Update values
        resultAmountUnit.setText(volumeUnit);
        addAmountUnit.setText(volumeUnit);

        // **********************************************************************************
        // Calculate button click event
        buttonCalc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {


                // Sending the done action to each box ends editing so the keyboard is out of the
                // way of the result board.
                resultFuel.onEditorAction(EditorInfo.IME_ACTION_DONE);
                resultVol.onEditorAction(EditorInfo.IME_ACTION_DONE);
                addFuel.onEditorAction(EditorInfo.IME_ACTION_DONE);
                addVol.onEditorAction(EditorInfo.IME_ACTION_DONE);

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 50 milliseconds -  Adds a little vibration
                v.vibrate(50);

                // A volume box holding only the decimal point has no number, so it counts as empty.
                // A blend box takes at most three digits, so its number always parses.
                if((!resultFuel.getText().toString().matches(""))&&(!resultVol.getText().toString().matches("\\.?")
                        &&(!addFuel.getText().toString().matches("")) && (!addVol.getText().toString().matches("\\.?"))))
                {
                    // Getting values from test box
                    String resultFuel_str = resultFuel.getText().toString();
                    String resultVol_str = resultVol.getText().toString();
                    String addFuel_str = addFuel.getText().toString();
                    String addVol_str = addVol.getText().toString();

                    int resultFuel_int = Integer.parseInt(resultFuel_str);
                    int addFuel_int = Integer.parseInt(addFuel_str);

                    float resultVolume = Float.parseFloat(resultVol_str);
                    float addVolume = Float.parseFloat(addVol_str);

                    // Check if number entry is incorrect
                    if((addVolume > 0) && (resultVolume > 0) && (addFuel_int <= 100) && (resultFuel_int < 100) && (resultFuel_int > 0))
                    {
                        // The ad runs as soon as the inputs pass this check, before the computed
                        // blend is range-checked, and never on the first visit.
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

                        // Volume that was in the tank before the fill-up; for example 20 resulting
                        // minus 5 added leaves 15.
                        float resultAmount = resultVolume - addVolume;

                        // Reverse of the mixing average: ethanol in the result minus ethanol
                        // added, divided by the volume left. E50 at 20 after adding E85 at 5 gives
                        // (1000 - 425) / 15 = 38.33, shown as E38. With resultAmount at 0 the
                        // float division gives NaN or infinity instead of an exception, and a
                        // negative resultAmount can still land in range (E50 at 20 after adding
                        // E40 at 30 gives -200 / -10 = E20), so the resultAmount > 0 test below is
                        // what rejects both.
                        int finalResult = Math.round(((resultFuel_int*resultVolume)-(addFuel_int*addVolume))/(resultAmount));

                        // If the result of the equation is still in the valid range of blends from E0 to E100.
                        if (finalResult >= 0 && finalResult <= 100 && resultAmount >0)
                        {

                            // Config to round errors when show total volume after adding
                            DecimalFormat dataFormat = new DecimalFormat("#.0");
                            // #.0 keeps exactly one decimal: 15 shows as 15.0, and a value under 1
                            // such as 0.5 shows as .5, since # allows no leading zero.
                            dataFormat.applyPattern("#.0");

                            // Update the result again in case user change the values
                            resultFinalBlend_.setText(dataFormat.format(resultAmount) + " " + volumeUnit);

                            messageTxt.setText("E" + finalResult);

                            // Show elements on screen
                            messageTxt.setVisibility(View.VISIBLE);
                            resultFinalBlend_.setVisibility(View.VISIBLE);
                            resultBoard.setVisibility(View.VISIBLE);

                        }
                        else // If result is out of the allowed blend range, show error popup
                        {
                            // An impossible mix, such as E10 at 20 after adding E85 at 5, which
                            // gives (200 - 425) / 15 = -15, opens the error popup and hides the
                            // old result; the boxes keep their text.
                            Intent PopUpAdd = new Intent(Activity_Identify.this, Popup_identify_error.class);
                            startActivity(PopUpAdd);
                            messageTxt.setVisibility(View.INVISIBLE);
                            resultFinalBlend_.setVisibility(View.INVISIBLE);
                            resultBoard.setVisibility(View.INVISIBLE);
                        }
                    }
                    else
                    {
                        // Volumes are tested first, so when both a volume and a blend are wrong
                        // only the volume boxes are cleared.
                        if ((addVolume <= 0) || (resultVolume <= 0)) {
                            resultVol.setText("");
                            addVol.setText("");
                            messageTxt.setText("");

                            resultFinalBlend_.setVisibility(View.INVISIBLE);
                            messageTxt.setVisibility(View.INVISIBLE);
                            resultBoard.setVisibility(View.INVISIBLE);

                            String error_ = getString(R.string.error_msg_2);
                            Toast.makeText(Activity_Identify.this.getApplicationContext(), error_, Toast.LENGTH_LONG).show();
                        }
                        else if ((resultFuel_int <= 100) && (addFuel_int<= 100))
                        {
                            // Both blends are at most 100 here, so the failure can only be a
                            // resulting blend of 0 or 100; only that box is cleared, with no
                            // toast.
                            if ((resultFuel_int >= 100) || (resultFuel_int <= 0))
                            {
                                resultFuel.setText("");

                                resultFinalBlend_.setVisibility(View.INVISIBLE);
                                messageTxt.setVisibility(View.INVISIBLE);
                                resultBoard.setVisibility(View.INVISIBLE);

                            }
                        }
                        else
                        {
                            // A blend over 100 in either box clears all four boxes and shows the
                            // range message.
                            resultFuel.setText("");
                            resultVol.setText("");
                            addFuel.setText("");
                            addVol.setText("");

                            resultFinalBlend_.setVisibility(View.INVISIBLE);
                            messageTxt.setVisibility(View.INVISIBLE);
                            resultBoard.setVisibility(View.INVISIBLE);

                            String error_ = getString(R.string.error_msg_3);
                            Toast.makeText(Activity_Identify.this.getApplicationContext(), error_, Toast.LENGTH_LONG).show();

                        }
                    }
                }
                else //if one of the boxes is empty, then clean all boxes
                {
                    // Reached when either blend box is empty or either volume box is empty or
                    // holds only a point.
                    resultFuel.setText("");
                    resultVol.setText("");
                    addVol.setText("");
                    addFuel.setText("");

                    resultFinalBlend_.setVisibility(View.INVISIBLE);
                    messageTxt.setVisibility(View.INVISIBLE);
                    resultBoard.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // ****************************************************************************************
    // Actionbar that opens help screen
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.identify_tb, menu);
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
            // The help item reopens the same popup shown on the first visit.
            Intent PopUpIdd = new Intent(Activity_Identify.this, Popup_identify.class);
            startActivity(PopUpIdd);
        }

        return super.onOptionsItemSelected(item);
    }

    // ******************************************************************************************
    // Load what user has selected in settings
    public void loadSwitchBtn(){

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        switchOnOff = sharedPreferences.getBoolean(SWITCH_UN,false);
    }

    // Load the information on the first launch
    public void loadFirstRun(){

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        // Defaults to true, so a missing key counts as a first visit.
        isFirstTime = sharedPreferences.getBoolean(ISFIRSTRUNID,true);
    }

}
