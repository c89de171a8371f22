// Stand-in for Google Mobile Ads (not served here): a banner that shows its ad unit id once
// loaded; a click on it calls onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final AdSlot slot = new AdSlot();

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> slot.clicked());
    }

    public void setAdUnitId(String adUnitId) {
        slot.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.width * density));
        setMinHeight((int) (size.height * density));
    }

    public void setAdListener(AdListener listener) {
        slot.listener = listener;
    }

    /**
     * Unlike the SDK, which throws IllegalStateException when the ad size or unit id is unset,
     * this stub never throws.
     */
    public void loadAd(AdRequest request) {
        slot.load(() -> setText("Ad: " + slot.adUnitId));
    }
}
