package com.bridaza.app;

import android.content.Context;

/**
 * Stores the ad unit ids of Conts, from which every ad of the app takes its id.
 */
public class CallBack {
    private final Context context;

    private CallBack(Context context) {
        this.context = context;
    }

    public static CallBack getInstance(Context context) {
        return new CallBack(context);
    }

    public void admobAPIClass() {
        AdsPrefManager.getInstance(context).updateAdsIds(Conts.BAN_ONE, Conts.BAN_TWO, Conts.INT_ONE);
    }

    /** Stores the ids again when one of them is missing. */
    public void checkAdsData() {
        AdsPrefManager prefs = AdsPrefManager.getInstance(context);
        if (prefs.getBanOne().isEmpty() || prefs.getBanTwo().isEmpty() || prefs.getIntOne().isEmpty()) {
            admobAPIClass();
        }
    }
}
