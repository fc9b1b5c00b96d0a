/*
 * Keeps at most one loading dialog in a static field: show closes any earlier one before it builds
 * a new dialog from dialog_loading, and dismiss both closes the dialog and forgets it.
 */
package com.brirorex.freechips.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brirorex.freechips.R;

/**
 * One modal loading dialog at a time: a spinner and a word.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps leave it open, so only dismiss closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
    }

    /** Closes the dialog; nothing happens when none is showing. */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
