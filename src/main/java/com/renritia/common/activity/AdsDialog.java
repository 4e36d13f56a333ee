/*
 * Shows an alert over ActivityUtils' top activity with one close button, and reports its closing
 * to the listener.
 */
package com.renritia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.renritia.common.callback.CommonAdListener;

/**
 * A dialog over the current activity that calls the listener's onAdClosed() when it is closed.
 */
public class AdsDialog {

    public static void show(final CommonAdListener listener, boolean b, boolean b1, boolean b2) {
        new AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Fires on every dismissal, by the button or a back press, so onAdClosed
                        // runs whichever way the dialog ends.
                        listener.onAdClosed();
                    }
                })
                .show();
    }
}
