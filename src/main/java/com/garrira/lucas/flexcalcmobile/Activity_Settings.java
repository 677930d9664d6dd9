/*
 * Edits four fuel constants and a unit switch, and keeps them in the "sharedPrefs"
 * SharedPreferences file. The constants are the stoichiometric ratio and the relative density,
 * each for E0 and E100. onCreate starts a help popup on the first run only, then reads the stored
 * values, or defaults, into the String fields and switchOnOff. updateSettings then copies those
 * values into the views. The apply button checks all four fields as one set: a valid set is saved
 * and confirmed with a toast and a short GIF, while an invalid set is replaced on screen by the
 * stored values. The switch is saved on every change, apart from the apply button.
 */
package com.garrira.lucas.flexcalcmobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Activity_Settings extends AppCompatActivity {

    private Button applyBtn;
    /**
     * Every save and load method opens this same file in MODE_PRIVATE, so all the keys below share
     * it.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * A missing key reads as true in loadFirstRun, so a fresh install counts as the first run
     * until onCreate writes false.
     */
    public static final String ISFIRSTRUNSET = "firstTimeSet";
    //nome delle costanti per Shared Preferences
    public static final String STOICH_E0 = "stoichiE0";
    public static final String STOICH_E100= "stoichiE100";
    public static final String DENSITY_E0 = "densityE0";
    public static final String DENSITY_E100 = "densityE100";
    public static final String SWITCH_UN = "switch_un";

    //Riferimento agli elementi dell'interfaccia utente
    private EditText stoichiomE0;
    private EditText stoichiomE100;
    private EditText relDensE0;
    private EditText relDensE100;
    private Switch switch_un;

    //Stringhe per memorizzare i valori salvati
    private String stoE0;
    /**
     * These hold the last values read from preferences, not the text on screen; only
     * updateSettings pushes them into the views.
     */
    private String stoE100;
    private String relE0;
    private String relE100;

    private boolean isFirstTime;
    /**
     * Read once in onCreate by loadSwitchBtn and written to the switch by updateSettings.
     */
    private boolean switchOnOff;

    //animazione per applicazione dati
    private GifImageView mGifImageView;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /*****CHECK FIRST TIME RUN********/
        loadFirstRun();
        // The popup is started before the flag is cleared, and apply() writes the flag in the
        // background.
        if (isFirstTime) {
            Intent intent = new Intent(this, Popup_settings.class);
            startActivity(intent);
            SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
            SharedPreferences.Editor   spedit = sp.edit();
            spedit.putBoolean(ISFIRSTRUNSET, false);
            spedit.apply();
        }

        /********INITIALIZE VIEW********/
        switch_un = (Switch) findViewById(R.id.unit_switch);
        stoichiomE0 = (EditText) findViewById(R.id.stoichE0);
        stoichiomE100 = (EditText) findViewById(R.id.stoichE100);
        relDensE0 = (EditText) findViewById(R.id.rd_E0);
        relDensE100 = (EditText) findViewById(R.id.rd_E100);
        applyBtn = (Button) findViewById(R.id.btnApply);


        //set listener for btnApply
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //trigger the done action on each field
                stoichiomE0.onEditorAction(EditorInfo.IME_ACTION_DONE);
                stoichiomE100.onEditorAction(EditorInfo.IME_ACTION_DONE);
                relDensE0.onEditorAction(EditorInfo.IME_ACTION_DONE);
                relDensE100.onEditorAction(EditorInfo.IME_ACTION_DONE);
                //vibrate when applying changes
                Vibrator v2 = (Vibrator)  getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 50 ms before validation, so rejected input vibrates too.
                v2.vibrate(50);
                // matches("\\.?") is true for an empty field and for one holding only the decimal
                // point, so any field without a number rejects the whole set and nothing is saved.
                if (!stoichiomE0.getText().toString().matches("\\.?") &&
                        !stoichiomE100.getText().toString().matches("\\.?") &&
                        !relDensE0.getText().toString().matches("\\.?") &&
                        !relDensE100.getText().toString().matches("\\.?")){
                    // Bounds are strict: E0 ratio in (13, 16), E100 ratio in (8, 10), and
                    // densities with 0 < E0 < E100 < 1.2. The defaults 14.7, 9, 0.739 and 0.811
                    // pass, but swapping the two densities fails the ordering test.
                    if (Float.parseFloat(stoichiomE0.getText().toString()) > 13 &&
                            Float.parseFloat(stoichiomE0.getText().toString()) < 16 &&
                            Float.parseFloat(stoichiomE100.getText().toString()) > 8 &&
                            Float.parseFloat(stoichiomE100.getText().toString()) < 10 &&
                            Float.parseFloat(relDensE0.getText().toString()) < Float.parseFloat(relDensE100.getText().toString()) &&
                            Float.parseFloat(relDensE100.getText().toString()) < 1.2 &&
                            Float.parseFloat(relDensE0.getText().toString()) > 0) {
                        // Both pairs are saved only when all four values pass, so stored values
                        // always come from one accepted set.
                        saveStoichs();
                        saveDensity();
                        CharSequence text = getString(R.string.apply_msg_setting);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                        toast.show();
                        animategif();
                    }

                    else {
                        // Rejected text is dropped: the stored values, or the defaults, are read
                        // again and shown.
                        loadStoichs();
                        loadDensity();
                        updateSettings();
                        CharSequence text = getString(R.string.error_apply_msg_setting);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                        toast.show();
                    }
                }
                else {
                    // Same recovery as for out-of-range numbers, here for a field with no digits.
                    loadStoichs();
                    loadDensity();
                    updateSettings();
                    CharSequence text = getString(R.string.error_apply_msg_setting);
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                    toast.show();
                }

            }
        });

        //unit switch changes will trigger memorization
        switch_un.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores isChecked at each toggle, without the apply button or any validation.
                saveSwitchBtn();
            }
        });

        // Values must be loaded before updateSettings, which reads the fields. Its setChecked can
        // fire the listener above, which writes back the value just read.
        loadSwitchBtn();
        loadStoichs();
        loadDensity();
        updateSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_tb, menu);
        // The menu holds the help item handled below.
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //open the help activity if the help button is tapped
        if(id == R.id.action_help) {
            // Opens the same popup as the first run; the first-run flag is left unchanged.
            Intent intent = new Intent(this, Popup_settings.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /*********save and load probes to memorize variables *******/
    //save switch user press
    public void saveSwitchBtn(){
        //create shared preferences object
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor   spedit = sp.edit();
        // apply() queues the write in the background instead of blocking the UI thread.
        spedit.putBoolean(SWITCH_UN, switch_un.isChecked());
        spedit.apply();
    }

    //restore switch user press
    public void loadSwitchBtn(){
        //create shared preferences object
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        //restore values
        switchOnOff = sp.getBoolean(SWITCH_UN, false);
    }

    //save stoich e0 e100
    public void saveStoichs(){
        //create shared preferences object
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor   spedit = sp.edit();
        // The raw field text is stored, so a value keeps the form it was typed in, such as
        // "14.70".
        spedit.putString(STOICH_E0,stoichiomE0.getText().toString());
        spedit.putString(STOICH_E100,stoichiomE100.getText().toString());
        spedit.apply();
    }

    //load stoich e0 e100 to restore last saved
    public void loadStoichs(){
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // These defaults apply until the first accepted save and pass the range checks in the
        // apply handler.
        stoE0 = sp.getString(STOICH_E0, "14.7");
        stoE100 = sp.getString(STOICH_E100, "9");
    }

    //save density
    public void saveDensity(){
        //create shared preferences object
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor   spedit = sp.edit();
        spedit.putString(DENSITY_E0,relDensE0.getText().toString());
        spedit.putString(DENSITY_E100,relDensE100.getText().toString());
        spedit.apply();
    }

    //load density e0 e100 to restore last saved
    public void loadDensity(){
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Default densities are 0.739 for E0 and 0.811 for E100; the E0 value stays below the E100
        // value, as validation requires.
        relE0 = sp.getString(DENSITY_E0, "0.739");
        relE100 = sp.getString(DENSITY_E100, "0.811");
    }

    //update interface
    public void updateSettings(){
        // Replaces whatever the user has typed, so any unsaved edits are lost.
        stoichiomE0.setText(stoE0);
        stoichiomE100.setText(stoE100);
        relDensE0.setText(relE0);
        relDensE100.setText(relE100);
        switch_un.setChecked(switchOnOff);
    }


    /*******PROBE CHECK FIRST RUN*****/
    //load bool isFirstTimeRun
    public void loadFirstRun() {
        // Defaults to true, so a missing key is treated as a first run.
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        //restore values
        isFirstTime = sp.getBoolean(ISFIRSTRUNSET, true);

    }


    /*****ANIMATED GIF TO ADVISE UPDATED PARAMETERS***/
    public void animategif(){
        //animation
        //GIF
        mGifImageView = (GifImageView) findViewById(R.id.salut_gif);
        // Stays null if decoding throws; the view is then shown with no drawable.
        GifDrawable gifDrawable=null;
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.salut);
            // Plays the animation once instead of looping.
            gifDrawable.setLoopCount(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The view is made visible here and hidden again by the delayed task below.
        mGifImageView.setVisibility(View.VISIBLE);
        mGifImageView.setImageDrawable(gifDrawable);
        // The Handler is created on the UI thread by the click handler, so the hiding runs there.
        // Each accepted apply posts its own hide.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the GIF but keeps its space in the layout, so the other views do
                // not shift.
                mGifImageView.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }
}
