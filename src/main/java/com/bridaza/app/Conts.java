package com.bridaza.app;

/**
 * Static, reassignable ad unit id strings for two banners and one interstitial.
 */
public class Conts {
    public static String BAN_ONE = "YOUR_BANNER_ONE_AD_UNIT_ID";
    public static String BAN_TWO = "YOUR_BANNER_TWO_AD_UNIT_ID";
    public static String INT_ONE = "YOUR_INTERSTITIAL_AD_UNIT_ID";


}
