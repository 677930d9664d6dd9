/*
 * Reuses Popup's onCreate, swapping in the settings help layout.
 */
package com.garrira.lucas.flexcalcmobile;

/**
 * Help window of the settings screen.
 */
public class Popup_settings extends Popup {

    @Override
    protected int layout() {
        return R.layout.popup_settings;
    }
}
