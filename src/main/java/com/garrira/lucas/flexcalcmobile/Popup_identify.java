/*
 * Reuses Popup's onCreate, swapping in the identify help layout.
 */
package com.garrira.lucas.flexcalcmobile;

/**
 * Help window of the identify blend screen.
 */
public class Popup_identify extends Popup {

    @Override
    protected int layout() {
        return R.layout.popup_identify;
    }
}
