/*
 * Shows one layout as a small activity; onCreate calls layout() once, right after the superclass
 * setup, to choose it.
 */
package com.garrira.lucas.flexcalcmobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Help window of the new blend screen. The other screens' help windows are the same small window
 * with their own layout.
 */
public class Popup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
    }

    /**
     * Subclasses override only this to swap in their layout.
     */
    protected int layout() {
        return R.layout.popup;
    }
}
