/*
 * Reuses Popup's onCreate, swapping in the modify help layout.
 */
package com.garrira.lucas.flexcalcmobile;

/**
 * Help window of the modify blend screen.
 */
public class Popup_modify extends Popup {

    @Override
    protected int layout() {
        return R.layout.popup_modify;
    }
}
