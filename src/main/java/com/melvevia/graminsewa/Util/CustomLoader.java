/*
 * A Dialog whose only content is an indeterminate ProgressBar, styled by the theme the caller
 * passes.
 */
package com.melvevia.graminsewa.Util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A progress dialog: a spinner over the screen while a request runs.
 */
public class CustomLoader extends Dialog {

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        // getWindow can be null. The transparent background leaves only the spinner visible over
        // the screen.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
