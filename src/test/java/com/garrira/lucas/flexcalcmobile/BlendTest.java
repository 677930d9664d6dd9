/*
 * Drives the new blend and modify blend screens through App, checking volumes, blend labels,
 * units, the help window and how each wrong input is refused. Each refusal test runs on one screen
 * in sequence, so the toast checked is always the latest. A valid run comes before each
 * empty-field step so that the hiding of the result panel can be seen. Robolectric gives each test
 * a fresh app, so the first App.open in a test is a first visit.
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

/** New blend and modify blend, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BlendTest {
    /**
     * Same order on both screens, with different meanings: new blend takes first blend, second
     * blend, target blend, volume; modify takes tank blend, tank volume, target blend, added
     * blend.
     */
    private static final int[] INPUTS = {R.id.Input1, R.id.Input2, R.id.Input3, R.id.Input4};

    @Test
    public void newBlendGivesTheVolumeOfEachFuel() {
        Activity screen = App.open(R.id.rellay_newblend, Activity_Newblend.class);
        // A first visit starts the help window at once.
        assertEquals(Popup.class.getName(), started(screen));
        fill(screen, R.id.btnCalc, INPUTS, "85", "10", "30", "50");
        // 13.3 L of E85 plus 36.7 L of E10 make 50 L of E30: 85×13.33 + 10×36.67 = 1500 = 30×50,
        // each shown to one decimal.
        assertEquals("13.3", text(screen, R.id.result1));
        assertEquals("E85", text(screen, R.id.blend_1));
        assertEquals("36.7", text(screen, R.id.result2));
        assertEquals("E10", text(screen, R.id.blend_2));
        assertEquals("E30", text(screen, R.id.finalBlend));
        assertEquals("L", text(screen, R.id.textView7));
        assertTrue(shown(screen, R.id.result1) && shown(screen, R.id.blend_2) && shown(screen, R.id.finalBlend));

        shadowOf(screen).clickMenuItem(R.id.action_help);
        assertEquals(Popup.class.getName(), started(screen));
    }

    @Test
    public void newBlendFromTheSecondVisitShowsNoHelpAndStillTheResult() {
        App.open(R.id.rellay_newblend, Activity_Newblend.class);
        Activity again = App.open(R.id.rellay_newblend, Activity_Newblend.class);
        // A second visit starts nothing, yet the calculation still works.
        assertNull(started(again));
        fill(again, R.id.btnCalc, INPUTS, "85", "10", "30", "50");
        assertEquals("13.3", text(again, R.id.result1));
        assertTrue(shown(again, R.id.resultScreen));
    }

    @Test
    public void newBlendRefusesEachWrongInputItsOwnWay() {
        Activity screen = App.open(R.id.rellay_newblend, Activity_Newblend.class);

        // A zero volume is refused: only the volume field is emptied and the other inputs stay for
        // correction.
        fill(screen, R.id.btnCalc, INPUTS, "85", "10", "30", "0");
        assertEquals(screen.getString(R.string.error_msg_2), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input4));
        assertEquals("85", text(screen, R.id.Input1));
        assertFalse(shown(screen, R.id.resultScreen));

        // A blend above 100 gets its own message.
        fill(screen, R.id.btnCalc, INPUTS, "120", "10", "30", "50");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());

        // A target of 100 gets a different message, empties the first blend and keeps the volume.
        fill(screen, R.id.btnCalc, INPUTS, "85", "10", "100", "50");
        assertEquals(screen.getString(R.string.error_msg_4), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input1));
        assertEquals("50", text(screen, R.id.Input4));

        // E90 lies outside E10 to E85, so no mix of the two reaches it, and only the target is
        // emptied.
        fill(screen, R.id.btnCalc, INPUTS, "85", "10", "90", "50");
        assertEquals(screen.getString(R.string.error_msg_1), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input3));
        assertEquals("85", text(screen, R.id.Input1));

        fill(screen, R.id.btnCalc, INPUTS, "85", "10", "30", "50");
        assertTrue(shown(screen, R.id.resultScreen));
        ShadowToast.reset();
        // An empty field raises no toast, empties every other field and hides the result panel.
        fill(screen, R.id.btnCalc, INPUTS, "85", null, "30", "50");
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input3) + text(screen, R.id.Input4));
        assertFalse(shown(screen, R.id.resultScreen));
        // a lone decimal point holds no volume; a blend field takes no more digits than a blend has
        fill(screen, R.id.btnCalc, INPUTS, "85", "10", "30", ".");
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input2) + text(screen, R.id.Input3));
        // An eleven-digit blend is refused with the same message as 120.
        fill(screen, R.id.btnCalc, INPUTS, "85000000000", "10", "30", "50");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modifyGivesTheVolumeToAdd() {
        Activity screen = App.open(R.id.rellay_modify, Activity_Modify.class);
        // The modify screen's first visit starts its own help window.
        assertEquals(Popup_modify.class.getName(), started(screen));
        fill(screen, R.id.btnCalc, INPUTS, "10", "40", "30", "85");
        assertEquals("E10", text(screen, R.id.initFuel));
        // Tank E10 40 L plus y L of E85 reaching E30: 400 + 85y = 30(40 + y), so y = 800/55 ≈ 14.5
        // and the tank ends at 54.5 L.
        assertEquals("40.0", text(screen, R.id.resultInitFuel));
        assertEquals("E85", text(screen, R.id.addFuelRes));
        assertEquals("14.5", text(screen, R.id.resultAddFuel));
        assertEquals("E30", text(screen, R.id.finalBlendResult));
        assertEquals("54.5", text(screen, R.id.resultFinalBlend));
        assertEquals("E30", text(screen, R.id.finalBlend));
        assertEquals("L", text(screen, R.id.unitAdd_txt));
        assertTrue(shown(screen, R.id.resultAddFuel) && shown(screen, R.id.unitFinalBlend));

        shadowOf(screen).clickMenuItem(R.id.action_help);
        assertEquals(Popup_modify.class.getName(), started(screen));
        assertNull(started(App.open(R.id.rellay_modify, Activity_Modify.class)));
    }

    @Test
    public void modifyRefusesEachWrongInputItsOwnWay() {
        Activity screen = App.open(R.id.rellay_modify, Activity_Modify.class);

        // A zero tank volume empties only that field.
        fill(screen, R.id.btnCalc, INPUTS, "10", "0", "30", "85");
        assertEquals(screen.getString(R.string.error_msg_2), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input2));
        assertEquals("10" + "30" + "85", text(screen, R.id.Input1) + text(screen, R.id.Input3) + text(screen, R.id.Input4));
        assertFalse(shown(screen, R.id.resultScreen));

        // A tank blend of 101 is refused, and the tank volume is emptied too.
        fill(screen, R.id.btnCalc, INPUTS, "101", "40", "30", "85");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input2));

        // A target above 100 gets the message new blend gives a target of 100.
        fill(screen, R.id.btnCalc, INPUTS, "10", "40", "101", "85");
        assertEquals(screen.getString(R.string.error_msg_4), ShadowToast.getTextOfLatestToast());

        // Adding fuel cannot take an E10 tank down to E5; the target and added blend are emptied
        // and the tank volume is kept.
        fill(screen, R.id.btnCalc, INPUTS, "10", "40", "5", "85");
        assertEquals(screen.getString(R.string.error_msg_5), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.Input3) + text(screen, R.id.Input4));
        assertEquals("40", text(screen, R.id.Input2));

        fill(screen, R.id.btnCalc, INPUTS, "10", "40", "30", "85");
        assertTrue(shown(screen, R.id.resultScreen));
        ShadowToast.reset();
        // An empty added blend raises no toast, empties the other fields and hides the result.
        fill(screen, R.id.btnCalc, INPUTS, "10", "40", "30", null);
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input2) + text(screen, R.id.Input3));
        assertFalse(shown(screen, R.id.resultScreen));
        fill(screen, R.id.btnCalc, INPUTS, "10", ".", "30", "85");
        assertEquals("", text(screen, R.id.Input1) + text(screen, R.id.Input3) + text(screen, R.id.Input4));
        // An eleven-digit added blend gets the out-of-range message.
        fill(screen, R.id.btnCalc, INPUTS, "10", "40", "30", "85000000000");
        assertEquals(screen.getString(R.string.error_msg_3), ShadowToast.getTextOfLatestToast());
    }
}
