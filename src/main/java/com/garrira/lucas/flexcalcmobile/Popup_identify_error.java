/*
 * Reuses Popup's onCreate and differs only in the layout id that layout() returns.
 */
package com.garrira.lucas.flexcalcmobile;

/**
 * Opened by the identify blend screen when the blend worked out lies outside E0 to E100.
 */
public class Popup_identify_error extends Popup {

    @Override
    protected int layout() {
        return R.layout.popup_identify_error;
    }
}
