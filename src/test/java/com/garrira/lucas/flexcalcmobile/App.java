/*
 * Test helpers that drive screens through real clicks and typed text. open starts the home screen,
 * taps a tile and builds the activity its intent names, and fill, text, shown and started then act
 * on that screen. Every helper that clicks idles the main looper afterwards, so work posted by the
 * click has run before any assertion.
 */
package com.garrira.lucas.flexcalcmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Uses the app as a person would: from the home screen's tiles, typing into fields, tapping buttons. */
final class App {

    private App() {
    }

    /** Starts the home screen, taps a tile and starts the screen that the tap asked for. */
    static <T extends Activity> T open(int tile, Class<T> screen) {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Drops anything home started while being set up, so the next intent read is the tile's.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs what the new screen posted during setup before the caller looks at it.
        ShadowLooper.idleMainLooper();
        return opened;
    }

    /** Types each value into the field of the same place (null leaves it empty), then taps the button. */
    static void fill(Activity screen, int button, int[] fields, String... values) {
        // Walks fields by index, so values needs at least as many entries as fields.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(values[i] == null ? "" : values[i]);
        }
        screen.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** The class name of the next screen that this one started, or null. */
    static String started(Activity screen) {
        // Pops one intent off the shadow's queue, so each started screen is reported once and a
        // later call returns the next intent or null.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
