package com.garrira.lucas.flexcalcmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeOpensEveryScreenWithItsLayoutHelpMenuAndHelpWindow() throws Exception {
        assertNotNull(Robolectric.buildActivity(Activity_Main.class).setup().get().getSupportActionBar());
        int[] tiles = {R.id.rellay_newblend, R.id.rellay_modify, R.id.rellay_add, R.id.rellay_identify,
                R.id.rellay_convert, R.id.rellay_settings};
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity>[] screens = new Class[] {Activity_Newblend.class, Activity_Modify.class,
                Activity_Add.class, Activity_Identify.class, Activity_Convert.class, Activity_Settings.class};
        int[] views = {R.id.btnCalc, R.id.btnCalc, R.id.btnCalc, R.id.btnCalc, R.id.convButt, R.id.btnApply};
        int[] helps = {R.string.help_newblend, R.string.help_modify, R.string.help_add, R.string.help_identify,
                R.string.help_convert, R.string.help_settings};
        for (int i = 0; i < tiles.length; i++) {
            AppCompatActivity screen = App.open(tiles[i], screens[i]);
            assertNotNull(screen.findViewById(views[i]));
            assertNotNull(screen.getSupportActionBar());
            assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.action_help));

            Intent intent = shadowOf(screen).getNextStartedActivity();
            Class<? extends Activity> popup = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity help = Robolectric.buildActivity(popup, intent).setup().get();
            ViewGroup content = help.findViewById(android.R.id.content);
            assertEquals(help.getString(helps[i]), ((TextView) content.getChildAt(0)).getText().toString());
        }
    }
}
