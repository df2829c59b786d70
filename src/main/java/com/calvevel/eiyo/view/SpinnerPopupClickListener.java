/*
 * Toggles a CustomSpinner's popup: a null popupWindow means it is closed, so the click opens it;
 * otherwise it closes.
 */
package com.calvevel.eiyo.view;

import android.view.View;

class SpinnerPopupClickListener implements View.OnClickListener {
    final CustomSpinner spinner;

    SpinnerPopupClickListener(CustomSpinner newSpinner) {
        spinner = newSpinner;
    }

    @Override
    public void onClick(View view) {
        if (spinner.popupWindow == null) {
            spinner.showPopWindow();
        } else {
            spinner.closePopWindow();
        }
    }
}
