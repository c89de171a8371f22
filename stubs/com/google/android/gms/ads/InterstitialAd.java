// Stand-in for Google Mobile Ads (not served here): a full-screen ad shown as a dialog. Showing
// it calls onAdOpened, a click on the ad onAdLeftApplication, closing it onAdClosed.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private final AdSlot slot = new AdSlot();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        slot.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        slot.listener = listener;
    }

    /**
     * The SDK throws IllegalStateException here when no ad unit id is set; this stub reports a
     * failed load instead.
     */
    public void loadAd(AdRequest request) {
        slot.load(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike the SDK, which ignores show() before a load completes, this stub always opens the
     * dialog.
     */
    public void show() {
        loaded = false;
        TextView ad = new TextView(context);
        ad.setText("Ad: " + slot.adUnitId);
        ad.setPadding(48, 96, 48, 96);
        ad.setOnClickListener(v -> slot.clicked());
        AlertDialog dialog = new AlertDialog.Builder(context).setView(ad).setNegativeButton("Close", null).create();
        dialog.setOnShowListener(d -> {
            if (slot.listener != null) {
                slot.listener.onAdOpened();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (slot.listener != null) {
                slot.listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
