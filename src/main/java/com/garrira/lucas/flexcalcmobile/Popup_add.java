/*
 * Reuses Popup's onCreate, changing only the layout it sets.
 */
package com.garrira.lucas.flexcalcmobile;

/**
 * Help window of the add fuel screen.
 */
public class Popup_add extends Popup {

    @Override
    protected int layout() {
        return R.layout.popup_add;
    }
}
