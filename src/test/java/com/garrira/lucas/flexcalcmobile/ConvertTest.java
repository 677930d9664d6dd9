/*
 * Drives the conversion screen between ethanol percent and air-fuel ratio. The focused field
 * decides the direction, and a relative density is shown beside the result. press types and taps
 * without idling, so a test can look at the screen before posted work runs, while convert idles
 * afterwards. From the second visit a rewarded video stands between the tap and the result, and
 * wifi sets the network state that decides which toast appears.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Ethanol / air-fuel conversion, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    /** Taps a field, types into it and taps the convert button; what the tap posts waits on the main looper. */
    private static void press(Activity screen, int field, String value) {
        TextView input = screen.findViewById(field);
        // Focus picks the direction, so it must be requested before typing and tapping.
        input.requestFocus();
        input.setText(value);
        screen.findViewById(R.id.convButt).performClick();
    }

    private static void convert(Activity screen, int field, String value) {
        press(screen, field, value);
        ShadowLooper.idleMainLooper();
    }

    private static String result(Activity screen) {
        // Joins ethanol, air-fuel ratio and density with spaces so one assert checks all three.
        return text(screen, R.id.inputEth) + " " + text(screen, R.id.inputAF) + " " + text(screen, R.id.RD_text);
    }

    @Test
    public void firstVisitConvertsBothWays() {
        Activity screen = App.open(R.id.rellay_convert, Activity_Convert.class);
        assertEquals(Popup_convert.class.getName(), started(screen));

        convert(screen, R.id.inputEth, "50");
        // 0.775 is the midpoint of 0.739 and 0.811; 11.7 matches weighting 14.7 and 9 by ethanol's
        // mass share, 0.5×0.811/0.775 ≈ 0.523, so 14.7×0.477 + 9×0.523 ≈ 11.72.
        assertEquals("50 11.7 0.775", result(screen));
        assertTrue(shown(screen, R.id.RD_text) && shown(screen, R.id.RD_label_text));

        convert(screen, R.id.inputAF, "11.7");
        assertEquals("50 11.7 0.775", result(screen));
        // Moving focus to the ethanol field empties the air-fuel field and hides the density.
        screen.findViewById(R.id.inputEth).requestFocus();
        assertEquals("", text(screen, R.id.inputAF));
        assertFalse(shown(screen, R.id.RD_text));

        shadowOf(screen).clickMenuItem(R.id.action_help);
        assertEquals(Popup_convert.class.getName(), started(screen));
    }

    @Test
    public void withBothFieldsFilledTheFocusedOneIsTheInput() {
        Activity screen = App.open(R.id.rellay_convert, Activity_Convert.class);
        // Focus stays on the air-fuel field, so fill's 9 is read there; 9 is the E100 ratio,
        // giving 100 and density 0.811.
        convert(screen, R.id.inputAF, "11.7");
        fill(screen, R.id.convButt, new int[] {R.id.inputAF}, "9");
        assertEquals("100 9 0.811", result(screen));

        convert(screen, R.id.inputEth, "50");
        // Focus is now on the ethanol field, so 0 gives the E0 values 14.7 and 0.739.
        fill(screen, R.id.convButt, new int[] {R.id.inputEth}, "0");
        assertEquals("0 14.7 0.739", result(screen));
    }

    @Test
    public void outOfRangeInputClearsBothFields() {
        Activity screen = App.open(R.id.rellay_convert, Activity_Convert.class);
        // 150 is beyond E100, so both fields are emptied and the density is hidden.
        convert(screen, R.id.inputEth, "150");
        assertEquals("", text(screen, R.id.inputEth) + text(screen, R.id.inputAF));
        assertFalse(shown(screen, R.id.RD_text));

        // 15 is above the E0 ratio of 14.7, so both fields are emptied; 8.9, below 9, empties the
        // field too.
        convert(screen, R.id.inputAF, "15");
        assertEquals("", text(screen, R.id.inputEth) + text(screen, R.id.inputAF));
        convert(screen, R.id.inputAF, "8.9");
        assertEquals("", text(screen, R.id.inputAF));

        // a lone decimal point holds no number: alone it converts nothing, beside a result the result is the input
        convert(screen, R.id.inputEth, ".");
        assertEquals(". ", text(screen, R.id.inputEth) + " " + text(screen, R.id.inputAF));
        convert(screen, R.id.inputEth, "50");
        fill(screen, R.id.convButt, new int[] {R.id.inputEth}, ".");
        assertEquals("50 11.7 0.775", result(screen));
    }

    @Test
    public void laterVisitsShowTheResultOnceTheRewardedVideoIsWatched() {
        // The first open uses up the first visit, so the second open gets the video.
        App.open(R.id.rellay_convert, Activity_Convert.class);
        Activity screen = App.open(R.id.rellay_convert, Activity_Convert.class);
        assertNull(started(screen));

        // Before idling, the toast shows while the result is still empty and the density hidden.
        press(screen, R.id.inputEth, "50");
        assertEquals(screen.getString(R.string.watch_ad), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.inputAF));
        assertFalse(shown(screen, R.id.RD_text));
        ShadowLooper.idleMainLooper();
        assertEquals("50 11.7 0.775", result(screen));
        assertTrue(shown(screen, R.id.RD_text));

        convert(screen, R.id.inputAF, "11.7");
        ShadowLooper.idleMainLooper();
        assertEquals("50 11.7 0.775", result(screen));
    }

    /** The device's Wi-Fi, connected or not, and its mobile data, off. */
    private static void wifi(Activity screen, boolean connected) {
        ConnectivityManager manager = screen.getSystemService(ConnectivityManager.class);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean wifi = type == ConnectivityManager.TYPE_WIFI;
            boolean on = wifi && connected;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                    type, 0, true, on);
            // a device names each network; Robolectric's leave the name out
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    @Test
    public void aVideoThatFailedToLoadIsAskedForAgainAtTheNextTap() {
        App.open(R.id.rellay_convert, Activity_Convert.class);
        // Only the second open sees fills false; finally restores it so a failed open cannot leak
        // into other tests.
        RewardedVideoAd.fills = false;
        Activity screen;
        try {
            screen = App.open(R.id.rellay_convert, Activity_Convert.class);
        } finally {
            RewardedVideoAd.fills = true;
        }
        // With the network up, the tap reports waiting, and after idling the result arrives.
        wifi(screen, true);
        press(screen, R.id.inputEth, "50");
        assertEquals(screen.getString(R.string.wait_ad), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals("50 11.7 0.775", result(screen));
    }

    @Test
    public void aVideoNotLoadedYetIsShownAsSoonAsItLoads() {
        App.open(R.id.rellay_convert, Activity_Convert.class);
        Activity screen = App.open(R.id.rellay_convert, Activity_Convert.class);
        wifi(screen, true);
        // A second tap before anything has run still shows the waiting toast and no result.
        press(screen, R.id.inputEth, "50");
        press(screen, R.id.inputEth, "10");
        assertEquals(screen.getString(R.string.wait_ad), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.inputAF));

        // With Wi-Fi down, the tap reports the network instead of waiting.
        wifi(screen, false);
        press(screen, R.id.inputEth, "20");
        assertEquals(screen.getString(R.string.network_status), ShadowToast.getTextOfLatestToast());
        wifi(screen, true);
        press(screen, R.id.inputEth, "0");
        assertEquals(screen.getString(R.string.wait_ad), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.inputAF));
        // Once idle, the result is for the last tap's 0 rather than the earlier 50, 10 or 20, and
        // the watch toast follows.
        ShadowLooper.idleMainLooper();
        assertEquals("0 14.7 0.739", result(screen));
        assertEquals(screen.getString(R.string.watch_ad), ShadowToast.getTextOfLatestToast());
    }
}
