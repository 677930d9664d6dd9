/*
 * Reuses Popup's onCreate and sets the conversion help layout instead.
 */
package com.garrira.lucas.flexcalcmobile;

/**
 * Help window of the ethanol / air-fuel conversion screen.
 */
public class Popup_convert extends Popup {

    @Override
    protected int layout() {
        return R.layout.popup_convert;
    }
}
