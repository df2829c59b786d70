/*
 * Click listener that empties the text of the input field held by its LoginInputLayout, whichever
 * view was clicked.
 */
package com.calvevel.eiyo.view;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    private final LoginInputLayout layout;

    ClearInputListener(LoginInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.inputz.setText("");
    }
}
