package com.bridaza.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shown when the site has blocked the account: it cannot be cancelled, and its one button ends
 * the app.
 */
public class BlockAlert {

    public BlockAlert(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Blocked!");
        builder.setMessage("Your Account Is Blocked.");
        builder.setCancelable(false);
        builder.setPositiveButton("Close", new ExitClickListener());
        builder.show();
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            System.exit(1);
        }
    }
}
