/*
 * Opens every screen from its home tile and checks its main button, action bar, help menu item and
 * the help window it starts. It then shifts the default time zone so the home screen sees a chosen
 * local hour, and checks when the panda image shows and for how long.
 */
package com.garrira.lucas.flexcalcmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeOpensEveryScreenWithItsLayoutHelpMenuAndHelpWindow() throws Exception {
        assertNotNull(Robolectric.buildActivity(Activity_Main.class).setup().get().getSupportActionBar());
        // The four arrays run in parallel: tile, screen class, main button and help text share an
        // index.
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

            // The first visit's help intent is read, and the popup it names is built from it.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            Class<? extends Activity> popup = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity help = Robolectric.buildActivity(popup, intent).setup().get();
            ViewGroup content = help.findViewById(android.R.id.content);
            // The popup's layout root holds the help text as a TextView.
            assertEquals(help.getString(helps[i]), ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    /** Starts the home screen with the local clock at half past the given hour. */
    private static ImageView pandaAt(int hour) {
        TimeZone before = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes from now in UTC to the wanted half hour; for example, hour 4 at 22:10 UTC gives
        // 270 − 1330 = −1060.
        int minutes = hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        // Adding 2880 keeps the dividend positive, and the 720 shift keeps the offset within
        // twelve hours: −1060 becomes 380 minutes, UTC+6:20, and 22:10 + 6:20 = 04:30.
        TimeZone.setDefault(new SimpleTimeZone(((minutes + 1440 * 2 + 720) % 1440 - 720) * 60000, "test"));
        try {
            return Robolectric.buildActivity(Activity_Main.class).setup().get().findViewById(R.id.panda_gif);
        } finally {
            // Restores the zone once the activity is built, so later tests keep the real one.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void pandaShowsForNineSecondsAtNightOnly() {
        ImageView panda = pandaAt(4);
        assertTrue(panda.isShown());
        // Checks one pixel of the panda image against a fixed color.
        assertEquals(0xFF282828, ((BitmapDrawable) panda.getDrawable()).getBitmap().getPixel(32, 32));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(panda.isShown());

        // At half past five the panda is not shown at all.
        assertFalse(pandaAt(5).isShown());
    }
}
