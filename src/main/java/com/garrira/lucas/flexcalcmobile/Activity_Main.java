/*
 * Home screen: it initializes the mobile ads SDK, shows an animated panda for nine seconds when
 * opened in the small hours, and turns each of six tiles into a button that starts one of the
 * calculators or the settings screen. Every tile starts its screen with FLAG_ACTIVITY_SINGLE_TOP,
 * which reuses that screen only when it is already at the top of the stack.
 */
package com.garrira.lucas.flexcalcmobile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Calendar;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Activity_Main extends AppCompatActivity{
    RelativeLayout rellay_newblend;
    RelativeLayout rellay_modify;
    RelativeLayout rellay_add;
    RelativeLayout rellay_identify;
    RelativeLayout rellay_convert;
    RelativeLayout rellay_settings;

    private GifImageView mGifImageView;


    // Admob unique ID
    public static final String MY_ADMOB_APP_ID ="ca-app-pub-0000000000000000~0000000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set up here so the SDK is ready by the time a calculator screen opened from this menu
        // loads its interstitial.
        MobileAds.initialize(this, MY_ADMOB_APP_ID);


        // Configuration of the opening of the panda gif
        int HOUR_OF_DAY = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // The panda only shows on screen between midnight and 4 am
        if((HOUR_OF_DAY >= 0) && (HOUR_OF_DAY <= 4))
        {
            // HOUR_OF_DAY runs 0 to 23, so the window covers midnight through 4:59; at 4:30 the
            // hour is 4 and the panda shows, at 5:00 it does not.
            mGifImageView = (GifImageView) findViewById(R.id.panda_gif);

            // Initialize gif
            GifDrawable gifTest = null;
            try
            {
                // If the GIF can't be read, gifTest stays null and the view below is made visible
                // with no image.
                gifTest = new GifDrawable(getResources(),R.drawable.panda_show);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mGifImageView.setVisibility(View.VISIBLE);
            mGifImageView.setImageDrawable(gifTest);

            // The Handler posts to the main thread's looper, so the hide runs on the UI thread
            // 9000 ms later.
            new Handler().postDelayed(new Runnable()
            {
               public void run()
                {
                    mGifImageView.setVisibility(View.INVISIBLE);
                }

            }, 9000); // Stay for 9s
        }

        // Define Objects
        rellay_newblend = (RelativeLayout) findViewById(R.id.rellay_newblend);
        rellay_modify = (RelativeLayout) findViewById(R.id.rellay_modify);
        rellay_add= (RelativeLayout)findViewById(R.id.rellay_add);
        rellay_identify =(RelativeLayout)findViewById(R.id.rellay_identify);
        rellay_convert =(RelativeLayout)findViewById(R.id.rellay_convert);
        rellay_settings =(RelativeLayout)findViewById(R.id.rellay_settings);

        // Listen when new blend button is pressed
        rellay_newblend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_Newblend.class);
                // Each tile uses this same flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // Listen when change blend button is pressed
        rellay_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_Modify.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // Listen when add gallon button is pressed
        rellay_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_Add.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // Listen when identify blend button is pressed
        rellay_identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_Identify.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // Listen when convert unit button is pressed
        rellay_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_Convert.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // Listen when settings button is pressed
        rellay_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_Settings.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

}
