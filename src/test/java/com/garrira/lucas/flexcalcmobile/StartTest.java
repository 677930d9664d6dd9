package com.garrira.lucas.flexcalcmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeOpensEveryScreenWithItsLayoutAndHelpMenu() {
        assertNotNull(Robolectric.buildActivity(Activity_Main.class).setup().get().getSupportActionBar());
        int[] tiles = {R.id.rellay_newblend, R.id.rellay_modify, R.id.rellay_add, R.id.rellay_identify,
                R.id.rellay_convert, R.id.rellay_settings};
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity>[] screens = new Class[] {Activity_Newblend.class, Activity_Modify.class, Activity_Add.class,
                Activity_Identify.class, Activity_Convert.class, Activity_Settings.class};
        int[] views = {R.id.btnCalc, R.id.btnCalc, R.id.btnCalc, R.id.btnCalc, R.id.convButt, R.id.btnApply};
        for (int i = 0; i < tiles.length; i++) {
            AppCompatActivity screen = App.open(tiles[i], screens[i]);
            assertNotNull(screen.findViewById(views[i]));
            assertNotNull(screen.getSupportActionBar());
            assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.action_help));
        }
    }
}
