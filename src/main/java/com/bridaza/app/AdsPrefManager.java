package com.bridaza.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad unit ids, the spin count and the claim status, kept in the app's preferences so that
 * they outlast a restart.
 */
public class AdsPrefManager {
    private static final String BAN_ONE = "ban_one";
    private static final String BAN_TWO = "ban_two";
    private static final String INT_ONE = "int_one";
    private static final String SPIN_VIEW = "spin_view";
    private static final String CLAIM_STATUS = "claim_status";

    private final SharedPreferences prefs;

    private AdsPrefManager(Context context) {
        prefs = context.getSharedPreferences("ads_pref", Context.MODE_PRIVATE);
    }

    public static AdsPrefManager getInstance(Context context) {
        return new AdsPrefManager(context);
    }

    public void updateAdsIds(String banOne, String banTwo, String intOne) {
        prefs.edit().putString(BAN_ONE, banOne).putString(BAN_TWO, banTwo).putString(INT_ONE, intOne).apply();
    }

    public String getBanOne() {
        return prefs.getString(BAN_ONE, "");
    }

    public String getBanTwo() {
        return prefs.getString(BAN_TWO, "");
    }

    public String getIntOne() {
        return prefs.getString(INT_ONE, "");
    }

    public int getSpinView() {
        return prefs.getInt(SPIN_VIEW, 0);
    }

    public void updateSpinView(int spinView) {
        prefs.edit().putInt(SPIN_VIEW, spinView).apply();
    }

    public int getClaimStatus() {
        return prefs.getInt(CLAIM_STATUS, 0);
    }

    public void updateClaimStatus(int claimStatus) {
        prefs.edit().putInt(CLAIM_STATUS, claimStatus).apply();
    }
}
