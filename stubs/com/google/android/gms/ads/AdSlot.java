// Stand-in for Google Mobile Ads (not served here): serves no real ad and makes no network call.
// A load finishes later on the main thread, so a listener set after loadAd still hears it: it
// succeeds when an ad unit id is set and fails with ERROR_CODE_INVALID_REQUEST when none is.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdSlot {
    String adUnitId;
    AdListener listener;

    void load(final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean ok = adUnitId != null && !adUnitId.isEmpty();
                if (ok) {
                    onLoaded.run();
                }
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    void clicked() {
        if (listener != null) {
            listener.onAdLeftApplication();
        }
    }
}
