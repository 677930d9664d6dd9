/*
 * Drives add fuel and identify blend through App, checking the blend and volume in the tank, the
 * help window of a first visit and how each wrong input is refused. Add takes tank blend, tank
 * volume, added blend and added volume. Identify takes added blend, added volume, final blend and
 * final volume, and works out what the tank held before. Each refusal test reuses one screen, so
 * the latest toast and field contents carry from step to step.
 */
package com.garrira.lucas.flexcalcmobile;

import static com.garrira.lucas.flexcalcmobile.App.fill;
import static com.garrira.lucas.flexcalcmobile.App.shown;
import static com.garrira.lucas.flexcalcmobile.App.started;
import static com.garrira.lucas.flexcalcmobile.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Add fuel and identify blend, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {
    private static final int[] INPUTS = {R.id.Input1, R.id.Input2, R.id.Input3, R.id.Input4};

    @Test
    public void addGivesTheBlendAndVolumeInTheTank() {
        Activity screen = App.open(R.id.rellay_add, Activity_Add.class);
        assertEquals(Popup_add.class.getName(), started(screen));
        // Volume fields two and four show the default litre unit before any input.
        assertEquals("L", text(screen, R.id.textUnit2));
        assertEquals("L", text(screen, R.id.textUnit4));
        fill(screen, R.id.btnCalc, INPUTS, "10", "10", "85", "5");
        // 10 L of E10 plus 5 L of E85: (100 + 425) / 15 = 35, so E35 in 15.0 L.
        assertEquals("E35", text(screen, R.id.finalBlend));
        assertEquals("15.0 L", text(screen, R.id.resultFinalBlend));
        assertTrue(shown(screen, R.id.finalBlend) && shown(screen, R.id.resultFinalBlend));

        shadowOf(screen).clickMenuItem(R.id.action_help);
        assertEquals(Popup_add.class.getName(), started(screen));
    }

    @Test
    public void addFromTheSecondVisitShowsNoHelpAndStillTheResult() {
        App.open(R.id.rellay_add, Activity_Add.class);
        Activity again = App.open(R.id.rellay_add, Activity_Add.class);
        // A second visit starts no help window but still calculates.
        assertNull(started(again));
        fill(again, R.id.btnCalc, INPUTS, "10", "10", "85", "5");
        assertEquals("E35", text(again, R.id.finalBlend));
        assertTrue(shown(again, R.id.resultScreen));
    }

    @Test
    public void addRefusesEachWrongInputItsOwnWay() {
        Activity screen = App.open(R.id.rellay_add, Activity_Add.class);

        // A zero added volume empties both volume fields and keeps both blends.
        fill(screen, R.id.btnCalc, INPUTS, "10", "10", "85", "0");
        assertEquals(screen.getString(R.string.error_msg_2), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input2) + text(screen, R.id.Input4));
        assertEquals("1085", text(screen, R.id.Input1) + text(screen, R.id.Input3));
        assertFalse(shown(screen, R.id.resultScreen));

        // A blend of 101 empties all four fields.
        fill(screen, R.id.btnCalc, INPUTS, "10", "10", "101", "5");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input2) + text(screen, R.id.Input3)
                + text(screen, R.id.Input4));

        // A valid run first, so the next step can show an empty field hiding the result.
        fill(screen, R.id.btnCalc, INPUTS, "10", "10", "85", "5");
        assertTrue(shown(screen, R.id.resultScreen));
        ShadowToast.reset();
        // An empty tank blend raises no toast, empties the other fields and hides the result.
        fill(screen, R.id.btnCalc, INPUTS, null, "10", "85", "5");
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", text(screen, R.id.Input2) + text(screen, R.id.Input3) + text(screen, R.id.Input4));
        assertFalse(shown(screen, R.id.resultScreen));

        // a lone decimal point holds no volume; a blend field takes no more digits than a blend has
        fill(screen, R.id.btnCalc, INPUTS, "10", ".", "85", "5");
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input3) + text(screen, R.id.Input4));
        // An eleven-digit blend gets the out-of-range message.
        fill(screen, R.id.btnCalc, INPUTS, "10", "10", "85000000000", "5");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void identifyGivesWhatWasInTheTank() {
        Activity screen = App.open(R.id.rellay_identify, Activity_Identify.class);
        assertEquals(Popup_identify.class.getName(), started(screen));
        fill(screen, R.id.btnCalc, INPUTS, "85", "5", "35", "15");
        // E85 5 L added and E35 15 L now: 425 + 10x = 35×15 = 525, so the 10 L already there held
        // E10.
        assertEquals("E10", text(screen, R.id.finalBlend));
        assertEquals("10.0 L", text(screen, R.id.resultFinalBlend));
        assertTrue(shown(screen, R.id.resultScreen));

        shadowOf(screen).clickMenuItem(R.id.action_help);
        assertEquals(Popup_identify.class.getName(), started(screen));
        assertNull(started(App.open(R.id.rellay_identify, Activity_Identify.class)));
    }

    @Test
    public void identifyOpensTheErrorWindowWhenNoBlendFits() {
        Activity screen = App.open(R.id.rellay_identify, Activity_Identify.class);
        // Consumes the help window's intent so the later started call sees only the error window.
        started(screen);
        fill(screen, R.id.btnCalc, INPUTS, "85", "5", "35", "15");
        // A final E5 gives 425 + 10x = 75, so x = −35, below E0: the error window opens, the
        // earlier result is hidden and all inputs stay.
        fill(screen, R.id.btnCalc, INPUTS, "85", "5", "5", "15");
        assertEquals(Popup_identify_error.class.getName(), started(screen));
        assertFalse(shown(screen, R.id.resultScreen));
        assertEquals("855515", text(screen, R.id.Input1) + text(screen, R.id.Input2) + text(screen, R.id.Input3)
                + text(screen, R.id.Input4));
    }

    @Test
    public void identifyRefusesEachWrongInputItsOwnWay() {
        Activity screen = App.open(R.id.rellay_identify, Activity_Identify.class);

        // A zero added volume empties both volume fields.
        fill(screen, R.id.btnCalc, INPUTS, "85", "0", "35", "15");
        assertEquals(screen.getString(R.string.error_msg_2), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input2) + text(screen, R.id.Input4));
        assertFalse(shown(screen, R.id.resultScreen));

        ShadowToast.reset();
        // A final blend of 100 and then of 0 each empty only that field; the null check after both
        // runs shows neither raised a toast.
        fill(screen, R.id.btnCalc, INPUTS, "85", "5", "100", "15");
        assertEquals("", text(screen, R.id.Input3));
        assertEquals("85515", text(screen, R.id.Input1) + text(screen, R.id.Input2) + text(screen, R.id.Input4));
        fill(screen, R.id.btnCalc, INPUTS, "85", "5", "0", "15");
        assertEquals("", text(screen, R.id.Input3));
        assertNull(ShadowToast.getLatestToast());

        // An added blend of 101 empties all four fields.
        fill(screen, R.id.btnCalc, INPUTS, "101", "5", "35", "15");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input2) + text(screen, R.id.Input3)
                + text(screen, R.id.Input4));

        // A valid run first, so the empty final volume's effect on the result panel shows.
        fill(screen, R.id.btnCalc, INPUTS, "85", "5", "35", "15");
        assertTrue(shown(screen, R.id.resultScreen));
        // An empty final volume empties the other fields and hides the result.
        fill(screen, R.id.btnCalc, INPUTS, "85", "5", "35", null);
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input2) + text(screen, R.id.Input3));
        assertFalse(shown(screen, R.id.resultScreen));

        // A lone point in the added volume empties the other fields.
        fill(screen, R.id.btnCalc, INPUTS, "85", ".", "35", "15");
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input3) + text(screen, R.id.Input4));
        ShadowToast.reset();
        // Reset first so the assert reads this run's toast, not a leftover one.
        fill(screen, R.id.btnCalc, INPUTS, "85000000000", "5", "35", "15");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());
    }
}
