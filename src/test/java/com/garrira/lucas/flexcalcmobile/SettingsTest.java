/*
 * Checks the settings screen's four values, the stoichiometric ratios and relative densities at E0
 * and E100, along with the unit switch. It then opens the other calculators to confirm they read
 * what was applied. Values refused by Apply are replaced with the saved ones, and nothing is
 * saved.
 */
package com.garrira.lucas.flexcalcmobile;

import static com.garrira.lucas.flexcalcmobile.App.fill;
import static com.garrira.lucas.flexcalcmobile.App.shown;
import static com.garrira.lucas.flexcalcmobile.App.started;
import static com.garrira.lucas.flexcalcmobile.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings screen, reached from the home screen, and the calculators that read it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final int[] VALUES = {R.id.stoichE0, R.id.stoichE100, R.id.rd_E0, R.id.rd_E100};

    /**
     * Joins the four fields in VALUES order so one assert checks them all.
     */
    private static String values(Activity screen) {
        return text(screen, R.id.stoichE0) + " " + text(screen, R.id.stoichE100) + " " + text(screen, R.id.rd_E0)
                + " " + text(screen, R.id.rd_E100);
    }

    @Test
    public void appliedSettingsReachTheCalculators() {
        Activity screen = App.open(R.id.rellay_settings, Activity_Settings.class);
        assertEquals(Popup_settings.class.getName(), started(screen));
        // The defaults before anything is applied.
        assertEquals("14.7 9 0.739 0.811", values(screen));
        // The switch is flipped before applying, and the later screens show gallons.
        screen.findViewById(R.id.unit_switch).performClick();

        fill(screen, R.id.btnApply, VALUES, "15", "9.5", "0.74", "0.8");
        assertEquals(screen.getString(R.string.apply_msg_setting), ShadowToast.getTextOfLatestToast());
        ImageView salut = screen.findViewById(R.id.salut_gif);
        assertTrue(salut.isShown());
        // Checks one pixel of the shown image against a fixed color.
        assertEquals(0xFFFF8F00, ((BitmapDrawable) salut.getDrawable()).getBitmap().getPixel(32, 32));
        // Two seconds of main looper time is enough for the image to be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(salut.isShown());

        shadowOf(screen).clickMenuItem(R.id.action_help);
        assertEquals(Popup_settings.class.getName(), started(screen));
        // A new visit loads the applied values and the switch state.
        Activity again = App.open(R.id.rellay_settings, Activity_Settings.class);
        assertEquals("15 9.5 0.74 0.8", values(again));
        assertTrue(((Switch) again.findViewById(R.id.unit_switch)).isChecked());

        Activity convert = App.open(R.id.rellay_convert, Activity_Convert.class);
        convert.findViewById(R.id.inputEth).requestFocus();
        fill(convert, R.id.convButt, new int[] {R.id.inputEth}, "50");
        // E50 with the new values: density 0.77, ethanol mass share 0.4/0.77 ≈ 0.519, so 15×0.481
        // + 9.5×0.519 ≈ 12.14, shown as 12.1.
        assertEquals("12.1", text(convert, R.id.inputAF));

        assertEquals("gal", text(App.open(R.id.rellay_newblend, Activity_Newblend.class), R.id.textUnit4));
        assertEquals("gal", text(App.open(R.id.rellay_modify, Activity_Modify.class), R.id.unitFinalBlend));
        assertEquals("gal", text(App.open(R.id.rellay_identify, Activity_Identify.class), R.id.textUnit2));
        Activity add = App.open(R.id.rellay_add, Activity_Add.class);
        // The add result carries the gallon unit too.
        fill(add, R.id.btnCalc, new int[] {R.id.Input1, R.id.Input2, R.id.Input3, R.id.Input4}, "10", "10", "85", "5");
        assertEquals("15.0 gal", text(add, R.id.resultFinalBlend));
    }

    @Test
    public void applyRefusesValuesOutOfRangeAndPutsTheSavedOnesBack() {
        Activity screen = App.open(R.id.rellay_settings, Activity_Settings.class);
        String refused = screen.getString(R.string.error_apply_msg_setting);

        // 13 for the E0 ratio is refused, every field reverts to the saved values and no image
        // shows.
        fill(screen, R.id.btnApply, VALUES, "13", "9.5", "0.74", "0.8");
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("14.7 9 0.739 0.811", values(screen));
        assertFalse(shown(screen, R.id.salut_gif));

        ShadowToast.reset();
        // Densities of 0.8 and 0.8 are refused as well.
        fill(screen, R.id.btnApply, VALUES, "15", "9.5", "0.8", "0.8");
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("14.7 9 0.739 0.811", values(screen));

        ShadowToast.reset();
        // An empty field and a lone point are refused with the same message.
        fill(screen, R.id.btnApply, VALUES, "15", "", "0.74", "0.8");
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        fill(screen, R.id.btnApply, VALUES, "15", "9.5", ".", "0.8");
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("14.7 9 0.739 0.811", values(screen));
        // Reopening shows that nothing refused was saved.
        assertEquals("14.7 9 0.739 0.811", values(App.open(R.id.rellay_settings, Activity_Settings.class)));
    }
}
