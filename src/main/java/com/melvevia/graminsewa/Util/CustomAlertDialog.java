/*
 * Builds and shows a framework AlertDialog titled Warning, and reports which button was tapped
 * through DialogCallBack. The caller gets no handle to the dialog.
 */
package com.melvevia.graminsewa.Util;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlertDialog {
    /**
     * Must be a context that can show a window, such as an activity, for show() to work.
     */
    private final Context context;

    public interface DialogCallBack {
        /**
         * Called on the main thread after the positive button is tapped. The dialog closes on its
         * own.
         */
        void onPositiveClick();

        void onNegativeClick();
    }

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * A confirmation with the message, a positive button named by positiveText and a Cancel
     * button; isCancelable lets a tap outside or back close it without either callback.
     */
    public void WarningWithCallBack(String msg, String positiveText, boolean isCancelable, DialogCallBack dialogCallBack) {
        // Shown at once. Each button's default behaviour dismisses the dialog, so the callbacks
        // need not close it.
        new AlertDialog.Builder(context)
                .setTitle("Warning")
                .setMessage(msg)
                .setCancelable(isCancelable)
                .setPositiveButton(positiveText, (dialog, which) -> dialogCallBack.onPositiveClick())
                .setNegativeButton("Cancel", (dialog, which) -> dialogCallBack.onNegativeClick())
                .show();
    }
}
