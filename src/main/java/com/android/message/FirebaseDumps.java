package com.android.message;

/**
 * The site's addresses. The claim addresses end where a query begins, since the callers append
 * their parameters to them.
 */
public class FirebaseDumps {
    public static String url = "https://app.example/captcha/";
    public static String home = url + "home";
    public static String reg = url + "register";
    public static String task = url + "task";
    public static String payment = url + "payment";
    public static String history = url + "history";
    public static String claimTask = url + "claim/task?";
    public static String claimCaptcha = url + "claim/captcha?";
    public static String claimSpin = url + "claim/spin?";
    public static String invalid = url + "invalid";
}
