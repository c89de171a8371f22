// Stand-in for Google Mobile Ads (not served here): a full-screen ad shown as a dialog. Showing
// it calls onAdOpened, a click on the ad onAdLeftApplication, closing it onAdClosed.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private final AdLoader loader = new AdLoader();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        loader.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loader.load(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        TextView ad = new TextView(context);
        ad.setText("Ad: " + loader.adUnitId);
        ad.setPadding(48, 96, 48, 96);
        ad.setOnClickListener(v -> loader.clicked());
        AlertDialog dialog = new AlertDialog.Builder(context).setView(ad).setNegativeButton("Close", null).create();
        dialog.setOnShowListener(d -> {
            if (loader.listener != null) {
                loader.listener.onAdOpened();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (loader.listener != null) {
                loader.listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
